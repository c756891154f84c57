/*
 * Declares the instant-messaging lifecycle of a live room: init, login, joining and quitting a
 * group, logout and unInit, each except unInit reporting its outcome through an ILiveCallback. The
 * holder supplies ImManagerImpl as the shared instance.
 */
package app.live.chat.session;

import android.content.Context;

import app.live.chat.session.store.ImManagerImpl;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.config.LiveIMInitConfig;
import net.ralrivel.project.livesdk.entity.LiveLoginRoomParams;

public abstract class ImManager {

    public static class ImManagerHolder{
        public static ImManager instance = ImManagerImpl.ImManagerImplHolder.instance;
    }

    public abstract void init(Context context, LiveIMInitConfig liveIMInitConfig, final ILiveCallback callback);

    /**
     * 进入房间的功能,需要先登录到腾讯IM,再completion回调是否进入房间成功
     */
    public abstract void login(LiveLoginRoomParams loginRoomParams,final ILiveCallback callback);

    public abstract void logout(ILiveCallback liveCallback);

    /**
     * The caller supplies both the group ID and an exitRoomId string; ImManagerImpl passes both
     * straight to the SDK join request.
     */
    public abstract void joinGroup(String groupId,String exitRoomId,ILiveCallback liveCallback);

    /**
     * 退出直播间时，SDK会退出IM群组。
     */
    public abstract void quitGroup(String groupId,ILiveCallback liveCallback);

    public abstract void unInit();
}
