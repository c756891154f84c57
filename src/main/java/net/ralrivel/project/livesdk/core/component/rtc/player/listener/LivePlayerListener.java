/*
 * No-op implementation of the player callbacks, so a subclass overrides only the events it needs.
 */
package net.ralrivel.project.livesdk.core.component.rtc.player.listener;

public class LivePlayerListener implements ILivePlayerListener {


    @Override
    public void onPlayError(int errCode, String errInfo) {

    }

    @Override
    public void onPlayStarted() {

    }

    @Override
    public void onPlayStopped() {

    }
}
