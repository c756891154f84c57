package net.ralrivel.project.livesdk.widget.seekbar.indicatorpoint;

import androidx.annotation.ColorInt;

/**
 * <p>
 *     A listener to collect section track colors
 * </p>
 */
public interface ColorCollector {

    /**
     * Colors are packed ARGB ints, as the ColorInt annotation marks.
     */
    boolean collectSectionTrackColor(@ColorInt int[] colors);
}
