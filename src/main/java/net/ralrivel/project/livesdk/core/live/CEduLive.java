/*
 * Declares the public API of a live classroom engine as abstract methods, reached through one
 * shared instance that getInstance hands out. The API covers add/remove listener pairs for event
 * types, login and logout variants, room management, co-streaming, chat and muting, sign-in,
 * answer sheets, announcements, member control, raise hand, exit survey reasons, points and
 * commodities. Most operations are void and report their outcome through an ILiveCallback or
 * ILiveValueCallback. A few methods, such as getMemberInfo, getMemberList, getMemberOnlineCount
 * and getRoomInfo, return their value directly instead. cancelApplyRTC and notifyScreenRotate take
 * no callback, so callers get no completion result from them.
 */
package net.ralrivel.project.livesdk.core.live;

import java.util.List;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.callback.ILiveValueCallback;
import net.ralrivel.project.livesdk.core.live.listener.ILiveAnnounceListener;
import net.ralrivel.project.livesdk.core.live.listener.ILiveAnswerSheetListener;
import net.ralrivel.project.livesdk.core.live.listener.ILiveAwardListener;
import net.ralrivel.project.livesdk.core.live.listener.ILiveChatListener;
import net.ralrivel.project.livesdk.core.live.listener.ILiveCommodityListener;
import net.ralrivel.project.livesdk.core.live.listener.ILiveLotteryListener;
import net.ralrivel.project.livesdk.core.live.listener.ILiveMemberListener;
import net.ralrivel.project.livesdk.core.live.listener.ILiveRTCListener;
import net.ralrivel.project.livesdk.core.live.listener.ILiveRaiseHandListener;
import net.ralrivel.project.livesdk.core.live.listener.ILiveRoomListener;
import net.ralrivel.project.livesdk.core.live.listener.ILiveSignInListener;
import net.ralrivel.project.livesdk.entity.LiveAnswerSheetAnswerEntity;
import net.ralrivel.project.livesdk.entity.LiveAttendingSignDataEntity;
import net.ralrivel.project.livesdk.entity.LiveAutoLoginInfoEntity;
import net.ralrivel.project.livesdk.entity.LiveChatMessageDataEntity;
import net.ralrivel.project.livesdk.entity.LiveClassStatusParamsEntity;
import net.ralrivel.project.livesdk.entity.LiveCommodityResultEntity;
import net.ralrivel.project.livesdk.entity.LiveLoginInfoEntity;
import net.ralrivel.project.livesdk.entity.LiveLoginResultEntity;
import net.ralrivel.project.livesdk.entity.LiveLoginTenantDataEntity;
import net.ralrivel.project.livesdk.entity.LiveMemberSignInDataEntity;
import net.ralrivel.project.livesdk.entity.LivePointDataEntity;
import net.ralrivel.project.livesdk.entity.LivePublishAnnounceParamsEntity;
import net.ralrivel.project.livesdk.entity.LivePublishAnswerSheetParamsEntity;
import net.ralrivel.project.livesdk.entity.LivePublishSignInParamsEntity;
import net.ralrivel.project.livesdk.entity.LiveRoomDataEntity;
import net.ralrivel.project.livesdk.entity.LiveRoomInfoEntity;
import net.ralrivel.project.livesdk.entity.LiveSaveRoomParamsEntity;
import net.ralrivel.project.livesdk.entity.LiveSessionUserEntity;
import net.ralrivel.project.livesdk.entity.LiveSignInInfoEntity;
import net.ralrivel.project.livesdk.entity.LiveSystemLoginInfoEntity;
import net.ralrivel.project.livesdk.entity.LiveSystemLoginResultEntity;
import net.ralrivel.project.livesdk.entity.LiveTicketLoginInfoEntity;
import net.ralrivel.project.livesdk.entity.LiveUpdateRoomParamsEntity;
import net.ralrivel.project.livesdk.network.status.listener.ILiveNetworkStatusListener;

/**
 * 实时直播引擎接口
 */
public abstract class CEduLive {
    //#################################################################
    //
    // 初始化、鉴权、进入房间、用户相关、通用方法
    //
    //#################################################################
    public static CEduLive getInstance() {
        // Each call reads the holder's field again rather than keeping a cached value. The first
        // call makes the JVM initialize InstanceHolder, and that is the point where the
        // implementation's instance is read. The JVM's class-initialization lock means this read
        // runs only once, even when several threads make their first call at the same time.
        // Callers receive the abstract type, so they can use only the methods declared here.
        return InstanceHolder.instance;
    }

