/*
 * Adapts the ILiveScreenPusher interface onto a single LiveAgoraScreenPusherImpl built in the
 * constructor, forwarding listener management, start, stop, orientation changes, the pushing state
 * and release to it.
 */
package net.ralrivel.project.livesdk.core.component.rtc.pusher.impl;

import android.content.Context;
import android.view.View;

import net.ralrivel.project.livesdk.core.component.rtc.pusher.ILiveScreenPusher;
import net.ralrivel.project.livesdk.core.component.rtc.pusher.listener.ILivePushListener;
import net.ralrivel.project.livesdk.core.component.rtc.pusher.param.LivePusherParam;

/**
 * 屏幕共享推流器，使用Agora的声网分支
 *
 */
public class LiveAgoraScreenPusher implements ILiveScreenPusher {

    /**
     * 屏幕共享推流器对象
     */
    public LiveScreenPusher pusher;

    /**
     * 构造屏幕共享推流器类
     *
     * @param context  上下文
     * @param pusherParam 屏幕推流器参数
     */
    public LiveAgoraScreenPusher(Context context, final LivePusherParam pusherParam) {
        pusher = new LiveAgoraScreenPusherImpl(context, pusherParam);
    }

    @Override
    public void addListener(ILivePushListener listener) {
        pusher.addListener(listener);
    }

    @Override
    public void removeListener(ILivePushListener listener) {
        pusher.removeListener(listener);
    }

    @Override
    public void removeAllListener() {
        pusher.clearListeners();
    }

    @Override
    public void startScreenPusher() {
        pusher.start();
    }

    @Override
    public void stopScreenPusher() {
        pusher.stop();
    }

    @Override
    public void changeScreenOrientation(int orientation) {
        pusher.changeOrientation(orientation);
    }

    @Override
    public boolean isPushing() {
        // Reflects the impl's pushing flag, which its share-event callbacks set and clear.
        return pusher.isCapturing();
    }

    @Override
    public View getPusherView() {
        // No preview view is offered for screen sharing; callers always get null.
        return null;
    }

    @Override
    public void destroy() {
        pusher.release();
    }
}
