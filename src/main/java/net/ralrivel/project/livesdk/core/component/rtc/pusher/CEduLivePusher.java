/*
 * Facade that picks one concrete pusher from the live type and the param's stream type, then
 * forwards every call to it. TRTC, CLOUD and AGORA each map the main stream to a main pusher and
 * the sub stream to a screen pusher; any other live type, a null param or an unknown stream type
 * leaves mLivePusher null. Main-stream calls go through only when the pusher implements
 * ILivePusher and screen calls only for ILiveScreenPusher, so a call that does not fit the chosen
 * pusher, or any call with no pusher, does nothing.
 */
package net.ralrivel.project.livesdk.core.component.rtc.pusher;

import android.content.Context;
import android.view.View;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.core.component.rtc.pusher.impl.LiveAgoraRTCPusher;
import net.ralrivel.project.livesdk.core.component.rtc.pusher.impl.LiveAgoraScreenPusher;
import net.ralrivel.project.livesdk.core.component.rtc.pusher.impl.LiveCloudPusher;
import net.ralrivel.project.livesdk.core.component.rtc.pusher.impl.LiveCloudScreenPusher;
import net.ralrivel.project.livesdk.core.component.rtc.pusher.impl.LiveTRTCPusher;
import net.ralrivel.project.livesdk.core.component.rtc.pusher.impl.LiveTRTCScreenPusher;
import net.ralrivel.project.livesdk.core.component.rtc.pusher.listener.ILivePushListener;
import net.ralrivel.project.livesdk.core.component.rtc.pusher.param.LivePusherParam;
import net.ralrivel.project.livesdk.dictionary.LivePushStreamTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveTypeEnum;
import net.ralrivel.project.livesdk.utils.LiveGsonUtils;

/**
 * RTC推流器
 */
public class CEduLivePusher {

    /**
     * Null when construction matched no pusher; every method below checks for that first.
     */
    @LiveGsonUtils.GsonIgnoreAnnotation
    public ILiveBasePusher mLivePusher;

    /**
     * The pusher is chosen once here and nothing later replaces it.
     */
    public CEduLivePusher(Context context, int liveType, LivePusherParam pusherParam) {

        if (liveType == LiveTypeEnum.TRTC.getValue()) {

            if (pusherParam != null) {
                int type = pusherParam.getType();
                if (type == LivePushStreamTypeEnum.MainStream.getValue()) {
                    mLivePusher = new LiveTRTCPusher(context, pusherParam);
                } else if (type == LivePushStreamTypeEnum.SubStream.getValue()) {
                    mLivePusher = new LiveTRTCScreenPusher(context, pusherParam);
                }
            }
        } else if (liveType == LiveTypeEnum.CLOUD.getValue()) {

            if (pusherParam != null) {
                int type = pusherParam.getType();
                if (type == LivePushStreamTypeEnum.MainStream.getValue()) {
                    mLivePusher = new LiveCloudPusher(context, pusherParam);
                } else if (type == LivePushStreamTypeEnum.SubStream.getValue()) {
                    mLivePusher = new LiveCloudScreenPusher(context, pusherParam);
                }
            }

        } else if (liveType == LiveTypeEnum.AGORA.getValue()) {

            if (pusherParam != null) {
                int type = pusherParam.getType();
                if (type == LivePushStreamTypeEnum.MainStream.getValue()) {
                    mLivePusher = new LiveAgoraRTCPusher(context, pusherParam);
                } else if (type == LivePushStreamTypeEnum.SubStream.getValue()) {
                    mLivePusher = new LiveAgoraScreenPusher(context, pusherParam);
                }
            }
        }
    }

    /**
     * Listener calls reach any pusher type; with no pusher the listener is dropped and never hears
     * an event.
     */
    public void addListener(ILivePushListener listener) {
        if (mLivePusher != null) {
            mLivePusher.addListener(listener);
        }
    }

    public void removeListener(ILivePushListener listener) {
        if (mLivePusher != null) {
            mLivePusher.removeListener(listener);
        }
    }

    public void removeAllListener() {
        if (mLivePusher != null) {
            mLivePusher.removeAllListener();
        }
    }

    /**
     * A screen pusher fails the instanceof check, so for sub-stream params this is a no-op and
     * startScreenPusher must be used instead.
     */
    public void startPusher() {
        if (mLivePusher != null && mLivePusher instanceof ILivePusher) {
            ((ILivePusher) mLivePusher).startPusher();
        }
    }

    public void stopPusher() {
        if (mLivePusher != null && mLivePusher instanceof ILivePusher) {
            ((ILivePusher) mLivePusher).stopPusher();
        }
    }

    /**
     * Counterpart for screen pushers; a no-op for main-stream ones.
     */
    public void startScreenPusher() {
        if (mLivePusher != null && mLivePusher instanceof ILiveScreenPusher) {
            ((ILiveScreenPusher) mLivePusher).startScreenPusher();
        }
    }

    public void stopScreenPusher() {
        if (mLivePusher != null && mLivePusher instanceof ILiveScreenPusher) {
            ((ILiveScreenPusher) mLivePusher).stopScreenPusher();
        }
    }

    /**
     * The callback is handed on only to an ILivePusher; otherwise it is never invoked, so a caller
     * must not wait on a reply.
     */
    public void refreshPusher(ILiveCallback liveCallback) {
        if (mLivePusher != null && mLivePusher instanceof ILivePusher) {
            ((ILivePusher) mLivePusher).refreshPusher(liveCallback);
        }
    }

    /**
     * Remote and local mutes apply only to an ILivePusher; screen pushers skip them here.
     */
    public void remoteMuteVideo(boolean mute) {
        if (mLivePusher != null && mLivePusher instanceof ILivePusher) {
            ((ILivePusher) mLivePusher).remoteMuteVideo(mute);
        }
    }

    public void remoteMuteAudio(boolean mute) {
        if (mLivePusher != null && mLivePusher instanceof ILivePusher) {
            ((ILivePusher) mLivePusher).remoteMuteAudio(mute);
        }
    }

    public void localMuteVideo(boolean mute, boolean networkIgnore) {
        if (mLivePusher != null && mLivePusher instanceof ILivePusher) {
            ((ILivePusher) mLivePusher).localMuteVideo(mute, networkIgnore);
        }
    }

    public void localMuteAudio(boolean mute) {
        if (mLivePusher != null && mLivePusher instanceof ILivePusher) {
            ((ILivePusher) mLivePusher).localMuteAudio(mute);
        }
    }

    /**
     * Reports false when no pusher was built, the same as not pushing.
     */
    public boolean isPushing() {
        if (mLivePusher != null) {
            return mLivePusher.isPushing();
        }
        return false;
    }

    /**
     * Null when no pusher was built, so callers adding it to a layout must check.
     */
    public View getPusherView() {
        if (mLivePusher != null) {
            return mLivePusher.getPusherView();
        }
        return null;
    }

    /**
     * ILivePusher is tested first, so a pusher that implements both interfaces gets only that
     * call; screen pushers are reached through the else branch.
     */
    public void changeScreenOrientation(int orientation) {
        if (mLivePusher != null && mLivePusher instanceof ILivePusher) {
            ((ILivePusher) mLivePusher).changeScreenOrientation(orientation);
        } else if (mLivePusher != null && mLivePusher instanceof ILiveScreenPusher) {
            ((ILiveScreenPusher) mLivePusher).changeScreenOrientation(orientation);
        }
    }
}
