package agora.screencapture.listener;

/**
 * Events a screen share reports to its user. The method names do not match the events: see each
 * method.
 */
public interface ShareEventListener {
    void onError(int errCode, String errMsg);

    /** The share's token is about to expire. */
    void startSharing();

    /** The share has stopped. */
    void resumeSharing();

    /** The share has started. */
    void stopSharing();
}
