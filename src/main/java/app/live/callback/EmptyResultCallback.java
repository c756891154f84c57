/*
 * Implements every ResultCallback method as a no-op, for use where a callback is required but
 * nothing should happen.
 */
package app.live.callback;

public class EmptyResultCallback implements ResultCallback {
    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(int errorCode, String errorMessage) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {

    }
}
