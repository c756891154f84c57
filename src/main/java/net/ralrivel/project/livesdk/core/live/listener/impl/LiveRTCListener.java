/*
 * Implements ILiveRTCListener with an empty body for each callback. The callbacks cover main and
 * sub streams turning on and off, audio and video mute, stream refresh, RTC and apply status,
 * main-streamer assignment and invitations, RTC apply and cancel replies, hang-up, accept, refuse,
 * forced disconnect and reconnect. An instance reacts to none of them, and a subclass overrides
 * only what it handles.
 */
package net.ralrivel.project.livesdk.core.live.listener.impl;

import net.ralrivel.project.livesdk.core.live.listener.ILiveRTCListener;

public class LiveRTCListener implements ILiveRTCListener {
    @Override
    public void onRecvMemberStreamOn(int memberId) {

    }

    @Override
    public void onRecvMemberStreamOff(int memberId) {

    }

    @Override
    public void onRecvMemberSubStreamOn(int memberId) {

    }

    @Override
    public void onRecvMemberSubStreamOff(int memberId) {

    }

    @Override
    public void onRecvMuteAudio(int memberId, boolean userMuteAudio) {

    }

    @Override
    public void onRecvMuteVideo(int memberId, boolean userMuteVideo) {

    }

    @Override
    public void onRecvRefreshStream(int memberId, int rtcLiveType) {

    }

    @Override
    public void onRecvRTCStatus(int currentRTC) {

    }

    @Override
    public void onRecvApplyRTCStatus(int applyRTC) {

    }

    @Override
    public void onRecvMainStreamer(int memberId) {

    }

    @Override
    public void onRecvCancelMainStreamer(int memberId) {

    }

    @Override
    public void onRecvNoMainStreamer() {

    }

    @Override
    public void onReplyApplyRTC() {

    }

    @Override
    public void onReplyCancelApplyRTCSuccess() {

    }

    /**
     * Only the failure reply carries a status and message; onReplyApplyRTC and the success reply
     * take no arguments.
     */
    @Override
    public void onReplyCancelApplyRTCFail(int status, String msg) {

    }

    @Override
    public void onRecvHungUpRTC() {

    }

    @Override
    public void onRecvAcceptRTC() {

    }

    @Override
    public void onRecvRefuseRTC() {

    }

    @Override
    public void onRecvInviteRTC(int memberId) {

    }

    /**
     * This callback's parameter is named teacherId, while the other invite callbacks use memberId;
     * the value is ignored either way.
     */
    @Override
    public void onRecvCancelInviteRTC(int teacherId) {

    }

    @Override
    public void onRecvMuteAudioStatus(int audioStatus) {

    }

    @Override
    public void onRecvInviteMainStreamer(int memberId) {

    }

    @Override
    public void onRecvCancelInviteMainStreamer(int memberId) {

    }

    @Override
    public void onRecvRTCForceDisconnected() {

    }

    @Override
    public void onRecvRTCReConnected() {

    }

    /**
     * From here on, the callbacks take a uid and an rtcType pair instead of a single member id.
     */
    @Override
    public void onRecvApplyRTC(int uid, int rtcType) {

    }

    @Override
    public void onRecvCancelApplyRTC(int uid, int rtcType) {

    }

    @Override
    public void onRecvAcceptInviteRTC(int uid, int rtcType) {

    }

    @Override
    public void onRecvRefuseInviteRTC(int uid, int rtcType) {

    }

    @Override
    public void onRecvInviteRTCBack(int uid, int rtcType) {

    }

    @Override
    public void onRecvCancelInviteRTCBack(int uid, int rtcType) {

    }

    /**
     * The argument order is result first and then uid, the reverse of the uid-first callbacks
     * above.
     */
    @Override
    public void onRecvRTCConnectFail(int result, int uid) {

    }
}
