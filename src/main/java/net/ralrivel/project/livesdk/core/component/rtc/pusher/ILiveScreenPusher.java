/*
 * Adds start and stop of a screen push, plus orientation changes, to the base contract.
 */
package net.ralrivel.project.livesdk.core.component.rtc.pusher;

public interface ILiveScreenPusher extends ILiveBasePusher {
    void startScreenPusher();

    void stopScreenPusher();

    void changeScreenOrientation(int orientation);
}
