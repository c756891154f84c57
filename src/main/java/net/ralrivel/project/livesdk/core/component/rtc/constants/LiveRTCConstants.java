/*
 * Holds constants for the RTC component; the nested enum chooses between cropping the video to
 * fill the view and shrinking it to fit.
 */
package net.ralrivel.project.livesdk.core.component.rtc.constants;

public class LiveRTCConstants {

    /**
     * view的显示模式
     */
    public enum LiveRenderFillMode {

        /**
         * 全屏，保留视频原始比例，必要时放大视频并裁剪多余的部分
         */
        FillMode,

        /**
         * 适应，保留视频原始比例，缩小视频一边与view的边框对齐并保证视频全部显示
         */
        FitMode
    }

    ;
}