    // 单例持有类
    public static class InstanceHolder {
        /**
         * This copies the reference held by CEduLiveImpl.SingletonHolder once, when this holder
         * class is first set up. If that field is later given a new value, this copy does not
         * change. Because this field is public and not final, any code can assign it, and
         * getInstance will return the new value from then on. Keep this assignment as the field's
         * initializer rather than moving it into CEduLive itself. Otherwise loading the abstract
         * class would pull in the implementation class early.
         */
        public static CEduLive instance = CEduLiveImpl.SingletonHolder.INSTANCE;
    }

    // 添加直播聊天监听
    public abstract void addLiveChatListener(ILiveChatListener listener);

    // 移除直播聊天监听
    public abstract void removeLiveChatListener(ILiveChatListener listener);

    // 添加签到监听
    public abstract void addLiveSignInListener(ILiveSignInListener listener);

    // 移除签到监听
    public abstract void removeLiveSignInListener(ILiveSignInListener listener);

    // 添加直播答题卡监听
    public abstract void addLiveAnswerSheetListener(ILiveAnswerSheetListener listener);

    // 移除直播答题卡监听
    public abstract void removeLiveAnswerSheetListener(ILiveAnswerSheetListener listener);

    // 添加公告监听
    public abstract void addLiveAnnounceListener(ILiveAnnounceListener listener);

    // 移除公告监听
    public abstract void removeLiveAnnounceListener(ILiveAnnounceListener listener);

    // 添加房间内成员相关监听：上下线、角色变更等
    public abstract void addLiveMemberListener(ILiveMemberListener listener);

    // 移除房间内成员相关监听：上下线、角色变更等
    public abstract void removeLiveMemberListener(ILiveMemberListener listener);

    // 添加音视频连麦监听
    public abstract void addLiveRTCListener(ILiveRTCListener listener);

    // 移除音视频连麦监听
    public abstract void removeLiveRTCListener(ILiveRTCListener listener);

    // 添加房间状态监听
    public abstract void addLiveRoomListener(ILiveRoomListener listener);

    // 移除房间状态监听
    public abstract void removeLiveRoomListener(ILiveRoomListener listener);

    // 添加举手监听
    public abstract void addLiveRaiseHandListener(ILiveRaiseHandListener listener);

    // 移除举手监听
    public abstract void removeLiveRaiseHandListener(ILiveRaiseHandListener listener);

    // 添加抽奖监听
    public abstract void addLiveLotteryListener(ILiveLotteryListener listener);

    // 移除抽奖监听
    public abstract void removeLiveLotteryListener(ILiveLotteryListener listener);

    // 添加授权相关监听
    public abstract void addLiveAwardListener(ILiveAwardListener listener);

    // 移除授权监听
    public abstract void removeLiveAwardListener(ILiveAwardListener listener);

    // 添加网络状态监听
    public abstract void addLiveNetworkStatusListener(ILiveNetworkStatusListener listener);

    // 移除网络状态监听
    public abstract void removeLiveNetworkStatusListener(ILiveNetworkStatusListener listener);

    // 添加商品监听
    public abstract void addLiveCommodityListener(ILiveCommodityListener listener);

    // 移除商品监听
    public abstract void removeLiveCommodityListener(ILiveCommodityListener listener);

    // 获取机构列表
    public abstract void getTenantList(ILiveValueCallback<List<LiveLoginTenantDataEntity>> callback);

    // 系统登录
    public abstract void systemLogin(LiveSystemLoginInfoEntity liveSystemLoginInfo,
                                     ILiveValueCallback<LiveSystemLoginResultEntity> callback);

    // 系统登出
    public abstract void systemLogout(ILiveCallback callback);

    // ID 方式登录
    public abstract void login(LiveLoginInfoEntity liveLoginInfo, ILiveValueCallback<LiveLoginResultEntity> callback);

    // Ticket 方式登录
    public abstract void loginByTicket(LiveTicketLoginInfoEntity liveTicketLoginInfo,
                                       ILiveValueCallback<LiveLoginResultEntity> callback);

    // userToken 自动登录
    public abstract void autoLogin(LiveAutoLoginInfoEntity liveAutoLoginInfo,
                                   ILiveValueCallback<LiveLoginResultEntity> callback);

    // 登出
    public abstract void logout(ILiveCallback callback);

