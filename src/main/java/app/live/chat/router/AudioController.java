/*
 * Abstract audio switch for the RTC client; the nested holder binds the shared instance to
 * RefreshPeriodManager's singleton when the holder class is first loaded.
 */
package app.live.chat.router;

import app.live.agora.RefreshPeriodManager;

/**
 * Function:rtc音频开关控制
 *
 */
public abstract class AudioController {
    public static class AudioControllerHolder {
        public static AudioController instance = RefreshPeriodManager.InstanceHolder.INSTANCE;
    }

    /**
     * Function: 开启客户端音频流
     */
    public abstract void startAudio();

    /**
     * Function:客户端闭音开关
     *
     * @param isToEnable 是否需要启用
     */
    public abstract void setAudioEnabled(boolean isToEnable);
}
