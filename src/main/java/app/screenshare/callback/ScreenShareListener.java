package app.screenshare.callback;

/**
 * Callbacks for the screen-share state; onError carries a numeric code and a message. The other
 * method names do not match the events: see each method.
 */
public interface ScreenShareListener {
    /** The share's token is about to expire. */
    void onStopped();

    /** The share has stopped. */
    void onResumed();

    /** The share has started. */
    void onPaused();

    void onError(int errCode, String errMsg);
}
