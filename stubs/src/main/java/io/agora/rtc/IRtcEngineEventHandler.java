// Stand-in for the Agora RTC 3.x event handler (io.agora.rtc.IRtcEngineEventHandler).
// The project extends it and calls super, so it is a class whose methods do nothing; subclasses
// override the events they want. RtcStats is the (empty) report given with onLeaveChannel.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {

    /**
     * Call statistics reported when leaving a channel; the stand-in engine has none to report.
     */
    public static class RtcStats {
    }

    public void onLocalUserRegistered(int uid, String userAccount) {
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
    }

    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
    }

    public void onFirstLocalVideoFramePublished(int elapsed) {
    }

    public void onFirstLocalAudioFramePublished(int elapsed) {
    }

    public void onError(int err) {
    }

    public void onWarning(int warn) {
    }

    public void onTokenPrivilegeWillExpire(String token) {
    }

    public void onRequestToken() {
    }

    public void onConnectionStateChanged(int state, int reason) {
    }

    public void onConnectionLost() {
    }
}
