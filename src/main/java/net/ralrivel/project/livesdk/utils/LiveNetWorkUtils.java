/*
 * Reports whether the device has a connected mobile or Wi-Fi network by querying
 * ConnectivityManager for NetworkInfo entries. Each check needs both the active network and the
 * network of its own type to be non-null, available and connected. Any exception is logged under
 * TAG and yields false.
 */
package net.ralrivel.project.livesdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class LiveNetWorkUtils {
    public static String TAG = "NetWorkUtils";

    public static boolean checkNetworkStatus(Context context) {
        // True when either check passes, so a connection of any other type, such as Ethernet,
        // yields false.
        if (checkMobileNetWork(context) || checkWifiNetWork(context)) {
            return true;
        } else {
            return false;
        }
    }

    //判断是否连接到无线网络.
    public static boolean checkMobileNetWork(Context context) {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo active_nw_info = connectivity.getActiveNetworkInfo();
            // The active network's own type is never compared, so the result rests on the mobile
            // entry's state once the active network passes.
            NetworkInfo mobile_nw_info = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (active_nw_info == null) {
                return false;
            }
            if (!active_nw_info.isAvailable()) {
                return false;
            }
            if (!active_nw_info.isConnected()) {
                return false;
            }

            if (mobile_nw_info == null) {
                return false;
            }
            if (!mobile_nw_info.isAvailable()) {
                return false;
            }

            if (!mobile_nw_info.isConnected()) {
                return false;
            }
            return true;
        } catch (Exception e) {
            // A missing service or any runtime failure is logged and reported as no connection
            // rather than thrown.
            Log.e(TAG, "检查无线网络异常", e);
            return false;
        }
    }

    /**
     * android 检查是否有可用的 WiFi连接
     */
    public static boolean checkWifiNetWork(Context context) {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo active_nw_info = connectivity.getActiveNetworkInfo();
            // Same tests as the mobile check, applied to the Wi-Fi entry; a null from either
            // lookup returns false.
            NetworkInfo mWifi = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (active_nw_info == null) {
                return false;
            }
            if (!active_nw_info.isAvailable()) {
                return false;
            }
            if (!active_nw_info.isConnected()) {
                return false;
            }

            if (mWifi == null) {
                return false;
            }
            if (!mWifi.isAvailable()) {
                return false;
            }

            if (!mWifi.isConnected()) {
                return false;
            }
            return true;
        } catch (Exception e) {
            Log.e(TAG, "检查wifi网络异常", e);
            return false;
        }
    }


}
