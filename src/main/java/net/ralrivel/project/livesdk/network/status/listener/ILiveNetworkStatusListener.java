package net.ralrivel.project.livesdk.network.status.listener;

import net.ralrivel.project.livesdk.base.ILiveBaseInterface;

/**
 * 直播网络状态监听
 */
public interface ILiveNetworkStatusListener extends ILiveBaseInterface {

    /**
     * 移动网络连接时调用
     */
    public void onMobileConnected();

    /**
     * Wifi网络连接时调用
     */
    public void onWifiConnected();

    /**
     * 移动网络断开时调用
     */
    public void onMobileDisConnected();

    /**
     * Wifi网络断开时调用
     */
    public void onWifiDisConnected();

    /**
     * 网络断开时调用
     */
    public void onNetworkDisConnected();
}
