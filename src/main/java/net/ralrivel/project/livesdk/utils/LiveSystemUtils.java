/*
 * Android helpers for screen size, navigation and status bar heights, dp/sp/px conversion,
 * installed-package lookup and bringing the app's task to the front. Three static fields act as
 * caches: a positive value short-circuits its getter, and getScreenHeight and
 * getStatusBarHeightByReflect fill theirs on first use. The two-argument getScreenHeight builds on
 * the cached height and on getNavigationBarHeight, which in turn relies on hasNavigationBar and
 * getWindowManager. changeApp2Top calls isRunningForeground first and does nothing if the app is
 * already in the foreground.
 */
package net.ralrivel.project.livesdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import java.util.List;

/**
 * 系统
 */

public class LiveSystemUtils {

    /** 屏幕宽度 */
    public static int screenWidth = 0;

    /** 屏幕高度 */
    public static int screenHeight = 0;

    /** 状态栏高度 */
    public static int statusBarHeight = 0;

    /**
     * 获取屏幕宽度
     *
     * @param context 上下文
     * @return 宽度px
     */
    public static int getScreenWidth(Context context) {
        if (screenWidth > 0) {
            return screenWidth;
        }
        if (context == null) {
            return 0;
        }
        // This result is not written to screenWidth, so it is read from the resources on each call
        // while the cache is 0.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 获取屏幕高度
     *
     * @param context 上下文
     * @param isContainNavigationBar 是否包含导航栏
     * @return 高度px
     */
    public static int getScreenHeight(Context context, boolean isContainNavigationBar) {
        if (context == null) {
            return 0;
        }
        // Uses the full physical height, which on API 17+ includes the navigation bar, so
        // subtracting that bar's height gives the usable height.
        int contextScreenHeight = getScreenHeight(context);
        if (isContainNavigationBar) {
            return contextScreenHeight;
        } else {
            return contextScreenHeight - getNavigationBarHeight(context);
        }
    }

    /**
     * 获取屏幕高度
     *
     * @param context 上下文
     * @return 高度px
     */
    public static int getScreenHeight(Context context) {
        if (screenHeight > 0) {
            return screenHeight;
        }
        if (context == null) {
            return 0;
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = getWindowManager(context).getDefaultDisplay();
        try {
            // On API 17+ getRealMetrics reports the whole display, system bars included; older
            // versions fall back to getMetrics.
            if (Build.VERSION.SDK_INT >= 17) {
                display.getRealMetrics(displayMetrics);
            } else {
                display.getMetrics(displayMetrics);
            }
            screenHeight = displayMetrics.heightPixels;
        } catch (Exception e) {
            // If reading metrics throws, the height comes from the Display's own getHeight value
            // instead.
            screenHeight = display.getHeight();
        }
        return screenHeight;
    }


    /**
     * 获取导航栏高度
     *
     * @param context 上下文
     * @return 导航栏高度px
     */
    public static int getNavigationBarHeight(Context context) {
        if (!hasNavigationBar(context)) {
            return 0;
        }
        Resources resources = context.getResources();
        // Looks up the framework's "navigation_bar_height" dimen by name, then converts it to
        // whole pixels.
        int resourceId = resources
                .getIdentifier("navigation_bar_height", "dimen", "android");
        //获取NavigationBar的高度
        return resources.getDimensionPixelSize(resourceId);
    }


    /**
     * 是否有导航栏
     *
     * @param context 上下文
     * @return 有(true)，无(false)
     */
    public static boolean hasNavigationBar(Context context) {
        if (Build.VERSION.SDK_INT >= 17) {
            Display display = getWindowManager(context).getDefaultDisplay();
            Point size = new Point();
            Point realSize = new Point();
            display.getSize(size);
            display.getRealSize(realSize);
            // A navigation bar is assumed whenever the real display size differs from the usable
            // size in either axis, e.g. real 1080x2340 against usable 1080x2210.
            return realSize.x != size.x || realSize.y != size.y;
        } else {
            // Before API 17 a device is taken to have an on-screen bar only when it has neither a
            // hardware menu key nor a back key.
            boolean menu = ViewConfiguration.get(context).hasPermanentMenuKey();
            boolean back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            return !menu && !back;
        }
    }

    /**
     * 获取 WindowManager
     *
     * @param context 上下文
     * @return WindowManager
     */
    public static WindowManager getWindowManager(Context context) {
        if (context == null) {
            return null;
        }
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * dip转像素
     *
     * @param context  上下文
     * @param dipValue dp
     * @return px
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 3dp at density 1.5 gives 4.5 + 0.5 =
        // 5px.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * sp 转 px
     *
     * @param context 上下文
     * @param sp 转换值
     * @return 文本转换值
     */
    public static float sp2px(Context context, float sp) {
        // Uses the display metrics' text scaling, so the result follows the user's font-size
        // setting as well as density.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context
                .getResources().getDisplayMetrics());
    }


    /**
     * px转成dp
     *
     * @param context 上下文
     * @param pxValue px
     * @return dp
     */
    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in reverse: 45px at density 1.5 gives 30 + 0.5, truncated to 30dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 通过反射获取状态栏高度
     *
     * @param context 上下文
     * @return 状态栏高度 px
     */
    public static int getStatusBarHeightByReflect(Context context) {
        if (statusBarHeight > 0) {
            return statusBarHeight;
        }
        int statusHeight = 0;
        try {
            // Reflection reads the status_bar_height field of the framework's internal dimen
            // class; the field holds a resource id, which is then turned into pixels.
            Class<?> mClass = Class.forName("com.android.internal.R$dimen");
            Object mObject = mClass.newInstance();

            int mStatusBarHeight = Integer.parseInt(mClass
                    .getField("status_bar_height").get(mObject).toString());
            statusHeight = context.getResources().getDimensionPixelSize(
                    mStatusBarHeight);
        } catch (Exception e) {
            // Any failure, such as a missing class or field, is printed and leaves statusHeight at
            // 0.
            e.printStackTrace();
        }
        statusBarHeight = statusHeight;
        return statusBarHeight;
    }

    /**
     * 获取状态栏高度
     * @param context 上下文
     * @return 状态栏高度 px
     */
    public static int getStatusBarHeight(Context context){
        int navigationHeight = getStatusBarHeightByReflect(context);
        if(navigationHeight == 0){
            // Falls back to 30dp converted to pixels when the reflected height is 0.
            navigationHeight = dip2px(context, 30.0f);
        }
        return navigationHeight;
    }


    /**
     * 判断是否安装相应的APP
     *
     * @param context 上下文
     * @param packagename 包名
     *
     * @return 已安装(true)，未安装(false)
     */
    public static boolean appIsExist(Context context, String packagename){

        // The name is trimmed before the empty check, so "  " returns false; a null name throws
        // before any lookup.
        if (!("".equals(packagename.trim()))) {
            PackageManager pm = context.getPackageManager();
            // GET_UNINSTALLED_PACKAGES widens the list the package manager returns, and the loop
            // compares each package name exactly.
            List<PackageInfo> infoList = pm
                    .getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);

            for (PackageInfo info : infoList) {
                if (info.packageName.equals(packagename)) {
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * 把应用程序放到最前
     *
     * @param context 上下文
     */
    public static void changeApp2Top(Context context) {
        if (!isRunningForeground(context)) {
            //获取ActivityManager
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

            //获取运行中的任务
            List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(100);
            for (ActivityManager.RunningTaskInfo info : list) {
                if (info.topActivity.getPackageName().equals(context.getPackageName())) {
                    activityManager.moveTaskToFront(info.id, 0);
                    return;
                }
            }
        }
    }


    /**
     * 程序是否在前台运行
     *
     * @param context 上下文
     * @return 前台(true)，非前台(false)
     */
    public static boolean isRunningForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The process list can be null in some cases, which is treated as not in the foreground.
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // A process matches only if it is marked foreground and its name equals this
            // application's process name.
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && appProcess.processName.equals(context.getApplicationInfo().processName)) {
                return true;
            }
        }
        return false;
    }

}
