/*
 * Lists LEB WebRTC connection stages up to the first rendered frame, plus a timeout.
 */
package net.ralrivel.project.livesdk.core.component.rtc.lebwebrtc.listener;

public enum LiveLEBWebRTCConnectionState {
    STATE_BEGIN,
    STATE_OFFER_CREATED,
    STATE_ICE_COMPLETED,
    STATE_WEBRTC_CONNECTED,
    STATE_FIRST_FRAME_RENDERED,
    STATE_WEBRTC_TIMEOUT
}
