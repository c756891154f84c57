package sdk.live.component.rtc.core.player.remote.stream.impl;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.live2.V2TXLiveCode;

import net.ralrivel.project.livesdk.core.component.rtc.player.param.LivePlayerParam;
import net.ralrivel.project.livesdk.core.statuscode.LiveSdkErrorCodeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveRTCStreamTypeEnum;
import net.ralrivel.project.livesdk.log.Logger;

import app.live.chat.session.UrlProvider;
import sdk.live.error.ErrorCodeResolver;

/**
 * 快直播（LEB）播放器：以 webrtc://lushUrlPrefix + classNo_userId 地址拉流，
 * 其余（界面、监听、暂停恢复、停止、释放）与腾讯云直播播放器相同
 */
public class LebLivePlayer extends CloudLivePlayer {

    public LebLivePlayer(Context context, LivePlayerParam playerParam) {
        super(context, playerParam);
    }

    /**
     * 开始播放
     */
    @Override
    public boolean startPlayer() {
        Logger.get().i("播放器-快直播：开始播放");
        int code = V2TXLiveCode.V2TXLIVE_ERROR_FAILED;
        try {
            if (playerParam != null) {
                playUrl = UrlProvider.UrlProviderHolder.instance.getRoomUrl(userId);
                if (isValidLebUrl(playUrl)) {
                    livePlayer.setObserver(playerObserver);
                    if (playStreamType == LiveRTCStreamTypeEnum.Video.getValue()) {
                        livePlayer.setRenderView(videoView);
                    }
                    if (livePlayer.isPlaying() != 1) {
                        code = livePlayer.startPlay(playUrl);
                    } else {
                        code = V2TXLiveCode.V2TXLIVE_OK;
                    }
                }
                if (code == V2TXLiveCode.V2TXLIVE_OK && videoPaused) {
                    pauseVideo();
                }
                if (code == V2TXLiveCode.V2TXLIVE_OK && audioPaused) {
                    pauseAudio();
                }
                if (code == V2TXLiveCode.V2TXLIVE_OK) {
                    Logger.get().i("播放器-快直播：播放启动成功，" + describeUser());
                    playing = true;
                    cancelTimeoutRefresh();
                    scheduleTimeoutRefresh();
                } else {
                    Logger.get().i("播放器-快直播：播放启动失败，" + describeUser());
                    LiveSdkErrorCodeEnum errorCodeEnum = ErrorCodeResolver.fromCloudCode(code);
                    if (errorCodeEnum == null) {
                        errorCodeEnum = LiveSdkErrorCodeEnum.RtcPlayStreamFail;
                    }
                    notifyPlayError(errorCodeEnum.getValue(), errorCodeEnum.getLabel());
                }
            }
        } catch (Exception e) {
            Logger.get().i("播放器-快直播：播放启动失败，" + describeUser() + "，e=" + e.toString());
            e.printStackTrace();
            notifyPlayError(LiveSdkErrorCodeEnum.RtcPlayStreamFail.getValue(), LiveSdkErrorCodeEnum.RtcPlayStreamFail.getLabel());
        }
        return code == V2TXLiveCode.V2TXLIVE_OK;
    }

    /**
     * 校验快直播地址：webrtc:// 开头
     */
    public final boolean isValidLebUrl(String url) {
        boolean validUrl = !TextUtils.isEmpty(url) && url.trim().toLowerCase().startsWith("webrtc://");
        if (!validUrl) {
            Logger.get().e("播放器-快直播：播放地址不合法：url=" + url);
        }
        return validUrl;
    }
}
