/*
 * Runnable that parses a JSON list of session users from a response and passes each user to the
 * member handler's online or offline queue, according to the user's status. The constructor only
 * stores both references, and all parsing and queuing happens in run, so the work runs on
 * whichever thread executes it.
 */
package app.live.chat.history;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import net.ralrivel.project.livesdk.core.live.handler.impl.LiveMemberHandler;
import net.ralrivel.project.livesdk.dictionary.LiveOnlineStatusEnum;
import net.ralrivel.project.livesdk.entity.LiveSessionUserEntity;
import net.ralrivel.project.livesdk.network.http.entity.CommonJsonStringEntity;
import net.ralrivel.project.livesdk.utils.LiveGsonUtils;

/**
 * Function:通知成员状态任务包装类
 *
 */
public class MemberStatusDispatcher implements Runnable {

    public final LiveMemberHandler listener;
    public final CommonJsonStringEntity response;

    /**
     * Both arguments are used in run(); listener receives the online and offline users.
     */
    public MemberStatusDispatcher(LiveMemberHandler listener, CommonJsonStringEntity response) {
        this.listener = listener;
        this.response = response;
    }

    @Override
    public void run() {
        List<LiveSessionUserEntity> list = LiveGsonUtils.fromJson(response.getJsonString(), new TypeToken<List<LiveSessionUserEntity>>() {
        });
        // A null or empty parse result ends the run with nothing queued.
        if (null == list || list.isEmpty()) {
            return;
        }
        for (LiveSessionUserEntity user : list) {
            // Users whose status matches neither the online nor the offline value are skipped.
            if (user.getStatus() == LiveOnlineStatusEnum.Online.getValue()) {
                listener.enqueueOnline(user);
            } else if (user.getStatus() == LiveOnlineStatusEnum.Offline.getValue()) {
                listener.enqueueOffline(user);
            }
        }
    }
}
