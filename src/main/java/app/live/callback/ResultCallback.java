/*
 * Callback contract reporting start, finish, success, or an error code with message.
 */
package app.live.callback;

public interface ResultCallback {

    void onFinish();

    void onStart();

    void onSuccess();

    void onError(int errorCode, String errorMessage);
}
