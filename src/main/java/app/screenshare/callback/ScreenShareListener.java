package app.screenshare.callback;

/**
 * Callbacks for the screen-share state; onError carries a numeric code and a message.
 */
public interface ScreenShareListener {
    void onStopped();

    void onResumed();

    void onPaused();

    void onError(int errCode, String errMsg);
}
