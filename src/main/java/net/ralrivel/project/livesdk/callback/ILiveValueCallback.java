/*
 * Reports an operation's outcome, handing a result of type T to onSuccess, or code and message to
 * onError.
 */
package net.ralrivel.project.livesdk.callback;

import net.ralrivel.project.livesdk.base.ILiveBaseInterface;

public interface ILiveValueCallback<T> extends ILiveBaseInterface {
    void onSuccess(T data);

    void onError(int errCode, String errMsg);
}
