/*
 * Gives an empty body for every push stream callback, so a subclass can override only the events
 * it needs and leave the rest doing nothing.
 */
package net.ralrivel.project.livesdk.core.component.rtc.pusher.listener;

/**
 * 名称：推流监听
 */
public class LivePushListener implements ILivePushListener{


    @Override
    public void onPushStarted() {

    }

    @Override
    public void onPushStopped() {

    }

    @Override
    public void onPushRefreshed() {

    }

    @Override
    public void onVideoSizeChange(int width, int height) {

    }

    @Override
    public void onPushError(int errorCode, String errorMsg) {

    }
}
