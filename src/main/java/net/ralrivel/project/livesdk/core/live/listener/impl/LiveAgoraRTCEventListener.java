/*
 * Implements ILiveAgoraRTCEventListener with an empty body for each callback, so an instance
 * ignores every remote and local audio or video event it receives. A subclass can override just
 * the first-frame, state-change, mute or error callbacks it needs.
 */
package net.ralrivel.project.livesdk.core.live.listener.impl;

import net.ralrivel.project.livesdk.core.live.listener.ILiveAgoraRTCEventListener;

public class LiveAgoraRTCEventListener implements ILiveAgoraRTCEventListener {
    @Override
    public void onFirstRemoteAudioDecoded(int uid, int elapsed) {

    }

    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {

    }

    @Override
    public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {

    }

    @Override
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {

    }

    @Override
    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {

    }

    @Override
    public void onFirstLocalAudioFrame(int elapsed) {

    }

    @Override
    public void onFirstLocalVideoFramePublished() {

    }

    @Override
    public void onFirstLocalAudioFramePublished() {

    }

    @Override
    public void onRemoteAudioMute(int uid, boolean muteFlag) {

    }

    @Override
    public void onRemoteVideoMute(int uid, boolean muteFlag) {

    }

    /**
     * An error code that arrives here causes no action; a subclass has to override this to react
     * to failures.
     */
    @Override
    public void onError(int err) {

    }
}
