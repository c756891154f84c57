/*
 * Abstract video switch for the client; the holder's static instance is taken from
 * ResetStatusManager's singleton and is fixed when the holder class initializes.
 */
package app.live.chat.router;

import app.live.agora.ResetStatusManager;

/**
 * Function: 视频开关控制
 *
 */
public abstract class VideoController {
    public static class VideoControllerHolder {
        public static VideoController instance = ResetStatusManager.InstanceHolder.INSTANCE;
    }

    /**
     * Function: 开启客户端视频流
     */
    public abstract void startVideo();

    /**
     * Function:客户端闭视开关
     *
     * @param isEnabled 是否启用视频
     */
    public abstract void setVideoEnabled(boolean isEnabled);
}
