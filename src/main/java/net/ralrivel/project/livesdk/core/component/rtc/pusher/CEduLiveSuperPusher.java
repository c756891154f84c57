/*
 * Picks one backend pusher when it is built, based on the live type and the pusher parameters,
 * then forwards every camera, microphone, push, mute, listener, view and orientation call to it.
 * The chosen backend is kept in mLivePusher. It stays null when the parameters are null or the
 * live type matches none of the three known types. Each forwarding method then does nothing or
 * returns a fallback: -1 for int results, false for booleans, null for the view.
 */
package net.ralrivel.project.livesdk.core.component.rtc.pusher;

import android.content.Context;
import android.view.View;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.core.component.rtc.pusher.impl.LiveSuperAgoraPusher;
import net.ralrivel.project.livesdk.core.component.rtc.pusher.impl.LiveSuperCloudPusher;
import net.ralrivel.project.livesdk.core.component.rtc.pusher.impl.LiveSuperTRTCPusher;
import net.ralrivel.project.livesdk.core.component.rtc.pusher.listener.ILivePushListener;
import net.ralrivel.project.livesdk.core.component.rtc.pusher.listener.ILiveScreenPushListener;
import net.ralrivel.project.livesdk.core.component.rtc.pusher.param.LiveSuperPusherParam;
import net.ralrivel.project.livesdk.dictionary.LiveSingleStreamTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveVideoStreamTypeEnum;
import net.ralrivel.project.livesdk.utils.LiveGsonUtils;

public class CEduLiveSuperPusher {
    /**
     * The project's Gson annotation keeps this field out of serialization. It is null when the
     * constructor found no matching backend, which is why every method below checks it before
     * delegating.
     */
    @LiveGsonUtils.GsonIgnoreAnnotation
    public ILiveSuperPusher mLivePusher;

    public CEduLiveSuperPusher(Context context, int liveType, LiveSuperPusherParam pusherParam) {
        // Starting at null means a null parameter object or an unknown live type leaves the
        // wrapper with no backend.
        ILiveSuperPusher livePusher = null;

        if (null != pusherParam) {
            // Live types are compared against each enum entry's getValue() code, so any int
            // outside the TRTC, CLOUD and AGORA codes falls through with no pusher.
            if (liveType == LiveTypeEnum.TRTC.getValue()) {

                livePusher = new LiveSuperTRTCPusher(context, pusherParam);

            } else if (liveType == LiveTypeEnum.CLOUD.getValue()) {

                // These stream settings are read only for the CLOUD type, and the mix branch needs
                // all three conditions at once. For example, a main stream with a single-stream
                // value other than Mix goes to LiveSuperCloudPusher.
                int videoStreamType = pusherParam.getVideoStreamType();
                int singleStream = pusherParam.getSingleStream();

                //腾讯云的直播类型时，若推流为混流模式，则使用声网的发布，其他的使用腾讯云的直播发布
                if (pusherParam.isSupportPushMixStream()
                        && videoStreamType == LiveVideoStreamTypeEnum.MainStream.getValue()
                        && singleStream == LiveSingleStreamTypeEnum.Mix.getValue()) {

                    livePusher = new LiveSuperAgoraPusher(context, pusherParam);

                } else {

                    // This branch is reached when any one of the three conditions fails, such as
                    // mix push unsupported even with main stream and Mix mode.
                    livePusher = new LiveSuperCloudPusher(context, pusherParam);
                }


            } else if (liveType == LiveTypeEnum.AGORA.getValue()) {

                // AGORA always gets the Agora pusher whatever the stream settings are; it is the
                // same class that CLOUD picks for mix pushes.
                livePusher = new LiveSuperAgoraPusher(context, pusherParam);
            }
        }

        this.mLivePusher = livePusher;
    }

    /**
     * Without a backend the listener is dropped, not stored, so it will never be called.
     */
    public void addLivePushListener(ILivePushListener listener) {
        if (null != this.mLivePusher) {
            mLivePusher.addLivePushListener(listener);
        }
    }

