/*
 * Declares the member contract, which mixes synchronous lookups with asynchronous calls.
 * getMemberInfo, getMemberList and getMemberOnlineCount return directly, whereas the online member
 * list and a teacher remark arrive through value callbacks. receiveMemberList accepts a raw JSON
 * string, and memberOnline and memberOffline take a member id; none of these three has a callback.
 * Kick-out and entry bans report through a plain callback.
 */
package net.ralrivel.project.livesdk.core.live.handler;

import java.util.List;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.callback.ILiveValueCallback;
import net.ralrivel.project.livesdk.core.live.listener.ILiveMemberListener;
import net.ralrivel.project.livesdk.entity.LiveSessionUserEntity;

public interface ILiveMemberHandler extends ILiveBaseHandler {

    /** 添加成员监听 */
    void addLiveMemberListener(ILiveMemberListener listener);

    /** 移除成员监听 */
    void removeLiveMemberListener(ILiveMemberListener listener);

    /** 接收成员列表数据 */
    void receiveMemberList(String json);

    /** 获取成员信息 */
    LiveSessionUserEntity getMemberInfo(int memberId);

    /**
     * Overload of the lookup above, keyed by a string user id instead of an integer member id.
     */
    LiveSessionUserEntity getMemberInfo(String userId);

    /** 获取成员信息列表 */
    List<LiveSessionUserEntity> getMemberList();

    /** 获取在线成员信息列表 */
    void getMemberOnlineList(ILiveValueCallback<List<LiveSessionUserEntity>> callback);

    /** 获取在线成员人数 */
    int getMemberOnlineCount();

    /** 获取老师备注名称 */
    void getTeacherRemark(String userId, ILiveValueCallback<String> callback);

    /** 通知客户端，成员上线了 */
    void memberOnline(int memberId);

    /** 通知客户端，成员下线了 */
    void memberOffline(int memberId);

    /** 将成员踢出课堂 */
    void kickOutMember(int memberId, ILiveCallback callback);

    /** 禁止成员进入课堂 */
    void forbidMemberEnterRoom(int memberId, ILiveCallback callback);

}
