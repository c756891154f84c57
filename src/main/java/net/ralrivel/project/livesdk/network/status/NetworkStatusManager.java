/*
 * Process-wide singleton that owns one NetworkCallbackImpl, registers it with ConnectivityManager
 * and passes its events on to subscribers. init must run first: it unregisters any earlier
 * callback, creates a new one for the given context, routes its five events to notifyListeners,
 * and then registers it. Subscribers are kept as weak references in mNetworkChangeListeners, plus
 * one strongly held mNetworkChangeListener. Each event goes first to the live weak listeners in
 * the order they were added, and then to the single listener. release unregisters the callback and
 * clears the list, but leaves the single listener set.
 */
package net.ralrivel.project.livesdk.network.status;

import common.util.log.report.ErrorReporter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.os.Build;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;

import net.ralrivel.project.livesdk.log.Logger;
import net.ralrivel.project.livesdk.network.status.listener.ILiveNetworkStatusListener;

/**
 * @Description: 直播网络监测管理
 */

public class NetworkStatusManager {

    //隐藏构造器
    private NetworkStatusManager() {
    }

    /**
     * The instance is created when the holder class is first initialised, which getInstance
     * triggers; the JVM makes that initialisation happen once even across threads.
     */
    public static class NetworkCheckManagerHolder {
        public static NetworkStatusManager instance = new NetworkStatusManager();
    }

    public static NetworkStatusManager getInstance() {
        return NetworkCheckManagerHolder.instance;
    }

    // 网络状态监听
    public ILiveNetworkStatusListener mNetworkChangeListener;
    // 网络状态监听列表
    public LinkedList<WeakReference<ILiveNetworkStatusListener>> mNetworkChangeListeners = new LinkedList<WeakReference<ILiveNetworkStatusListener>>();

    public NetworkCallbackImpl mNetworkCallback;
    public Context mContext;

