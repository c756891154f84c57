/*
 * Does nothing on any network state change: all five listener methods have empty bodies, so a
 * subclass overrides only the events it needs.
 */
package net.ralrivel.project.livesdk.network.status.listener;

/**
 * 直播网络状态监听器实现
 */
public class LiveNetworkStatusListener implements ILiveNetworkStatusListener {

    @Override
    public void onMobileConnected() {
    }

    @Override
    public void onWifiConnected() {
    }

    @Override
    public void onMobileDisConnected() {
    }

    @Override
    public void onWifiDisConnected() {
    }

    @Override
    public void onNetworkDisConnected() {
    }
}
