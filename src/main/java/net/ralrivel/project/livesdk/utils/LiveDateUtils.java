/*
 * Formats dates with a caller-supplied pattern in the default locale.
 */
package net.ralrivel.project.livesdk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class LiveDateUtils {

    /**
     * 年-月-日 时:分:秒（24小时制）
     */
    public static final String YMDHMS_24HOUR_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private LiveDateUtils() {
    }

    /**
     * 按格式格式化日期，date 为 null 时返回 ""
     */
    public static String formatDate(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        // A fresh SimpleDateFormat is built on each call so no instance is shared, because the
        // class is not thread-safe. An invalid pattern throws IllegalArgumentException.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
