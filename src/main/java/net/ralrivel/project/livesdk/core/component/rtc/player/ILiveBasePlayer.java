/*
 * Declares the methods that ILivePlayer and ILiveScreenPlayer share: listener management, play
 * state, the view to display and teardown. CEduLivePlayer holds its player through this type.
 */
package net.ralrivel.project.livesdk.core.component.rtc.player;

import android.view.View;

import net.ralrivel.project.livesdk.base.ILiveBaseInterface;
import net.ralrivel.project.livesdk.core.component.rtc.player.listener.ILivePlayerListener;

public interface ILiveBasePlayer extends ILiveBaseInterface {

    void addListener(ILivePlayerListener listener);

    void removeListener(ILivePlayerListener listener);

    void removeAllListener();

    boolean isPlaying();

    View getPlayerView();

    void destroy();

}
