/*
 * Joins camera pushing and screen pushing in one contract, with a separate listener kind for each.
 * Camera and microphone control return int codes. CEduLiveSuperPusher holds one instance and
 * forwards its calls to it. This interface extends ILiveBaseInterface directly rather than
 * ILiveBasePusher, so its listener methods carry their own names instead of addListener and
 * removeListener.
 */
package net.ralrivel.project.livesdk.core.component.rtc.pusher;

import android.view.View;

import net.ralrivel.project.livesdk.base.ILiveBaseInterface;
import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.core.component.rtc.pusher.listener.ILivePushListener;
import net.ralrivel.project.livesdk.core.component.rtc.pusher.listener.ILiveScreenPushListener;

public interface ILiveSuperPusher extends ILiveBaseInterface {

    void addLivePushListener(ILivePushListener listener);

    void removeLivePushListener(ILivePushListener listener);

    void addLiveScreenPushListener(ILiveScreenPushListener listener);

    void removeLiveScreenPushListener(ILiveScreenPushListener listener);

    void removeAllListener();

    /**
     * CEduLiveSuperPusher passes the int results of these camera and microphone calls through
     * unchanged, and uses -1 when it has no backend.
     */
    int startCamera(boolean frontCamera);

    int stopCamera();

    int switchCamera();

    boolean isLocalCameraStarted();

    int startMicrophone();

    int stopMicrophone();

    void startPusher();

    void stopPusher();

    void startScreenPusher();

    void stopScreenPusher();

    void refreshPusher(ILiveCallback callback);

    void remoteMuteVideo(boolean stop);

    void remoteMuteAudio(boolean stop);

    void localMuteVideo(boolean stopSendImg, boolean show);

    void localMuteAudio(boolean stopSendAudio);

    boolean isPushing();

    View getPusherView();

    void changeScreenOrientation(int orientation);

    void destroy();
}