    // 初始化
    public abstract void init(ILiveCallback callback);

    // 获取房间列表
    public abstract void getRoomList(String appId, ILiveValueCallback<List<LiveRoomDataEntity>> callback);

    // 删除房间
    public abstract void removeRoom(String roomId, ILiveCallback callback);

    // 保存房间
    public abstract void saveRoom(LiveSaveRoomParamsEntity liveSaveRoomParams, ILiveCallback callback);

    // 修改房间
    public abstract void updateRoom(LiveUpdateRoomParamsEntity liveUpdateRoomParams, ILiveCallback callback);

    // 根据 ID 获取房间
    public abstract void getRoom(String roomId, ILiveValueCallback<LiveRoomDataEntity> callback);

    // 获取房间
    public abstract void initRoom(ILiveValueCallback<LiveRoomInfoEntity> callback);

    // 下课了
    public abstract void classOver(ILiveCallback callback);

    // 开始上课
    public abstract void startClass(LiveClassStatusParamsEntity liveClassStatusParams, ILiveCallback callback);

    // 下课
    public abstract void endClass(LiveClassStatusParamsEntity liveClassStatusParams, ILiveCallback callback);

    //#################################################################
    //
    // 连麦相关接口方法
    //
    //#################################################################
    // 申请连麦
    public abstract void applyRTC(ILiveCallback callback);

    // 取消申请连麦
    public abstract void cancelApplyRTC();

    // 挂断申请的连麦
    public abstract void hungUpRTC(ILiveCallback callback);

    // 同意被邀请连麦
    public abstract void acceptInviteRTC(ILiveCallback callback);

    // 拒绝被邀请连麦
    public abstract void refuseInviteRTC(ILiveCallback callback);

    // 同意成为主讲人
    public abstract void acceptMainStreamer(ILiveCallback callback);

    // 拒绝成为主讲人
    public abstract void refuseMainStreamer(ILiveCallback callback);

    // 通知订阅人刷新视频流
    public abstract void notifyRemoteRefreshStream(int refreshType, ILiveCallback callback);

    // 修改全员连麦状态
    public abstract void updateClassRTCStatus(int permission, int memberId, ILiveCallback callback);

    // 同意观众的连麦申请
    public abstract void acceptApplyRTC(int audienceId, ILiveCallback callback);

    // 拒绝观众的连麦申请
    public abstract void refuseApplyRTC(int audienceId, ILiveCallback callback);

    // 邀请观众连麦
    public abstract void inviteRTC(int audienceId, int rtcType, ILiveCallback callback);

    // 取消邀请观众连麦
    public abstract void cancelInviteRTC(int audienceId, int rtcType, ILiveCallback callback);

    //#################################################################
    //
    // 聊天相关接口方法，历史消息、发送IM消息、禁言
    //
    //#################################################################
    // 获取历史消息
    public abstract void getHistoryMessageList(int pageSize,
                                               int sequence,
                                               boolean isTeacher,
                                               ILiveValueCallback<List<LiveChatMessageDataEntity>> callback);

    // 发送消息
    public abstract void sendMessage(int messageType,
                                     String messageContent,
                                     int receiverType,
                                     String golbalSerialNumber,
                                     String messageId,
                                     ILiveValueCallback<LiveChatMessageDataEntity> callback);

    // 修改个人禁言状态
    public abstract void updatePersonalForbidWordsStatus(int audienceId, int talkStatus, ILiveCallback callback);

    // 修改全员禁言状态
    public abstract void updateGroupForbidWordsStatus(int talkStatus, ILiveCallback callback);

    //#################################################################
    //
    // 点名签到相关接口方法
    //
    //#################################################################
    // 主动签到
    public abstract void signIn(LiveSignInInfoEntity liveSignInInfo, ILiveCallback callback);

    // 获取签到列表
    public abstract void getSignList(ILiveValueCallback<List<LiveAttendingSignDataEntity>> callback);

    // 发布签到
    public abstract void publishSign(LivePublishSignInParamsEntity livePublishSignInParams,
                                     ILiveValueCallback<String> callback);

    // 停止签到
    public abstract void finishSign(String signId, ILiveCallback callback);

    // 获取签到成员列表
    public abstract void getMemberSignList(String signId,
                                           ILiveValueCallback<List<LiveMemberSignInDataEntity>> callback);

