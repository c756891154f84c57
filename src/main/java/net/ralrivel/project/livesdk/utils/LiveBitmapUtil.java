/*
 * Downscales a bitmap to fit a bounding box while keeping its aspect ratio.
 */
package net.ralrivel.project.livesdk.utils;

import android.graphics.Bitmap;

/**
 * 图片工具
 */
public class LiveBitmapUtil {

    private LiveBitmapUtil() {
    }

    /**
     * 按原宽高比把图片缩小到不超过 maxWidth x maxHeight；本来就不超过时原样返回
     */
    public static Bitmap compressBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= maxWidth && height <= maxHeight) {
            return bitmap;
        }
        // The smaller ratio wins. For example, 4000×3000 into 1280×720 gives min(0.32, 0.24) =
        // 0.24, which yields 960×720. The max(1, …) calls keep a side from rounding down to 0.
        float scale = Math.min((float) maxWidth / width, (float) maxHeight / height);
        int newWidth = Math.max(1, Math.round(width * scale));
        int newHeight = Math.max(1, Math.round(height * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
        // The input bitmap is recycled only when a new bitmap was made, so callers must stop using
        // it once this returns.
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }
}
