/*
 * Gives empty bodies for every ScreenShareListener callback, so a subclass can override only the
 * events it needs.
 */
package app.screenshare.callback;

public class ScreenShareListenerAdapter implements ScreenShareListener {

    @Override
    public void onStopped() {
    }

    @Override
    public void onResumed() {
    }

    @Override
    public void onPaused() {
    }

    @Override
    public void onError(int errCode, String errMsg) {
    }
}
