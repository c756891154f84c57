/*
 * Adapts the ILivePusher contract onto a LiveAgoraRTCPusherImpl built from the given context and
 * parameters. Each call maps one to one onto that delegate's own method name; for example,
 * stopPusher calls stopPush and remoteMuteVideo calls forbidRemoteVideo. The delegate is the only
 * state this class keeps.
 */
package net.ralrivel.project.livesdk.core.component.rtc.pusher.impl;

import android.content.Context;
import android.view.View;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.core.component.rtc.pusher.ILivePusher;
import net.ralrivel.project.livesdk.core.component.rtc.pusher.listener.ILivePushListener;
import net.ralrivel.project.livesdk.core.component.rtc.pusher.param.LivePusherParam;

public class LiveAgoraRTCPusher implements ILivePusher {

    /**
     * The field is public and not final, so other code can read or replace the delegate. Here it
     * is set only in the constructor.
     */
    public LivePusher pusher;


    public LiveAgoraRTCPusher(Context context, LivePusherParam param) {
        pusher = new LiveAgoraRTCPusherImpl(context, param);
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
    public void remoteMuteVideo(boolean stop) {
        pusher.forbidRemoteVideo(stop);
    }

    @Override
    public void remoteMuteAudio(boolean stop) {
        pusher.forbidRemoteAudio(stop);
    }

    @Override
    public void localMuteVideo(boolean stopSendImg, boolean show) {
        pusher.setLocalVideoForbid(stopSendImg, show);
    }

    @Override
    public void localMuteAudio(boolean stopSendAudio) {
        pusher.forbidLocalAudio(stopSendAudio);
    }

    /**
     * Push state comes from the delegate's isCameraOn, not from a separate push flag, so this
     * returns true only when isCameraOn does.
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
        // The orientation int goes to setVideoProfile as it is; this class does no mapping or
        // range check.
        pusher.setVideoProfile(orientation);
    }

    @Override
    public void destroy() {
        // Releases the delegate's resources but keeps the field set, so any call made after
        // destroy still reaches the released delegate.
        pusher.releaseResources();
    }
}
