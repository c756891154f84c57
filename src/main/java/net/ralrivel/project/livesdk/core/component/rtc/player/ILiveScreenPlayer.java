/*
 * Extends the base player with screen start, stop and refresh; CEduLivePlayer uses this type
 * outside Single mode.
 */
package net.ralrivel.project.livesdk.core.component.rtc.player;

import net.ralrivel.project.livesdk.callback.ILiveCallback;

public interface ILiveScreenPlayer extends ILiveBasePlayer {

    boolean startScreenPlayer();

    boolean stopScreenPlayer();

    void refreshPlayer(ILiveCallback callback);

}
