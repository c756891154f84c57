package net.ralrivel.project.livesdk.core.live.handler.impl;

import support.util.error.report.ErrorReporter;
import app.live.chat.router.LiveHandlerProvider;
import app.live.chat.session.SessionInfo;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.core.live.handler.ILiveRTCHandler;
import net.ralrivel.project.livesdk.core.live.listener.ILiveRTCListener;
import net.ralrivel.project.livesdk.core.statuscode.LiveSdkErrorCodeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveBooleanEnum;
import net.ralrivel.project.livesdk.dictionary.LiveClassRoomStateEnum;
import net.ralrivel.project.livesdk.dictionary.LiveMessageEnum;
import net.ralrivel.project.livesdk.dictionary.LiveRTCStreamTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveRoleTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveStreamTypeEnum;
import net.ralrivel.project.livesdk.entity.LiveSessionUserEntity;
import net.ralrivel.project.livesdk.global.LiveGlobalManager;
import net.ralrivel.project.livesdk.log.Logger;
import net.ralrivel.project.livesdk.network.http.api.HttpUtil;
import net.ralrivel.project.livesdk.network.http.callback.HttpCallback;
import net.ralrivel.project.livesdk.network.http.entity.BaseResponseEntity;
import net.ralrivel.project.livesdk.network.http.entity.CommonJsonStringEntity;
import net.ralrivel.project.livesdk.utils.LiveStringUtil;

public class LiveRTCHandler extends LiveBaseHandler implements ILiveRTCHandler{

	//监听器列表
	public LinkedList<WeakReference<ILiveRTCListener>> listeners = new LinkedList<WeakReference<ILiveRTCListener>>();

