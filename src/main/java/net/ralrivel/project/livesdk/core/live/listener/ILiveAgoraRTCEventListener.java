/*
 * Declares callbacks for real-time audio and video events: first decoded remote frames, remote
 * state and mute changes, first local captured and published frames, and integer error codes.
 */
package net.ralrivel.project.livesdk.core.live.listener;

import net.ralrivel.project.livesdk.base.ILiveBaseInterface;

public interface ILiveAgoraRTCEventListener extends ILiveBaseInterface {
    void onFirstRemoteAudioDecoded(int uid, int elapsed);

    void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed);

    void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed);

    void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed);

    void onFirstLocalVideoFrame(int width, int height, int elapsed);

    void onFirstLocalAudioFrame(int elapsed);

    /**
     * Unlike the capture callbacks above, the publish callbacks carry no size or elapsed value.
     */
    void onFirstLocalVideoFramePublished();

    void onFirstLocalAudioFramePublished();

    void onRemoteAudioMute(int uid, boolean muted);

    void onRemoteVideoMute(int uid, boolean muted);

    void onError(int err);
}
