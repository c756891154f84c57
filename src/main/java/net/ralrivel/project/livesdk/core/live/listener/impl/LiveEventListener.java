/*
 * Implements ILiveEventListener with an empty body for each callback. The callbacks cover room
 * entry and exit, local and remote audio and video availability, first frames, network quality and
 * statistics carried in TRTC SDK types, connection loss and recovery, device readiness, volume,
 * custom command and SEI messages, member join and quit, and screen capture state. Because no
 * method does anything, an instance works as a do-nothing listener, and a subclass overrides only
 * the events it needs.
 */
package net.ralrivel.project.livesdk.core.live.listener.impl;

import android.os.Bundle;

import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCStatistics;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.livesdk.core.live.listener.ILiveEventListener;

public class LiveEventListener implements ILiveEventListener {
    @Override
    public void onError(int errorCode, String errorMsg, Bundle extraInfo) {

    }

    @Override
    public void onRemoteUserEnterRoom(String userId) {

    }

    @Override
    public void onRemoteUserLeaveRoom(String userId, int reason) {

    }

    /**
     * The availability callbacks share one six-argument signature, and here every flag is received
     * and ignored.
     */
    @Override
    public void onRemoteUserVideoAvailable(String userId, boolean isActive, String streamType, boolean bindFrameLayout, boolean usePrimaryVideoEncoder, boolean partitionedByMixedRewWidth) {

    }

    @Override
    public void onRemoteUserSubStreamAvailable(String userId, boolean isActive, String streamType, boolean bindFrameLayout, boolean usePrimaryVideoEncoder, boolean partitionedByMixedRewWidth) {

    }

    @Override
    public void onRemoteUserAudioAvailable(String userId, boolean isActive, String streamType, boolean bindFrameLayout, boolean usePrimaryVideoEncoder,boolean partitionedByMixedRewWidth) {

    }

    @Override
    public void onLocalUserVideoAvailable(String userId, boolean isActive, String streamType, boolean bindFrameLayout, boolean usePrimaryVideoEncoder, boolean partitionedByMixedRewWidth) {

    }

    @Override
    public void onLocalUserAudioAvailable(String userId, boolean isActive, String streamType, boolean bindFrameLayout, boolean usePrimaryVideoEncoder, boolean partitionedByMixedRewWidth) {

    }

    @Override
    public void onFirstVideoFrame(String userId, int streamType, int width, int height) {

    }

    @Override
    public void onFirstAudioFrame(String userId) {

    }

    @Override
    public void onSendFirstLocalVideoFrame(int streamType) {

    }

    @Override
    public void onSendFirstLocalAudioFrame() {

    }

    /**
     * Takes one TRTCCloudDef.TRTCQuality and a list of them; nothing is read from either.
     */
    @Override
    public void onNetworkQuality(TRTCCloudDef.TRTCQuality trtcQuality, ArrayList<TRTCCloudDef.TRTCQuality> arrayList) {

    }

    @Override
    public void onStatistics(TRTCStatistics trtcStatistics) {

    }

    @Override
    public void onConnectionLost() {

    }

    @Override
    public void onTryToReconnect() {

    }

    @Override
    public void onConnectionRecovery() {

    }

    /**
     * completedCount and totalCount arrive with each speed test result; no progress is kept here.
     */
    @Override
    public void onSpeedTest(TRTCCloudDef.TRTCSpeedTestResult trtcSpeedTestResult, int completedCount, int totalCount) {

    }

    @Override
    public void onCameraDidReady() {

    }

    @Override
    public void onMicDidReady() {

    }

    @Override
    public void onAudioRouteChanged(int newRoute, int oldRoute) {

    }

    @Override
    public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolume, int totalVolume) {

    }

    /**
     * The custom command payload arrives as raw bytes together with a command id and a sequence
     * number; it is not parsed here.
     */
    @Override
    public void onReceiveCustomCmdMsg(String userId, int cmdID, int seq, byte[] message) {

    }

    /**
     * Reports missed custom commands with an error code and a count, both ignored.
     */
    @Override
    public void onMissCustomCmdMsg(String userId, int cmdID, int errCode, int missed) {

    }

    @Override
    public void onReceiveSEIMsg(String userId, byte[] message) {

    }

    /**
     * Member join and quit pass lists of push-stream URLs rather than user ids.
     */
    @Override
    public void onMemberJoin(List<String> pushStreamUrlList) {

    }

    @Override
    public void onMemberQuit(List<String> pushStreamUrlList) {

    }

    @Override
    public void onVideoDisconnect(int code, String msg) {

    }

    @Override
    public void onClassroomDestroy() {

    }

    @Override
    public void onSendOfflineRecordInfo(int code, String msg) {

    }

    /**
     * Has the same parameter types as onUserVoiceVolume, and both bodies are empty.
     */
    @Override
    public void onRemoteUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolume, int totalVolume) {

    }

    @Override
    public void onScreenCaptureStarted() {

    }

    @Override
    public void onScreenCapturePaused() {

    }

    @Override
    public void onScreenCaptureResumed() {

    }

    /**
     * Of the screen capture callbacks, only the stopped one carries a reason code, and it is
     * ignored.
     */
    @Override
    public void onScreenCaptureStopped(int reason) {

    }
}