    public void removeLivePushListener(ILivePushListener listener) {
        if (null != this.mLivePusher) {
            mLivePusher.removeLivePushListener(listener);
        }
    }

    public void addLiveScreenPushListener(ILiveScreenPushListener listener) {
        if (null != this.mLivePusher) {
            mLivePusher.addLiveScreenPushListener(listener);
        }
    }

    public void removeLiveScreenPushListener(ILiveScreenPushListener listener) {
        if (null != this.mLivePusher) {
            mLivePusher.removeLiveScreenPushListener(listener);
        }
    }

    public void removeAllListener() {
        if (null != this.mLivePusher) {
            mLivePusher.removeAllListener();
        }
    }

    /**
     * Returns -1 without a backend; otherwise the backend's result comes back unchanged. The show
     * flag is passed as the interface's frontCamera argument.
     */
    public int startCamera(boolean show) {
        int result = -1;
        if (null != this.mLivePusher) {
            result = mLivePusher.startCamera(show);
        }
        return result;
    }

    public int stopCamera() {
        int result = -1;
        if (null != this.mLivePusher) {
            result = mLivePusher.stopCamera();
        }
        return result;
    }

    public int switchCamera() {
        int result = -1;
        if (null != this.mLivePusher) {
            result = mLivePusher.switchCamera();
        }
        return result;
    }

    /**
     * Returns false without a backend, matching the fallback of isPushing below.
     */
    public boolean isLocalCameraStarted() {
        boolean result = false;
        if (null != this.mLivePusher) {
            result = mLivePusher.isLocalCameraStarted();
        }
        return result;
    }

    public int startMicrophone() {
        int result = -1;
        if (null != this.mLivePusher) {
            result = mLivePusher.startMicrophone();
        }
        return result;
    }

    public int stopMicrophone() {
        int result = -1;
        if (null != this.mLivePusher) {
            result = mLivePusher.stopMicrophone();
        }
        return result;
    }

    /**
     * The start and stop calls for camera and screen pushing return nothing, so a missing backend
     * cannot be detected from them.
     */
    public void startPusher() {
        if (null != this.mLivePusher) {
            mLivePusher.startPusher();
        }
    }

    public void stopPusher() {
        if (null != this.mLivePusher) {
            mLivePusher.stopPusher();
        }
    }

    public void startScreenPusher() {
        if (null != this.mLivePusher) {
            mLivePusher.startScreenPusher();
        }
    }

    public void stopScreenPusher() {
        if (null != this.mLivePusher) {
            mLivePusher.stopScreenPusher();
        }
    }

    /**
     * Without a backend the callback is never invoked, so a caller waiting on it gets no answer.
     */
    public void refreshPusher(ILiveCallback callback) {
        if (null != this.mLivePusher) {
            mLivePusher.refreshPusher(callback);
        }
    }

    public void remoteMuteVideo(boolean stop) {
        if (null != this.mLivePusher) {
            mLivePusher.remoteMuteVideo(stop);
        }
    }

    public void remoteMuteAudio(boolean stop) {
        if (null != this.mLivePusher) {
            mLivePusher.remoteMuteAudio(stop);
        }
    }

    public void localMuteVideo(boolean stopSendImg, boolean show) {
        if (null != this.mLivePusher) {
            mLivePusher.localMuteVideo(stopSendImg, show);
        }
    }

    public void localMuteAudio(boolean stopSendAudio) {
        if (null != this.mLivePusher) {
            mLivePusher.localMuteAudio(stopSendAudio);
        }
    }

    public boolean isPushing() {
        if (null != this.mLivePusher) {
            return mLivePusher.isPushing();
        }
        return false;
    }

    /**
     * Returns null without a backend, so a caller placing this view in a layout has to check for
     * null first.
     */
    public View getPusherView() {
        if (null != this.mLivePusher) {
            return mLivePusher.getPusherView();
        }
        return null;
    }

    public void changeScreenOrientation(int orientation) {
        if (null != this.mLivePusher) {
            mLivePusher.changeScreenOrientation(orientation);
        }
    }
}
