package agora.screencapture.listener;

/**
 * Events a screen share reports to its user.
 */
public interface ShareEventListener {
    void onError(int errCode, String errMsg);

    void startSharing();

    void resumeSharing();

    void stopSharing();
}
