/*
 * Receives the result of a stop-stream request through onSuccess or onFailure.
 */
package app.webrtc.callback;

/**
 * 停止拉流回调
 */
public class StopStreamCallback {
    public void onSuccess() {
        throw null;
    }

    public void onFailure(int errCode, String errMsg) {
        throw null;
    }
}
