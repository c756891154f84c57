package app.live.chat.router;

import net.ralrivel.project.livesdk.dictionary.LiveRTCConnectStateEnum;

import app.live.agora.RtcConnectStateUpdater;

/**
 * Function: 连接导播的抽象类管理
 *
 */
public abstract class RtcConnectionController {
    /**
     * The holder binds to the RtcConnectStateUpdater instance when this holder class is first
     * loaded.
     */
    public static class RtcConnectionControllerHolder {
        public static RtcConnectionController instance = RtcConnectStateUpdater.SingletonHolder.instance;
    }

    /**
     * Function: 开始项目
     * Sets the connect state to DisableApply (no applying); it connects nothing.
     */
    public abstract void start();

    /**
     * Function: 结束项目
     */
    public abstract void stop();

    /**
     * Function: 启动预览
     */
    public abstract void startPreview();

    /**
     * Function: 停止预览
     */
    public abstract void stopPreview();

    /**
     * Function: 暂停功能
     */
    public abstract void pause();

    /**
     * Function: 获取连接
     *
     * @return 连接状态枚举
     */
    public abstract LiveRTCConnectStateEnum getConnectState();

    /**
     * Function: 重连
     */
    public abstract void reconnect();
}
