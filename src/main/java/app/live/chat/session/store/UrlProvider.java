/*
 * Builds stream addresses for the current class from the room info held by LiveGlobalManager,
 * joining a URL prefix, the class number and an optional user or client suffix. Any method whose
 * required holder is missing returns null, except getHostUrl, which returns an empty string.
 */
package app.live.chat.session.store;

import net.ralrivel.project.livesdk.entity.LiveSdkUserEntity;
import net.ralrivel.project.livesdk.global.LiveGlobalManager;
import net.ralrivel.project.livesdk.global.holder.LiveRoomInfoDataHolder;
import net.ralrivel.project.livesdk.global.holder.LiveRoomStatusDataHolder;
import app.live.chat.session.SessionInfo;

/**
 * 拉流 推流地址配置
 *
 */
public class UrlProvider extends app.live.chat.session.UrlProvider {

    private UrlProvider() {
    }

    @Override
    public String getRoomUrl(String cid) {
        LiveRoomInfoDataHolder roomInfo = LiveGlobalManager.getInstance().getRoomInfoHolder();
        // The session singleton is cast to UserInfoProvider to read its user; without a user no
        // address is built, though only room fields go into it.
        LiveSdkUserEntity user = ((UserInfoProvider) SessionInfo.SessionInfoHolder.instance).user;
        if (roomInfo == null || user == null) {
            return null;
        }
        return "webrtc://" + roomInfo.getLushUrlPrefix() + roomInfo.getClassNo() + "_" + cid;
    }

    @Override
    public String getBaseUrl() {
        LiveRoomInfoDataHolder roomInfo = LiveGlobalManager.getInstance().getRoomInfoHolder();
        LiveRoomStatusDataHolder roomStatusInfo = LiveGlobalManager.getInstance().getRoomStatusHolder();
        if (roomInfo == null || roomStatusInfo == null) {
            return null;
        }
        // The desk stream value is appended after a question mark, as the query part.
        return roomInfo.getLivingUrlPrefix() + roomInfo.getClassNo() + "?" + roomStatusInfo.getDeskStreamUrl();
    }

    @Override
    public String buildUrl(String userId) {
        LiveRoomInfoDataHolder roomInfo = LiveGlobalManager.getInstance().getRoomInfoHolder();
        LiveSdkUserEntity user = ((UserInfoProvider) SessionInfo.SessionInfoHolder.instance).user;
        if (roomInfo == null || user == null) {
            return null;
        }
        // With living prefix L, class 101 and user 7, the result is L101_7? followed by the user's
        // stream value.
        return roomInfo.getLivingUrlPrefix() + roomInfo.getClassNo() + "_" + userId + "?" + user.getStreamUrl();
    }

    @Override
    public String getSignedUrl(String userId) {
        LiveRoomInfoDataHolder roomInfo = LiveGlobalManager.getInstance().getRoomInfoHolder();
        if (roomInfo == null) {
            return null;
        }
        return roomInfo.getWebProtocol() + "://" + roomInfo.getLushUrlPrefix() + roomInfo.getClassNo() + "_" + userId + ".flv";
    }

    @Override
    public String getHostUrl() {
        StringBuilder sb = new StringBuilder();
        LiveRoomInfoDataHolder roomInfo = LiveGlobalManager.getInstance().getRoomInfoHolder();
        if (roomInfo != null) {
            sb.append(roomInfo.getWebProtocol());
            sb.append("://");
            sb.append(roomInfo.getLushUrlPrefix());
            sb.append(roomInfo.getClassNo());
            sb.append(".flv");
        }
        // Without room info nothing is appended, so callers get an empty string rather than null.
        return sb.toString();
    }

    public static class InstanceHolder {
        public static UrlProvider instance = new UrlProvider();
    }

}
