// Stand-in for the TRTC engine's event listener (com.tencent.trtc.TRTCCloudListener).
// The project extends it and calls super on some events, so it is a class whose methods do
// nothing; subclasses override the events they want.
package com.tencent.trtc;

import android.os.Bundle;

import java.util.ArrayList;

public abstract class TRTCCloudListener {

    /** Room entered; elapsed > 0 is the time taken in ms, a value <= 0 is an error code. */
    public void onEnterRoom(long elapsed) {
    }

    public void onExitRoom(int reason) {
    }

    public void onError(int errCode, String errMsg, Bundle extraInfo) {
    }

    public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {
    }

    public void onUserEnter(String userId) {
    }

    public void onUserExit(String userId, int reason) {
    }

    public void onRemoteUserEnterRoom(String userId) {
    }

    public void onRemoteUserLeaveRoom(String userId, int reason) {
    }

    public void onUserVideoAvailable(String userId, boolean available) {
    }

    public void onUserSubStreamAvailable(String userId, boolean available) {
    }

    public void onUserAudioAvailable(String userId, boolean available) {
    }

    public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
    }

    public void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {
    }

    public void onStatistics(TRTCStatistics statistics) {
    }

    public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
    }

    public void onFirstAudioFrame(String userId) {
    }

    public void onSendFirstLocalVideoFrame(int streamType) {
    }

    public void onSendFirstLocalAudioFrame() {
    }

    public void onConnectionLost() {
    }

    public void onTryToReconnect() {
    }

    public void onConnectionRecovery() {
    }

    public void onSpeedTest(TRTCCloudDef.TRTCSpeedTestResult result, int finishedCount, int totalCount) {
    }

    public void onCameraDidReady() {
    }

    public void onAudioRouteChanged(int newRoute, int oldRoute) {
    }

    public void onRecvCustomCmdMsg(String userId, int cmdId, int seq, byte[] message) {
    }

    public void onRecvSEIMsg(String userId, byte[] data) {
    }

    public void onScreenCaptureStarted() {
    }

    public void onScreenCapturePaused() {
    }

    public void onScreenCaptureResumed() {
    }

    public void onScreenCaptureStopped(int reason) {
    }
}