    //更新推流状态变更消息
    @Override
    public void updateMemberStreamStatus(int uid, int status) {
        try{
            Logger.get().i("推流：更新成员推流状态，userIndex="+uid+",status="+status);

            // No stream status is applied before the room is initialized; the update is dropped,
            // not queued.
            if(!LiveGlobalManager.getInstance().getUserStatusHolder().isRoomInited()){
                Logger.get().i("直播间未初始化，不能更新成员推流状态");
                return ;
            }

            if(status == LiveBooleanEnum.True.getValue()){
                LiveSessionUserEntity userEntity = LiveGlobalManager.getInstance().getRoomDataHolder().getSessionUser(uid);
                if(userEntity != null){
                    int memberRoleType = userEntity.getRoleType();
                    String memberId = userEntity.getId();

                    // A teacher counts only if its index equals the room's recorded teacher index;
                    // students and honored guests pass on role alone.
                    if((memberRoleType == LiveRoleTypeEnum.Teacher.getValue() && uid == LiveGlobalManager.getInstance().getRoomStatusHolder().getTeacherIndex()) || memberRoleType == LiveRoleTypeEnum.Student.getValue() || memberRoleType == LiveRoleTypeEnum.HonoredGuest.getValue()){
                        //不重复处理
                        if(!LiveGlobalManager.getInstance().getRoomDataHolder().isLiving(uid)){
                            //上课状态
                            int classState = LiveGlobalManager.getInstance().getRoomStatusHolder().getClassState();
                            //音视频推流状态
                            int streamType = LiveGlobalManager.getInstance().getRoomStatusHolder().getStreamType();
                           //处于上课状态
                            if(classState == LiveClassRoomStateEnum.Started.getValue()){
                                if(memberRoleType == LiveRoleTypeEnum.Teacher.getValue()){
                                    // The member is marked living before listeners are notified,
                                    // so listeners that query isLiving see the new state.
                                    markMemberLiving(uid);

                                    notifyRecvMemberStreamOn(uid);
                                }else if(memberRoleType == LiveRoleTypeEnum.Student.getValue() || memberRoleType == LiveRoleTypeEnum.HonoredGuest.getValue()){
                                    //处于音视频连麦许可状态
                                    if(streamType != LiveStreamTypeEnum.NoLiving.getValue()){
                                        markMemberLiving(uid);
                                        notifyRecvMemberStreamOn(uid);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // An "off" status is acted on only for members previously marked living, so a repeated
            // "off" is a no-op.
            if(status == LiveBooleanEnum.False.getValue()){
                //已经开始过流
                if(LiveGlobalManager.getInstance().getRoomDataHolder().isLiving(uid)){
                    removeMemberLiving(uid);

                    notifyRecvMemberStreamOff(uid);

                    int lastMainStreamerIndex = LiveGlobalManager.getInstance().getRoomStatusHolder().getLastMainStreamerIndex();
                    // Dropping the last main streamer also tells listeners that no main streamer
                    // remains; index 0 or less never matches.
                    if(uid > 0 && uid == lastMainStreamerIndex){
                        notifyRecvCancelMainStreamer(uid);

                        notifyRecvNoMainStreamer();
                    }
                }
            }
        }catch (Exception ex){
            ErrorReporter.report(ex, Logger.get());
        }
    }

    //更新成员流状态
    @Override
    public synchronized void updateMemberSubStreamStatus(int uid, int status) {
        try{
            Logger.get().i("推流：更新成员屏幕共享推流状态，userIndex="+uid+",status="+status);

            if(!LiveGlobalManager.getInstance().getUserStatusHolder().isRoomInited()){
                Logger.get().i("推流：直播间未初始化，不能更新成员屏幕共享推流状态");
                return ;
            }

            // The current login user is matched by comparing the member index with getSdkAppId(),
            // so a status for the current user drives local screen capture, while any other index
            // only updates room state and notifies listeners.
            int sdkAppId = SessionInfo.SessionInfoHolder.instance.getSdkAppId();
            if(uid == sdkAppId){
                int shareDesk = LiveGlobalManager.getInstance().getUserStatusHolder().getShareDesk();
                if(shareDesk == status){
                    Logger.get().i("推流：更新当前登录用户屏幕共享推流状态，状态没有改变，不更新，status="+status+",shareDesk="+shareDesk);
                    return ;
                }
                // The branch follows the stored user-level shareDesk value, not the incoming
                // status; the early return above has already ensured the two differ.
                if(shareDesk == LiveBooleanEnum.True.getValue()){
                    Logger.get().i("推流：更新当前登录用户屏幕共享推流状态为开启，userIndex="+uid+",status="+status);
                    userStartScreenCapture(null);
                }else if(shareDesk == LiveBooleanEnum.False.getValue()){
                    Logger.get().i("推流：更新当前登录用户屏幕共享推流状态为关闭，userIndex="+uid+",status="+status);
                    userStopScreenCapture(null);
                }
            }else{
                // Remote members are compared against the room-level shareDesk flag, which is
                // separate from the user-level flag used for the current user.
                int shareDesk = LiveGlobalManager.getInstance().getRoomStatusHolder().getShareDesk();
                if(shareDesk == status){
                    Logger.get().i("推流：更新成员屏幕共享推流状态，状态没有改变，不更新，status="+status+",shareDesk="+shareDesk);
                    return ;
                }

                if(status == LiveBooleanEnum.True.getValue()){
                    Logger.get().i("推流：更新成员屏幕共享推流状态为打开，userIndex="+uid+",status="+status);
                    LiveGlobalManager.getInstance().getRoomStatusHolder().setShareDesk(LiveBooleanEnum.True.getValue());
                    if((LiveGlobalManager.getInstance().getRoomStatusHolder().getClassState() == LiveClassRoomStateEnum.Started.getValue())){

                        // The sub-stream-on notification is sent only when the member handler
                        // knows this index; an unknown index still leaves the room flag set to
                        // True.
                        final LiveSessionUserEntity teacherUserData = LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMemberHandler().getMemberInfo(uid);
                        if(teacherUserData != null){
                            notifyRecvMemberSubStreamOn(uid);
                        }

                        // Returning here keeps the stream-on notification to the case where the
                        // class has started; when it has not, only the room flag is set.
                        return;
                    }
                }else if(status == LiveBooleanEnum.False.getValue()){
                    Logger.get().i("推流：更新成员屏幕共享推流状态为关闭，userIndex="+uid+",status="+status);
                    LiveGlobalManager.getInstance().getRoomStatusHolder().setShareDesk(LiveBooleanEnum.False.getValue());

                    notifyRecvMemberSubStreamOff(uid);
                }
            }
        }catch (Exception ex){
            ErrorReporter.report(ex, Logger.get());
        }
    }

    //推送RTC已上麦的流
    @Override
    public void pushRTCConnectedStream(){
        try{
            int forbidVoice = LiveGlobalManager.getInstance().getRoomStatusHolder().getForbidVoice();

            List<LiveSessionUserEntity> rtcConnectedUsers = LiveGlobalManager.getInstance().getRoomDataHolder().listUserRTCConnected();
            if(rtcConnectedUsers != null && !rtcConnectedUsers.isEmpty()){
                for(LiveSessionUserEntity user : rtcConnectedUsers){
                    int roleType = user.getRoleType();
                    int userIndex = user.getIndex();

                    int userForbidVoice = user.getForbidVoice();
                    int userForbidVideo = user.getForbidVideo();

                    // The current user's own entry is not replayed as a remote stream;
                    // rtcReConnected() handles it instead, and continue skips the main-streamer
                    // check below for that entry.
                    if(user.getIndex() == SessionInfo.SessionInfoHolder.instance.getSdkAppId()){
                        rtcReConnected();
                        continue;
                    }else{
                        // Each connected member is replayed through updateMemberStreamStatus, so
                        // the same role, class-state and stream-type checks decide whether the
                        // member is marked living.
                        updateMemberStreamStatus(userIndex, LiveBooleanEnum.True.getValue());

                        // A room-wide voice ban applies to everyone except teachers, while a
                        // per-user voice ban applies to any role.
                        if((roleType != LiveRoleTypeEnum.Teacher.getValue() && forbidVoice == LiveBooleanEnum.True.getValue()) || userForbidVoice == LiveBooleanEnum.True.getValue()){
                            updateMemberForbidVoiceStatus(userIndex, true);
                        }

                        if(userForbidVideo == LiveBooleanEnum.True.getValue()){
                            updateMemberForbidVideoStatus(userIndex, true);
                        }
                    }

                    //更新最后设置的主屏成员数据
                    if(userIndex == LiveGlobalManager.getInstance().getRoomStatusHolder().getMainStreamerIndex()){
                        updateMainStreamer(userIndex);
                    }
                }
            }

            //上课状态
            int classState = LiveGlobalManager.getInstance().getRoomStatusHolder().getClassState();
            // Screen-share streams are restored only while the class is started; the member
            // streams above are processed regardless.
            if(classState != LiveClassRoomStateEnum.Started.getValue()){
                return ;
            }

            //主讲人
            final int lastMainStreamerIndex = LiveGlobalManager.getInstance().getRoomStatusHolder().getMainStreamerIndex();
            final String lastMainStreamerId = LiveGlobalManager.getInstance().getRoomStatusHolder().getMainStreamer();
            //处理屏幕推流
            int shareDesk = LiveGlobalManager.getInstance().getRoomStatusHolder().getShareDesk();
            // An index of 0 or less means there is no main streamer, so no sub stream is
            // announced.
            if(shareDesk == LiveBooleanEnum.True.getValue() && lastMainStreamerIndex > 0){
                if(!LiveStringUtil.isNotEmpty(lastMainStreamerId)){
                    return ;
                }

                // The current user's own screen share is not announced to local listeners as a
                // remote sub stream.
                if(lastMainStreamerIndex != SessionInfo.SessionInfoHolder.instance.getSdkAppId()){
                    notifyRecvMemberSubStreamOn(lastMainStreamerIndex);
                }
            }
        }catch (Exception ex){
            ErrorReporter.report(ex, Logger.get());
        }
    }

    //通知远程用户刷新拉流
    @Override
    public void notifyRemoteRefreshStream(int userIndex, ILiveCallback callback) {
        try{
            Logger.get().i("推流：执行当前登录用户通知刷新拉流广播流程开始");

            sendRefreshStreamMessage(userIndex, callback);
            Logger.get().i("执行当前登录用户通知刷新拉流广播流程结束");
        }catch (Exception ex){
            ErrorReporter.report(ex, Logger.get());
        }
    }

    /*******************************************RTC调用命令列表********************************************/

    //更新当前登录用户上课开关状态
    @Override
    public void updateClassRTCStatus(final int streamType, final int status, final ILiveCallback callback) {
        try{
            Logger.get().i("执行当前登录用户保存直播间连麦开关状态流程开始");

            // The request type defaults to NoLiving, so status False, or any stream type other
            // than Video or Audio, closes connected mic.
            int type = LiveStreamTypeEnum.NoLiving.getValue();
            if(streamType == LiveRTCStreamTypeEnum.Video.getValue() && status == LiveBooleanEnum.True.getValue()){
                type = LiveStreamTypeEnum.Video.getValue();
            }else if(streamType == LiveRTCStreamTypeEnum.Audio.getValue() && status == LiveBooleanEnum.True.getValue()){
                type = LiveStreamTypeEnum.Audio.getValue();
            }

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("tenant", SessionInfo.SessionInfoHolder.instance.getUserSig());
            params.put("classId", LiveGlobalManager.getInstance().getRoomInfoHolder().getLiveClassId());
            params.put("index", String.valueOf(SessionInfo.SessionInfoHolder.instance.getSdkAppId()));
            params.put("type", String.valueOf(type));

            HttpUtil.request(handlerId, "provider.teacher.liveroom.permitLiving", "1.0", params, new HttpCallback() {
                @Override
                public void onRequestError(String errCode, String errMsg) {
                    Logger.get().i(ErrorReporter.wrap("执行当前登录用户保存直播间连麦开关状态保存失败:status=").append(status).append(",errCode=").append(errCode).append(",errMsg=").append(errMsg).toString());

                    if(callback != null){
                        // The error reported depends on the direction of the change: opening or
                        // closing the switch.
                        LiveSdkErrorCodeEnum retError = LiveSdkErrorCodeEnum.RtcCloseRTCSwitchFail;
                        if(status == LiveBooleanEnum.True.getValue()){
                            retError = LiveSdkErrorCodeEnum.RtcOpenRTCSwitchFail;
                        }

                        if(retError != null){
                            callback.onError(retError.getValue(), retError.getLabel());
                        }
                    }
                }

                @Override
                public void onRequestSuccess(BaseResponseEntity entity) {
                    CommonJsonStringEntity responseEntity = (CommonJsonStringEntity)entity;

                    Logger.get().i(ErrorReporter.wrap("执行当前登录用户保存直播间连麦开关状态保存成功：status=").append(status).toString());

                    // Local RTC state is updated only after the server accepts the change, and
                    // only then is the switch-state broadcast sent.
                    updateRTCStatus(streamType, status);

                    //发送更新RTC开关状态通知
                    sendUpdateRTCSwitchState(streamType, status, callback);
                }
            });

            Logger.get().i("执行当前登录用户保存直播间连麦开关状态流程结束");
        }catch (Exception ex){
            ErrorReporter.report(ex, Logger.get());
        }
    }

    //接受申请RTC连麦
    @Override
    public void acceptApplyRTC(int userIndex, ILiveCallback callback) {
        try{
            Logger.get().i("连线：当前登录用户接受连线申请");

            int m_audioType = LiveGlobalManager.getInstance().getRoomStatusHolder().getStreamType();
            // Accepting is rejected while the room permits no streaming; the callback gets
            // RtcSwitchNotOpen.
            if(m_audioType == LiveStreamTypeEnum.NoLiving.getValue()){
                Logger.get().i("连线：当前登录用户接受连线申请，当前连麦状态是禁麦，不处理");
                if(callback != null){
                    callback.onError(LiveSdkErrorCodeEnum.RtcSwitchNotOpen.getValue(), LiveSdkErrorCodeEnum.RtcSwitchNotOpen.getLabel());
                }
                return;
            }

            final LiveSessionUserEntity userEntity = LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMemberHandler().getMemberInfo(userIndex);
            if(userEntity != null){
                Logger.get().i("连线：当前登录用户接受连线申请，发送信令");

                String id = userEntity.getId();
                int onMessage = LiveMessageEnum.TeacherAcceptApplyRTCVideo.getValue();
                // Any permitted type other than Video is answered with the audio acceptance
                // message.
                if(m_audioType == LiveStreamTypeEnum.Video.getValue()){
                    onMessage = LiveMessageEnum.TeacherAcceptApplyRTCVideo.getValue();
                }else{
                    onMessage = LiveMessageEnum.TeacherAcceptApplyRTCAudio.getValue();
                }

                LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().publishSendMessage(onMessage, id);
            }

            // onSuccess is also called when the member is unknown and no message was sent.
            if(callback != null){
                callback.onSuccess();
            }
        }catch (Exception ex){
            ErrorReporter.report(ex, Logger.get());

            if(callback != null){
                // On an exception the callback receives code -1 with the exception text.
                callback.onError(-1, ex.toString());
            }
        }
    }

    //拒绝申请RTC连麦
    @Override
    public void refuseApplyRTC(int userIndex, ILiveCallback callback) {
        try{
            Logger.get().i("连线：当前登录用户拒绝连线申请");

            final LiveSessionUserEntity userEntity = LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMemberHandler().getMemberInfo(userIndex);
            // An unknown member returns without calling the callback.
            if(userEntity == null){
                return;
            }

            String id = userEntity.getId();
            int m_audioType = LiveGlobalManager.getInstance().getRoomStatusHolder().getStreamType();
            // Under NoLiving no refusal message is sent and the callback is not called.
            if(m_audioType == LiveStreamTypeEnum.Video.getValue()){
                LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().publishSendMessage(LiveMessageEnum.TeacherRefuseApplyRTCVideo.getValue(), id);
                if(callback != null){
                    callback.onSuccess();
                }
            }else if(m_audioType == LiveStreamTypeEnum.Audio.getValue()){
                LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().publishSendMessage(LiveMessageEnum.TeacherRefuseApplyRTCAudio.getValue(), id);

                if(callback != null){
                    callback.onSuccess();
                }
            }
        }catch (Exception ex){
            ErrorReporter.report(ex, Logger.get());

        }
    }

    //教师邀请RTC连麦
    @Override
    public void inviteRTC(int streamType, int userIndex, ILiveCallback callback){
        try {
            Logger.get().i("连线：当前登录用户邀请成员连线");

            // Non-positive stream type or member index fails at once with RtcInviteRTCFail.
            if(streamType <= 0 || userIndex <= 0){
                if(callback != null){
                    callback.onError(LiveSdkErrorCodeEnum.RtcInviteRTCFail.getValue(), LiveSdkErrorCodeEnum.RtcInviteRTCFail.getLabel());
                }
                return;
            }

            final LiveSessionUserEntity userEntity = LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMemberHandler().getMemberInfo(userIndex);
            if(userEntity != null){
                String id = userEntity.getId();
                // A stream type other than Video or Audio sends nothing and leaves the callback
                // uncalled; so does an unknown member.
                if(streamType == LiveRTCStreamTypeEnum.Video.getValue()){
                    LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().publishSendMessage(LiveMessageEnum.TeacherInviteRTCVideo.getValue(), id);
                    if(callback != null){
                        callback.onSuccess();
                    }
                }else if(streamType == LiveRTCStreamTypeEnum.Audio.getValue()){
                    LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().publishSendMessage(LiveMessageEnum.TeacherInviteRTCAudio.getValue(), id);
                    if(callback != null){
                        callback.onSuccess();
                    }
                }
            }
        }catch (Exception ex){
            ErrorReporter.report(ex, Logger.get());
        }
    }

}
