/*
 * Adds to the base contract start, stop and callback-based refresh of a camera push, local and
 * remote audio and video muting, and orientation changes.
 */
package net.ralrivel.project.livesdk.core.component.rtc.pusher;

import net.ralrivel.project.livesdk.callback.ILiveCallback;

public interface ILivePusher extends ILiveBasePusher {

    void startPusher();

    void stopPusher();

    void refreshPusher(ILiveCallback callback);

    void remoteMuteVideo(boolean stop);

    void remoteMuteAudio(boolean stop);

    void localMuteVideo(boolean stopSendImg, boolean show);

    void localMuteAudio(boolean stopSendAudio);

    void changeScreenOrientation(int orientation);
}
