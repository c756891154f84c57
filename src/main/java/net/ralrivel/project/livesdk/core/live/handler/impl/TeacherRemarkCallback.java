/*
 * Finishes announcing a session user as online after the remark lookup. On success the result
 * becomes the user's remark and, when the room status holder exists, the teacher remark as well.
 * Both paths end in notifyMemberOnline, so a failed lookup still announces the user, just without
 * a remark.
 */
package net.ralrivel.project.livesdk.core.live.handler.impl;

import net.ralrivel.project.livesdk.callback.ILiveValueCallback;
import net.ralrivel.project.livesdk.entity.LiveSessionUserEntity;
import net.ralrivel.project.livesdk.global.LiveGlobalManager;
import net.ralrivel.project.livesdk.global.holder.LiveRoomStatusDataHolder;

public class TeacherRemarkCallback implements ILiveValueCallback<String> {
    public final LiveMemberHandler this$0;
    public final LiveSessionUserEntity val$sessionUser;

    public TeacherRemarkCallback(LiveMemberHandler handler, LiveSessionUserEntity sessionUser) {
        this$0 = handler;
        val$sessionUser = sessionUser;
    }

    @Override
    public void onSuccess(String result) {
        val$sessionUser.setRemark(result);
        LiveRoomStatusDataHolder dataHolder = LiveGlobalManager.getInstance().getRoomStatusHolder();
        if (dataHolder != null) {
            dataHolder.setTeacherRemark(result);
        }
        this$0.notifyMemberOnline(val$sessionUser);
    }

    @Override
    public void onError(int errCode, String errMsg) {
        this$0.notifyMemberOnline(val$sessionUser);
    }
}
