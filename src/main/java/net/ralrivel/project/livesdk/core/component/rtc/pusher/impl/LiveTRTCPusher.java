/*
 * Adapts the ILivePusher interface onto a LiveTRTCPusherImpl that it creates, forwarding every
 * call with unchanged arguments and keeping no state of its own.
 */
package net.ralrivel.project.livesdk.core.component.rtc.pusher.impl;

import android.content.Context;
import android.view.View;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.core.component.rtc.pusher.ILivePusher;
import net.ralrivel.project.livesdk.core.component.rtc.pusher.listener.ILivePushListener;
import net.ralrivel.project.livesdk.core.component.rtc.pusher.param.LivePusherParam;

/**
 * 推流器的实现类
 */

public class LiveTRTCPusher implements ILivePusher {

    public LivePusher pusher;

    /**
     * The context and param go straight to the implementation, and no listener is attached, so
     * callers add their own through addListener.
     */
    public LiveTRTCPusher(Context context, LivePusherParam param) {
        this.pusher = new LiveTRTCPusherImpl(context, param);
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
    public void startPusher() {
        pusher.startPush();
    }

    @Override
    public void stopPusher() {
        pusher.stopPush();
    }

    @Override
    public void refreshPusher(ILiveCallback callback) {
        pusher.refreshPush(callback);
    }

    @Override
    public void remoteMuteVideo(boolean isMute) {
        pusher.forbidRemoteVideo(isMute);
    }

    @Override
    public void remoteMuteAudio(boolean isMute) {
        pusher.forbidRemoteAudio(isMute);
    }

    @Override
    public void localMuteVideo(boolean isMute, boolean isFrontCamera) {
        pusher.setLocalVideoForbid(isMute, isFrontCamera);
    }

    @Override
    public void localMuteAudio(boolean isMute) {
        pusher.forbidLocalAudio(isMute);
    }

    /**
     * Answers with the wrapped pusher's isCameraOn result; there is no separate push flag here.
     */
    @Override
    public boolean isPushing() {
        return pusher.isCameraOn();
    }

    @Override
    public View getPusherView() {
        return pusher.getPreviewView();
    }

    @Override
    public void changeScreenOrientation(int orientation) {
        // The orientation value is passed through to setVideoProfile without conversion.
        pusher.setVideoProfile(orientation);
    }

    @Override
    public void destroy() {
        // Destroying this wrapper releases the wrapped pusher's resources, and the field still
        // refers to that same pusher afterwards.
        pusher.releaseResources();
    }

}
