/*
 * Turns ConnectivityManager callbacks into per-transport connect and disconnect events for one
 * INetworkStatusListener. onCapabilitiesChanged reports a mobile or WiFi connection only once the
 * network is validated, and it uses mMobileConnectStatus and mWifiConnectStatus so each transport
 * is reported once until onLost clears its flag. onLost reports the lost transport straight away
 * and schedules a check on the main looper two seconds later; if LiveNetWorkUtils finds no network
 * then, both flags are reset and a full disconnect is reported. Exceptions in both callbacks go to
 * ErrorReporter instead of propagating.
 */
package net.ralrivel.project.livesdk.network.status;

import common.util.log.report.ErrorReporter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import net.ralrivel.project.livesdk.log.Logger;
import net.ralrivel.project.livesdk.utils.LiveNetWorkUtils;

public class NetworkCallbackImpl extends ConnectivityManager.NetworkCallback {

    /**
     * Used both to obtain ConnectivityManager in onLost and for the delayed connectivity check, so
     * it must stay valid while the callback is registered.
     */
    public Context mContext;

    // 是否正在等待延迟检查网络状态，避免重复检查
    public boolean mCheckNoNetwork = false;

    // 手机网络是否连接
    public boolean mMobileConnectStatus = false;
    // wifi网络是否连接
    public boolean mWifiConnectStatus = false;

    /**
     * When null, the flags still change and the full-disconnect log still runs, but the
     * per-transport logs are skipped because they sit inside the null checks.
     */
    public INetworkStatusListener mNetworkStatusListener;

    public NetworkCallbackImpl(Context context){
        this.mContext = context;
    }

    @Override
    public void onAvailable(Network network) {
        // Connections are reported from onCapabilitiesChanged instead of here, because only that
        // callback carries the validation capability.
        super.onAvailable(network);
    }

    @Override
    public void onLost(Network network) {
        try {
            super.onLost(network);
            // While a check is pending, any further onLost returns here before the per-transport
            // code below, so a second network lost within those two seconds raises no mobile or
            // WiFi disconnect event of its own.
            if (mCheckNoNetwork){
                return;
            }
            mCheckNoNetwork = true;
            // 网络断开，延迟2秒检查网络状态，如果全部断开，则提示用户
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable(){
                @Override
                public void run() {
                    // Cleared before the check runs, so an onLost that arrives afterwards can
                    // schedule a new check.
                    mCheckNoNetwork = false;
                    boolean  isConnected = LiveNetWorkUtils.checkNetworkStatus(mContext);
                    // If another network is up by now, nothing is reported and both flags keep
                    // their values.
                    if(!isConnected) {// 全部断开
                        mMobileConnectStatus = false;
                        mWifiConnectStatus = false;
                        if (mNetworkStatusListener != null) {
                            mNetworkStatusListener.onNetworkDisConnected();
                        }
                        Logger.get().i("全部网络已断开");
                    }
                }
            }, 2000L);

            ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

            // When no NetworkInfo is returned, no transport event fires and only the delayed check
            // can report the loss.
            NetworkInfo info = manager.getNetworkInfo(network);
            if (info != null){
                // Only mobile and WiFi types are handled; a network of any other type produces no
                // per-transport event.
                if (info.getType() == ConnectivityManager.TYPE_MOBILE){
                    // 手机网络断开
                    mMobileConnectStatus = false;
                    if (mNetworkStatusListener != null){
                        mNetworkStatusListener.onMobileDisConnected();
                        Logger.get().i("移动网络已断开");
                    }
                } else if (info.getType() == ConnectivityManager.TYPE_WIFI){
                    // WiFi网络断开
                    mWifiConnectStatus = false;
                    if (mNetworkStatusListener != null){
                        mNetworkStatusListener.onWifiDisConnected();
                        Logger.get().i("wifi网络已断开");
                    }
                }
            }
        } catch (Exception e) {
            ErrorReporter.report(e,Logger.get());
        }
    }

    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        super.onCapabilitiesChanged(network, networkCapabilities);
        try {
            // Capability updates that arrive before validation are ignored; repeated updates after
            // validation are filtered by the status flags below.
            if (!networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                return;
            }

            // Cellular is tested first, so a network reporting both transports is counted as
            // mobile only.
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)){
                // 手机网络连接
                if (mMobileConnectStatus){
                    // 已经通知连接，不需要在通知
                    return;
                }
                // The flag is cleared again when onLost sees the network go, so a later validated
                // cellular network notifies again.
                mMobileConnectStatus = true;

                if (mNetworkStatusListener != null){
                    mNetworkStatusListener.onMobileConnected();
                    Logger.get().i("移动网络已连接");
                }
            } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)){
                // WiFi网络连接
                if (mWifiConnectStatus){
                    // 已经通知连接，不需要在通知
                    return;
                }

                // The flag is set even when no listener is attached, so a listener added later
                // does not receive this connection.
                mWifiConnectStatus = true;
                if (mNetworkStatusListener != null){
                    mNetworkStatusListener.onWifiConnected();
                    Logger.get().i("wifi网络已连接");
                }
            }
        } catch (Exception e) {
            // A listener that throws is caught here, and the flag set above stays true.
            ErrorReporter.report(e,Logger.get());
        }
    }

    /**
     * 设置网络状态监听
     * @param networkStatusListener 网络状态监听
     */
    public void setNetworkStatusListener(INetworkStatusListener networkStatusListener){
        // Replaces any earlier listener; passing null stops events from leaving this callback.
        this.mNetworkStatusListener = networkStatusListener;
    }

    /**
     * 网络监听器
     */
    public interface INetworkStatusListener{
        // 手机网络连接
        void onMobileConnected();
        // WiFi连接
        void onWifiConnected();
        // 手机网络断开
        void onMobileDisConnected();
        // WiFi断开
        void onWifiDisConnected();
        // 全部网络断开，应该在2秒后再进行检查
        void onNetworkDisConnected();
    }
}
