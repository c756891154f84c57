/*
 * Adapts the ILivePusher contract onto a CloudPusher built from the given context and parameters,
 * with each interface method forwarding to a single pusher call and adding no state or checks of
 * its own. The pusher is created in the constructor, so listener, start, stop and mute calls all
 * go straight to it. destroy hands teardown to releaseResources and leaves the field set.
 */
package net.ralrivel.project.livesdk.core.component.rtc.pusher.impl;

import android.content.Context;
import android.view.View;

import app.live.pusher.CloudPusher;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.core.component.rtc.pusher.ILivePusher;
import net.ralrivel.project.livesdk.core.component.rtc.pusher.listener.ILivePushListener;
import net.ralrivel.project.livesdk.core.component.rtc.pusher.param.LivePusherParam;

/**
 * 云服直播推流
 *
 */
public class LiveCloudPusher implements ILivePusher {

    /**
     * Public and non-final, so outside code can replace the wrapped pusher or call it directly
     * without going through this class.
     */
    public LivePusher pusher;

    public LiveCloudPusher(Context context, LivePusherParam param) {
        pusher = new CloudPusher(context, param);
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
    public void refreshPusher(final ILiveCallback callback) {
        pusher.refreshPush(callback);
    }

    @Override
    public void remoteMuteVideo(boolean mute) {
        pusher.forbidRemoteVideo(mute);
    }

    @Override
    public void remoteMuteAudio(boolean mute) {
        pusher.forbidRemoteAudio(mute);
    }

    @Override
    public void localMuteVideo(boolean mute, boolean preview) {
        pusher.setLocalVideoForbid(mute, preview);
    }

    @Override
    public void localMuteAudio(boolean mute) {
        pusher.forbidLocalAudio(mute);
    }

    @Override
    public boolean isPushing() {
        // Pushing state is taken from the pusher's isCameraOn result; this class keeps no flag of
        // its own.
        return pusher.isCameraOn();
    }

    @Override
    public View getPusherView() {
        return pusher.getPreviewView();
    }

    @Override
    public void changeScreenOrientation(int orientation) {
        pusher.setVideoProfile(orientation);
    }

    @Override
    public void destroy() {
        pusher.releaseResources();
    }
}
