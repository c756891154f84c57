/*
 * Sets out the contract shared by camera and screen pushers: listener registration, push state and
 * preview view queries, and destroy for releasing the pusher.
 */
package net.ralrivel.project.livesdk.core.component.rtc.pusher;

import android.view.View;

import net.ralrivel.project.livesdk.base.ILiveBaseInterface;
import net.ralrivel.project.livesdk.core.component.rtc.pusher.listener.ILivePushListener;

public interface ILiveBasePusher extends ILiveBaseInterface {

    void addListener(ILivePushListener listener);

    void removeListener(ILivePushListener listener);

    void removeAllListener();

    boolean isPushing();

    View getPusherView();

    void destroy();
}
