/*
 * Declares the sign-in contract. Students sign in with an info entity. Publishing a sign-in from a
 * params entity yields a string, and finishSign and getMemberSignList each take a string id.
 * getSignList returns the attending-sign list, and getMemberSignList returns member sign-in
 * records for one id. Listener registration comes as an add/remove pair, and every other call
 * answers through a callback.
 */
package net.ralrivel.project.livesdk.core.live.handler;

import java.util.List;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.callback.ILiveValueCallback;
import net.ralrivel.project.livesdk.core.live.listener.ILiveSignInListener;
import net.ralrivel.project.livesdk.entity.LiveAttendingSignDataEntity;
import net.ralrivel.project.livesdk.entity.LiveMemberSignInDataEntity;
import net.ralrivel.project.livesdk.entity.LivePublishSignInParamsEntity;
import net.ralrivel.project.livesdk.entity.LiveSignInInfoEntity;

public interface ILiveSignInHandler extends ILiveBaseHandler {

    /** 添加签到监听 */
    void addLiveSignInListener(ILiveSignInListener listener);

    /** 移除签到监听 */
    void removeLiveSignInListener(ILiveSignInListener listener);

    /** (学生)签到 */
    void signIn(LiveSignInInfoEntity liveSignInInfo, ILiveCallback callback);

    /** 获取签到列表 */
    void getSignList(ILiveValueCallback<List<LiveAttendingSignDataEntity>> callback);

    /** 发布签到 */
    void publishSign(LivePublishSignInParamsEntity liveSignInParams, ILiveValueCallback<String> callback);

    /** 完成签到 */
    void finishSign(String id, ILiveCallback callback);

    /** 获取成员签到列表 */
    void getMemberSignList(String id, ILiveValueCallback<List<LiveMemberSignInDataEntity>> callback);

}
