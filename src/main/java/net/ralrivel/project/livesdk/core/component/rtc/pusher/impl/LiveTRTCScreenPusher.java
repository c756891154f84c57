/*
 * Adapts the ILiveScreenPusher interface onto a LiveTRTCScreenPusherImpl created in the
 * constructor, forwarding listener management, start, stop, orientation changes and release to it
 * one to one.
 */
package net.ralrivel.project.livesdk.core.component.rtc.pusher.impl;

import android.content.Context;
import android.view.View;

import net.ralrivel.project.livesdk.core.component.rtc.pusher.ILiveScreenPusher;
import net.ralrivel.project.livesdk.core.component.rtc.pusher.listener.ILivePushListener;
import net.ralrivel.project.livesdk.core.component.rtc.pusher.param.LivePusherParam;

/**
 * TRTC实现的屏幕推流器
 *
 */
public class LiveTRTCScreenPusher implements ILiveScreenPusher {

    public LiveScreenPusher pusherImpl;

    public LiveTRTCScreenPusher(Context context, LivePusherParam pusherParam) {
        pusherImpl = new LiveTRTCScreenPusherImpl(context, pusherParam);
    }

    @Override
    public void addListener(ILivePushListener livePushListener) {
        pusherImpl.addListener(livePushListener);
    }

    @Override
    public void removeListener(ILivePushListener livePushListener) {
        pusherImpl.removeListener(livePushListener);
    }

    @Override
    public void removeAllListener() {
        pusherImpl.clearListeners();
    }

    @Override
    public void startScreenPusher() {
        pusherImpl.start();
    }

    @Override
    public void stopScreenPusher() {
        pusherImpl.stop();
    }

    @Override
    public void changeScreenOrientation(int orientationMode) {
        pusherImpl.changeOrientation(orientationMode);
    }

    @Override
    public boolean isPushing() {
        // Reflects the pushing flag that the share callbacks set, not whether capture was merely
        // requested.
        return pusherImpl.isCapturing();
    }

    @Override
    public View getPusherView() {
        // Screen sharing provides no preview view here, so callers always get null.
        return null;
    }

    @Override
    public void destroy() {
        pusherImpl.release();
    }

}
