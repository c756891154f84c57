/*
 * Combines in one interface what ILiveBasePlayer, ILivePlayer and ILiveScreenPlayer split among
 * themselves: listeners, camera and screen start and stop, refresh, muting, play state, view and
 * destroy. It does not extend ILiveBasePlayer, so CEduLiveSuperPlayer needs no instanceof checks,
 * and its screen calls have no single-stream variant.
 */
package net.ralrivel.project.livesdk.core.component.rtc.player;

import android.view.View;

import net.ralrivel.project.livesdk.base.ILiveBaseInterface;
import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.core.component.rtc.player.listener.ILivePlayerListener;

public interface ILiveSuperPlayer extends ILiveBaseInterface {

    void addListener(ILivePlayerListener listener);

    void removeListener(ILivePlayerListener listener);

    void removeAllListener();

    boolean startPlayer();

    boolean stopPlayer();

    boolean startScreenPlayer();

    boolean stopScreenPlayer();

    void refreshPlayer(ILiveCallback callback);

    void remoteMuteVideo(boolean isMute);

    void remoteMuteAudio(boolean isMute);

    void localMuteVideo(boolean isMute);

    void localMuteAudio(boolean isMute);

    boolean isPlaying();

    View getPlayerView();

    void destroy();

}