    //#################################################################
    //
    // 在线答题卡相关接口方法
    //
    //#################################################################
    // 提交答题卡
    public abstract void submitAnswerSheet(LiveAnswerSheetAnswerEntity liveAnswerSheetAnswer,
                                           ILiveValueCallback<List<String>> callback);

    // 发布答题卡
    public abstract void publishAnswerSheet(LivePublishAnswerSheetParamsEntity livePublishAnswerSheetParams,
                                            ILiveValueCallback<String> callback);

    // 结束答题
    public abstract void finishAnswerSheet(String answerSheetId, List<String> answers, ILiveCallback callback);

    // 关闭答题卡
    public abstract void closeAnswerSheet(ILiveCallback callback);

    //#################################################################
    //
    // 公告相关接口方法，获取公告、发布公告
    //
    //#################################################################
    // 获取公告
    public abstract void getAnnouncement(ILiveValueCallback<String> callback);

    // 发布公告
    public abstract void publishAnnouncement(LivePublishAnnounceParamsEntity livePublishAnnounceParams,
                                             ILiveValueCallback<Integer> callback);

    //#################################################################
    //
    // 房间内用户相关
    //
    //#################################################################
    // 根据用户 ID 获得用户信息
    public abstract LiveSessionUserEntity getMemberInfo(String identity);

    // 根据用户 ID 获得用户信息
    public abstract LiveSessionUserEntity getMemberInfo(int audienceId);

    // 获取房间内用户列表
    public abstract List<LiveSessionUserEntity> getMemberList();

    // 获取房间内在线用户列表
    public abstract void getMemberOnlineList(ILiveValueCallback<List<LiveSessionUserEntity>> callback);

    // 获取房间内在线用户数量
    public abstract int getMemberOnlineCount();

    // 获取对某位老师的评价信息
    public abstract void getTeacherRemark(String teacherId, ILiveValueCallback<String> callback);

    // 踢人
    public abstract void kickOutMember(int audienceId, ILiveCallback callback);

    // 禁止观众进入房间
    public abstract void forbidMemberEnterRoom(int audienceId, ILiveCallback callback);

    // 主动某个观众下麦
    public abstract void hungUpMemberRTC(int audienceId, ILiveCallback callback);

    // 设置主讲人
    public abstract void settingMainStreamer(ILiveCallback callback);

    // 邀请某个学生成为主讲
    public abstract void inviteMainStreamer(int audienceId, ILiveCallback callback);

    // 主动多个观众下麦
    public abstract void hungUpMembersRTC(List<Integer> userIdentityList, ILiveCallback callback);

    // 批量修改全员禁音状态
    public abstract void updateClassForbidVoiceStatus(int classForbidVoiceStatus, ILiveCallback callback);

    // 修改某个人的禁音状态
    public abstract void muteMemberAudio(int audienceId, boolean forbidAudio, ILiveCallback callback);

    //#################################################################
    //
    // 房间属性相关接口方法
    //
    //#################################################################
    // 获取房间信息
    public abstract LiveRoomInfoEntity getRoomInfo();

    //#################################################################
    //
    // 举手相关接口方法
    //
    //#################################################################
    // 申请举手发言
    public abstract void raiseHand(ILiveCallback callback);

    // 取消申请举手发言
    public abstract void cancelRaiseHand(ILiveCallback callback);

    // 修改全员举手状态
    public abstract void updateClassRaiseHandStatus(int classRaiseHandStatus, ILiveCallback callback);

    // 学生屏幕横竖屏切换通知
    public abstract void notifyScreenRotate(int screenRotate);

    //#################################################################
    //
    // 问卷调查相关接口方法
    //
    //#################################################################
    // 保存问卷调查原因
    public abstract void saveExitReason(int source, String reasonId, String otherReason, ILiveCallback callback);

    //#################################################################
    //
    // 打赏积分相关接口方法
    //
    //#################################################################
    // 打赏积分
    public abstract void saveLivePoint(int sourceType,
                                       String comments,
                                       ILiveValueCallback<LivePointDataEntity> callback);

    // 删除打赏积分
    public abstract void deleteLivePoint(String recordId, ILiveCallback callback);

    // 获取积分列表
    public abstract void getLivePointList(ILiveValueCallback<List<LivePointDataEntity>> callback);

    //#################################################################
    //
    // 直播带货相关接口方法
    //
    //#################################################################
    // 获取简版商品列表信息
    public abstract void getCommodityList(ILiveValueCallback<List<LiveCommodityResultEntity>> callback);
}
