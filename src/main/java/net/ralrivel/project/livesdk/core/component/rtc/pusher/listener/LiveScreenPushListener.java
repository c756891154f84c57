/*
 * Gives an empty body for each screen sharing push callback, so a subclass overrides only the
 * events it cares about and ignores the others.
 */
package net.ralrivel.project.livesdk.core.component.rtc.pusher.listener;

/**
 * 名称：屏幕分享推流监听器
 */
public class LiveScreenPushListener implements ILiveScreenPushListener{


    @Override
    public void onScreenPushStarted() {

    }

    @Override
    public void onScreenPushStopped() {

    }

    @Override
    public void onVideoSizeChange(int width, int height) {

    }

    @Override
    public void onScreenPushError(int errorCode, String errorMsg) {

    }
}
