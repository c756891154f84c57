/*
 * Extends the base player with camera stream start and stop, screen start and stop, refresh, and
 * local or remote audio and video muting. CEduLivePlayer calls the screen start and stop methods
 * only in Single mode.
 */
package net.ralrivel.project.livesdk.core.component.rtc.player;

import net.ralrivel.project.livesdk.callback.ILiveCallback;

public interface ILivePlayer extends ILiveBasePlayer {

    boolean startPlayer();

    boolean stopPlayer();

    boolean startSingleStreamScreenPlayer();

    boolean stopSingleStreamScreenPlayer();

    void refreshPlayer(ILiveCallback callback);

    void remoteMuteVideo(boolean isMute);

    void remoteMuteAudio(boolean isMute);

    void localMuteVideo(boolean isMute);

    void localMuteAudio(boolean isMute);

}
