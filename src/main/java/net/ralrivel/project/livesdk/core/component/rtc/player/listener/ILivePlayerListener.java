/*
 * Callback contract for a player's state: playback started, stopped, or failed with a code and
 * message.
 */
package net.ralrivel.project.livesdk.core.component.rtc.player.listener;

import net.ralrivel.project.livesdk.base.ILiveBaseInterface;

public interface ILivePlayerListener extends ILiveBaseInterface {

    void onPlayError(int errCode, String errInfo);

    void onPlayStarted();

    void onPlayStopped();

}
