package sdk.live.component.rtc.core.player.remote.stream.impl;

import android.content.Context;
import android.text.TextUtils;

import net.ralrivel.project.livesdk.core.component.rtc.player.param.LivePlayerParam;
import net.ralrivel.project.livesdk.log.Logger;

import app.live.chat.session.UrlProvider;

/**
 * 快直播（LEB）播放器：以 webrtc://lushUrlPrefix + classNo_userId 地址拉流，
 * 其余（界面、监听、暂停恢复、停止、释放）与腾讯云直播播放器相同
 */
public class LebLivePlayer extends CloudLivePlayer {

    public LebLivePlayer(Context context, LivePlayerParam playerParam) {
        super(context, playerParam);
    }

    /**
     * 拼接快直播播放地址
     */
    @Override
    public String buildPlayUrl() {
        // userId is a CloudLivePlayer field; this returns whatever the shared UrlProvider gives
        // for it, unchecked, so any check is left to isValidUrl.
        return UrlProvider.UrlProviderHolder.instance.getRoomUrl(userId);
    }

    /**
     * 校验快直播地址：webrtc:// 开头
     */
    @Override
    public boolean isValidUrl(String url) {
        boolean validUrl = !TextUtils.isEmpty(url) && url.trim().toLowerCase().startsWith("webrtc://");
        if (!validUrl) {
            Logger.get().e("播放器-快直播：播放地址不合法：url=" + url);
        }
        return validUrl;
    }
}
