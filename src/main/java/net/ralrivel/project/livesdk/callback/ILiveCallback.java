/*
 * Reports an operation's outcome: onSuccess without data, or onError with code and message.
 */
package net.ralrivel.project.livesdk.callback;

import net.ralrivel.project.livesdk.base.ILiveBaseInterface;

public interface ILiveCallback extends ILiveBaseInterface {
    void onSuccess();

    void onError(int errCode, String errMsg);
}
