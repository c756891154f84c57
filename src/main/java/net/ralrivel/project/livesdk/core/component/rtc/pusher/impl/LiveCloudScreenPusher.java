/*
 * Adapts the ILiveScreenPusher contract onto a LiveCloudScreenPusherImpl, forwarding listener,
 * start, stop, orientation and destroy calls one to one. Push progress reaches callers through the
 * registered ILivePushListener objects, since isPushing and getPusherView here do not consult the
 * wrapped pusher.
 */
package net.ralrivel.project.livesdk.core.component.rtc.pusher.impl;

import android.content.Context;
import android.view.View;

import net.ralrivel.project.livesdk.core.component.rtc.pusher.ILiveScreenPusher;
import net.ralrivel.project.livesdk.core.component.rtc.pusher.listener.ILivePushListener;
import net.ralrivel.project.livesdk.core.component.rtc.pusher.param.LivePusherParam;

/**
 * 云服直播推流 - 手机屏幕共享
 *
 */
public class LiveCloudScreenPusher implements ILiveScreenPusher {

    /**
     * Created once in the constructor and used by every forwarding method; public and non-final.
     */
    public LiveScreenPusher screenPusher;

    public LiveCloudScreenPusher(Context context, LivePusherParam param) {
        screenPusher = new LiveCloudScreenPusherImpl(context, param);
    }

    @Override
    public void addListener(ILivePushListener listener) {
        screenPusher.addListener(listener);
    }

    @Override
    public void removeListener(ILivePushListener listener) {
        screenPusher.removeListener(listener);
    }

    @Override
    public void removeAllListener() {
        screenPusher.clearListeners();
    }

    @Override
    public void startScreenPusher() {
        screenPusher.start();
    }

    @Override
    public void stopScreenPusher() {
        screenPusher.stop();
    }

    @Override
    public void changeScreenOrientation(int orientation) {
        // Orientation changes reach LiveCloudScreenPusherImpl.changeOrientation, which drops them
        // unless its context is an Activity.
        screenPusher.changeOrientation(orientation);
    }

    @Override
    public boolean isPushing() {
        return false;
    }

    @Override
    public View getPusherView() {
        return null;
    }

    @Override
    public void destroy() {
        screenPusher.release();
    }
}
