/*
 * Gives ShareEventListener an empty body for every event, so a subclass overrides only the events
 * it needs.
 */
package agora.screencapture.listener;

public class ShareEventAdapter implements ShareEventListener {
    public ShareEventAdapter() {
    }

    @Override
    public void onError(int errCode, String errMsg) {
    }

    @Override
    public void startSharing() {
    }

    @Override
    public void resumeSharing() {

    }

    @Override
    public void stopSharing() {
    }

}
