/*
 * Applies a remote video mute event to a player's container on the main thread, hiding it on mute
 * and showing it otherwise, but only when the event's uid matches the player's.
 */
package net.ralrivel.project.livesdk.core.component.rtc.player.impl;

import android.view.View;

final class VisibilityRunnable implements Runnable {

    final LiveSuperAgoraPlayerImpl impl;
    final boolean mute;
    final int uid;

    VisibilityRunnable(LiveSuperAgoraPlayerImpl impl,
                       int uid,
                       boolean mute) {
        this.impl = impl;
        this.uid = uid;
        this.mute = mute;
    }

    @Override
    public void run() {
        // The player's uid is read when the task runs rather than when it was posted.
        if (impl.uid == uid) {
            impl.container.setVisibility(mute ? View.GONE : View.VISIBLE);
        }
    }

}
