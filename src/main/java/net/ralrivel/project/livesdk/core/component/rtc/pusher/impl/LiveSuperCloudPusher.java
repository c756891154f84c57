/*
 * Adapts the ILiveSuperPusher interface onto a CloudSuperPusher, which the constructor stores as a
 * LiveSuperPusher. Every call is forwarded with its arguments unchanged, and the result of the
 * wrapped call is returned. Each method first checks pusher for null: int methods then answer -1,
 * boolean methods false, getPusherView null, and void methods return without effect. pusher is a
 * public field, so outside code can swap or clear it, and all later calls follow it. Listener
 * lists, camera, microphone and push state are all kept by the wrapped object, not by this
 * adapter.
 */
package net.ralrivel.project.livesdk.core.component.rtc.pusher.impl;

import android.content.Context;
import android.view.View;

import app.live.pusher.CloudSuperPusher;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.core.component.rtc.pusher.ILiveSuperPusher;
import net.ralrivel.project.livesdk.core.component.rtc.pusher.listener.ILivePushListener;
import net.ralrivel.project.livesdk.core.component.rtc.pusher.listener.ILiveScreenPushListener;
import net.ralrivel.project.livesdk.core.component.rtc.pusher.param.LiveSuperPusherParam;

/**
 * 云推流器
 */
public class LiveSuperCloudPusher implements ILiveSuperPusher {

    /**
     * 推流器实例
     */
    public LiveSuperPusher pusher;

    /**
     * 构造器
     */
    public LiveSuperCloudPusher(Context context, LiveSuperPusherParam pusherParam) {
        // The context and params are handed to CloudSuperPusher and are not kept here.
        this.pusher = new CloudSuperPusher(context, pusherParam);
    }

    /**
     * 增加主播推流监听器
     */
    @Override
    public void addLivePushListener(ILivePushListener listener) {
        // Listeners are passed through as given; uniqueness and null handling depend on the
        // wrapped pusher.
        if(this.pusher != null) {
            this.pusher.addLivePushListener(listener);
        }
    }

    /**
     * 移除主播推流监听器
     */
    @Override
    public void removeLivePushListener(ILivePushListener listener) {
        if(this.pusher != null) {
            this.pusher.removeLivePushListener(listener);
        }
    }

    /**
     * 增加主播屏幕共享推流监听器
     */
    @Override
    public void addLiveScreenPushListener(ILiveScreenPushListener listener) {
        if(this.pusher != null) {
            this.pusher.addLiveScreenPushListener(listener);
        }
    }

    /**
     * 移除主播屏幕共享推流监听器
     */
    @Override
    public void removeLiveScreenPushListener(ILiveScreenPushListener listener) {
        if(this.pusher != null) {
            this.pusher.removeLiveScreenPushListener(listener);
        }
    }

    /**
     * 移除所有监听器
     */
    @Override
    public void removeAllListener() {
        // This only forwards the call; the wrapped pusher decides which listener kinds are
        // cleared.
        if(this.pusher != null) {
            this.pusher.removeAllListener();
        }
    }

    /**
     * 启动本地视频采集
     */
    @Override
    public int startCamera(boolean frontCamera) {
        int ret = -1;
        if(this.pusher != null) {
            // Without a pusher the result stays -1; otherwise the wrapped startCamera return value
            // is passed back unchanged.
            ret = this.pusher.startCamera(frontCamera);
        }
        return ret;
    }

    /**
     * 停止本地视频采集
     */
    @Override
    public int stopCamera() {
        int ret = -1;
        if(this.pusher != null) {
            // Uses the same -1 fallback as startCamera when there is no pusher.
            ret = this.pusher.stopCamera();
        }
        return ret;
    }

    /**
     * 切换摄像头
     */
    @Override
    public int switchCamera() {
        int ret = -1;
        if(this.pusher != null) {
            ret = this.pusher.switchCamera();
        }
        return ret;
    }

    /**
     * 本地摄像头是否已开启
     */
    @Override
    public boolean isLocalCameraStarted() {
        // Returns false when pusher is null, so an absent pusher reports the camera as not
        // started.
        if(this.pusher != null) {
            return this.pusher.isLocalCameraStarted();
        }
        return false;
    }

    /**
     * 开启麦克风
     */
    @Override
    public int startMicrophone() {
        int ret = -1;
        if(this.pusher != null) {
            // Returns -1 without a pusher, the same fallback as the camera methods.
            ret = this.pusher.startMicrophone();
        }
        return ret;
    }

    /**
     * 停止麦克风
     */
    @Override
    public int stopMicrophone() {
        int ret = -1;
        if(this.pusher != null) {
            ret = this.pusher.stopMicrophone();
        }
        return ret;
    }

    /**
     * 开始推流
     */
    @Override
    public void startPusher() {
        if(this.pusher != null) {
            this.pusher.startPusher();
        }
    }

    /**
     * 停止推流
     */
    @Override
    public void stopPusher() {
        if(this.pusher != null) {
            this.pusher.stopPusher();
        }
    }

    /**
     * 开始屏幕共享
     */
    @Override
    public void startScreenPusher() {
        if(this.pusher != null) {
            // Screen sharing is started separately from startPusher; each call is forwarded on its
            // own.
            this.pusher.startScreenPusher();
        }
    }

    /**
     * 停止屏幕共享
     */
    @Override
    public void stopScreenPusher() {
        if(this.pusher != null) {
            this.pusher.stopScreenPusher();
        }
    }

    /**
     * 刷新推流对象
     */
    @Override
    public void refreshPusher(ILiveCallback callback) {
        // If pusher is null the callback is dropped and never receives onSuccess or onError.
        if(this.pusher != null) {
            this.pusher.refreshPusher(callback);
        }
    }

    /**
     * 远程屏蔽/显示视频
     */
    @Override
    public void remoteMuteVideo(boolean mute) {
        if(this.pusher != null) {
            this.pusher.remoteMuteVideo(mute);
        }
    }

    /**
     * 远程屏蔽/显示音频
     */
    @Override
    public void remoteMuteAudio(boolean mute) {
        if(this.pusher != null) {
            this.pusher.remoteMuteAudio(mute);
        }
    }

    /**
     * 本地屏蔽/显示视频
     */
    @Override
    public void localMuteVideo(boolean mute, boolean mirror) {
        if(this.pusher != null) {
            this.pusher.localMuteVideo(mute, mirror);
        }
    }

    /**
     * 本地屏蔽/显示音频
     */
    @Override
    public void localMuteAudio(boolean mute) {
        if(this.pusher != null) {
            this.pusher.localMuteAudio(mute);
        }
    }

    /**
     * 是否是推流状态
     */
    @Override
    public boolean isPushing() {
        // Returns false when pusher is null, so an absent pusher reports not pushing.
        if(this.pusher != null) {
            return this.pusher.isPushing();
        }
        return false;
    }

    /**
     * 获取推流视图
     */
    @Override
    public View getPusherView() {
        // Returns null without a pusher; callers need a null check before attaching the view.
        if(this.pusher != null) {
            return this.pusher.getPusherView();
        }
        return null;
    }

    /**
     * 切换屏幕方向
     */
    @Override
    public void changeScreenOrientation(int orientation) {
        if(this.pusher != null) {
            this.pusher.changeScreenOrientation(orientation);
        }
    }

    /**
     * 销毁
     */
    @Override
    public void destroy() {
        // The field is not cleared after destroy, so later calls still go to the destroyed pusher.
        if(this.pusher != null) {
            this.pusher.destroy();
        }
    }

}