    /**
     * A null callback means init has not run or release has since cleared it, so registration does
     * nothing.
     */
    private void registerNetworkCallback(Context context) {
        if (context == null ||  mNetworkCallback == null){
            return;
        }
        ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // From API 24 only the system default network is tracked; below that, a request built with
        // no added criteria reports each matching network, so events for more than one network can
        // arrive at once.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        { // 兼容7.0
            manager.registerDefaultNetworkCallback(mNetworkCallback);
        }
        else
        {// 兼容低版本
            NetworkRequest request = new NetworkRequest.Builder().build();
            manager.registerNetworkCallback(request, mNetworkCallback);
        }
    }

    private void unRegisterNetworkCallback(Context context) {
        if (context == null ||  mNetworkCallback == null){
            return;
        }
        // A callback whose registration failed throws here; that is reported, not thrown.
        try {
            ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            manager.unregisterNetworkCallback(mNetworkCallback);
        } catch (Exception e) {
            ErrorReporter.report(e,Logger.get());
        }
    }



    /**
     * 通知网络连接或断开
     */
    private void notifyListeners(NetworkEvent event){
        try {
            // The callbacks iterate over a copy, so a listener that adds or removes subscribers
            // while handling an event does not break iteration of the live list.
            LinkedList<WeakReference<ILiveNetworkStatusListener>> listeners = new LinkedList<>(this.mNetworkChangeListeners);
            for(WeakReference<ILiveNetworkStatusListener> weakRef : listeners){
                ILiveNetworkStatusListener listener = weakRef.get();
                // Collected references are skipped but not removed; they stay in the list until
                // release clears it.
                if(listener != null){
                    event.send(listener);
                }
            }
            ILiveNetworkStatusListener single = this.mNetworkChangeListener;
            if(single != null){
                event.send(single);
            }
        } catch (Exception e) {
            // Because the try surrounds the whole dispatch, a listener that throws stops the event
            // from reaching the listeners after it, including the single listener.
            ErrorReporter.report(e,Logger.get());
        }
    }

    /**
     * Lets each listener method be passed as a method reference, for example
     * ILiveNetworkStatusListener::onWifiConnected, so one dispatch loop serves all five events.
     */
    private interface NetworkEvent {
        void send(ILiveNetworkStatusListener listener);
    }

    /**
     * 设置网络状态监听
     *
     * @param ref 网络状态监听
     */
    public void setNetworkStatusListener(ILiveNetworkStatusListener ref) {
        // Held strongly and replaced on each call; release does not clear it.
        this.mNetworkChangeListener = ref;
    }

    /**
     * 添加接收网络状态监听
     *
     * @param listener 需要添加的网络状态监听
     */
    public void addLiveNetworkStatusListener(ILiveNetworkStatusListener listener) {
        try {
            for (WeakReference<ILiveNetworkStatusListener> weakRef : this.mNetworkChangeListeners) {
                ILiveNetworkStatusListener ref = weakRef.get();
                // Duplicates are found with equals against live references only, so adding the
                // same listener twice leaves one entry.
                if (ref != null && ref.equals(listener)) {
                    return;
                }
            }
            // Only a weak reference is kept, so the caller must keep the listener reachable or it
            // stops receiving events once garbage-collected.
            WeakReference<ILiveNetworkStatusListener> newWeakRef = new WeakReference<>(listener);
            this.mNetworkChangeListeners.add(newWeakRef);
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 移除接收网络状态监听
     *
     * @param listener 需要移除的网络状态监听
     */
    public void removeLiveNetworkStatusListener(ILiveNetworkStatusListener listener) {
        try {
            Iterator<WeakReference<ILiveNetworkStatusListener>> it = this.mNetworkChangeListeners.iterator();
            while (it.hasNext()) {
                ILiveNetworkStatusListener ref = it.next().get();
                // Only the first match is removed; since adding skips duplicates, that is the
                // listener's only entry.
                if (ref != null && ref.equals(listener)) {
                    it.remove();
                    return;
                }
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    public void init(Context context){
        // A repeated init first unregisters the callback of the previous one.
        unRegisterNetworkCallback(mContext);
        // The old context and callback have already been used for the unregister call above, so
        // they can now be replaced.
        this.mContext = context;
        mNetworkCallback = new NetworkCallbackImpl(context);
        // Every event is forwarded to the subscribers.
        mNetworkCallback.setNetworkStatusListener(new NetworkCallbackImpl.INetworkStatusListener() {
            // 手机网络连接
            @Override
            public void onMobileConnected() {
                notifyListeners(ILiveNetworkStatusListener::onMobileConnected);
            }
            // WiFi连接
            @Override
            public void onWifiConnected() {
                notifyListeners(ILiveNetworkStatusListener::onWifiConnected);
            }
            // 手机网络断开
            @Override
            public void onMobileDisConnected() {
                notifyListeners(ILiveNetworkStatusListener::onMobileDisConnected);
            }
            // WiFi断开
            @Override
            public void onWifiDisConnected() {
                notifyListeners(ILiveNetworkStatusListener::onWifiDisConnected);
            }
            // 全部网络断开，应该在2秒后再进行检查
            @Override
            public void onNetworkDisConnected() {
                notifyListeners(ILiveNetworkStatusListener::onNetworkDisConnected);
            }
        });
        // Registration comes last, after the forwarding listener is set, so the first system event
        // already reaches the subscribers.
        registerNetworkCallback(context);
    }

    /**
     * 释放资源
     */
    public void release() {
        // The system callback is unregistered and subscribers are cleared.
        unRegisterNetworkCallback(mContext);
        // With the callback null, a later release or register does nothing until init runs again.
        mNetworkCallback = null;
        mContext = null;
        // Clearing the list also drops collected references that notifyListeners had skipped.
        if(mNetworkChangeListeners != null){
            mNetworkChangeListeners.clear();
        }
    }
}
