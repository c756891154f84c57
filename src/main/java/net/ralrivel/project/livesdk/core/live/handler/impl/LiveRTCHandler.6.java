package net.ralrivel.project.livesdk.core.live.handler.impl;

import app.live.chat.router.LiveHandlerProvider;
import app.live.chat.session.SessionInfo;
import sdk.common.log.util.ErrorReporter;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.core.live.handler.ILiveRTCHandler;
import net.ralrivel.project.livesdk.core.live.listener.ILiveRTCListener;
import net.ralrivel.project.livesdk.core.statuscode.LiveSdkErrorCodeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveBooleanEnum;
import net.ralrivel.project.livesdk.dictionary.LiveMessageEnum;
import net.ralrivel.project.livesdk.dictionary.LiveRTCStreamTypeEnum;
import net.ralrivel.project.livesdk.entity.LiveMuteResultEntity;
import net.ralrivel.project.livesdk.entity.LivePushStreamResultEntity;
import net.ralrivel.project.livesdk.entity.LiveSessionUserEntity;
import net.ralrivel.project.livesdk.global.LiveGlobalManager;
import net.ralrivel.project.livesdk.log.Logger;
import net.ralrivel.project.livesdk.network.http.api.HttpUtil;
import net.ralrivel.project.livesdk.network.http.callback.HttpCallback;
import net.ralrivel.project.livesdk.network.http.entity.BaseResponseEntity;
import net.ralrivel.project.livesdk.network.http.entity.CommonJsonStringEntity;
import net.ralrivel.project.livesdk.utils.LiveStringUtil;

public class LiveRTCHandler extends LiveBaseHandler implements ILiveRTCHandler {

    /**
     * Listeners are held weakly, so registering does not keep a listener alive; entries may come
     * back null after collection.
     */
    public LinkedList<WeakReference<ILiveRTCListener>> listeners = new LinkedList<>();


    @Override
    public void cancelInviteRTC(final int streamType, final int memberIndex, final ILiveCallback callback) {
        try {
            Logger.get().i("连线：当前登录用户取消邀请成员连线");

            // Both the stream type and the member index must be positive; any other value is
            // reported as a cancel failure.
            if (streamType <= 0 || memberIndex <= 0) {
                if (callback != null) {
                    callback.onError(LiveSdkErrorCodeEnum.RtcCancelInviteRTCFail.getValue(), LiveSdkErrorCodeEnum.RtcCancelInviteRTCFail.getLabel());
                }
                return;
            }

            LiveSessionUserEntity ownerModel = LiveHandlerProvider.Holder.INSTANCE.getMemberHandler().getMemberInfo(memberIndex);

            // If the member cannot be resolved, neither success nor error is reported to the
            // callback.
            if (ownerModel == null) {
                return;
            }

            String ownerUserId = ownerModel.getId();

            // A stream type that is positive but is neither video nor audio sends no message and
            // reports no result.
            if (streamType == LiveRTCStreamTypeEnum.Video.getValue()) {
                // 取消视频连线
                LiveHandlerProvider.Holder.INSTANCE.getMessageHandler().publishSendMessage(LiveMessageEnum.TeacherCancelInviteRTCVideo.getValue(), ownerUserId);
                if (callback != null) {
                    callback.onSuccess();
                }
            } else if (streamType == LiveRTCStreamTypeEnum.Audio.getValue()) {
                // 取消音频连线
                LiveHandlerProvider.Holder.INSTANCE.getMessageHandler().publishSendMessage(LiveMessageEnum.TeacherCancelInviteRTCAudio.getValue(), ownerUserId);
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        } catch (Exception ex) {
            // All errors here are logged and swallowed, so an exception thrown after validation
            // leaves the callback uncalled.
            ErrorReporter.logException(ex, Logger.get());
        }
    }


    @Override
    public void hungUpMemberRTC(final int memberIndex, final ILiveCallback callback) {
        try {
            Logger.get().i("连线：当前登录用户挂断成员连线");

            // Indexes start at 1, so zero and negative values are rejected before any lookup.
            if (memberIndex <= 0) {
                if (callback != null) {
                    callback.onError(LiveSdkErrorCodeEnum.RtcHungUpMemberRTCFail.getValue(), LiveSdkErrorCodeEnum.RtcHungUpMemberRTCFail.getLabel());
                }
                return;
            }

            LiveSessionUserEntity mLiveSessionUserEntity = LiveHandlerProvider.Holder.INSTANCE.getMemberHandler().getMemberInfo(memberIndex);

            if (mLiveSessionUserEntity == null) {
                return;
            }

            Map<String, String> params = new HashMap<>();
            params.put("tenant", SessionInfo.Holder.INSTANCE.getUserSig());
            params.put("classId", LiveGlobalManager.getInstance().getRoomInfoHolder().getLiveClassId());
            params.put("userId", mLiveSessionUserEntity.getId());
            params.put("liveUserId", mLiveSessionUserEntity.getLiveUserId());
            params.put("index", String.valueOf(mLiveSessionUserEntity.getIndex()));
            // The "main" flag tells the server whether the member being dropped currently holds
            // the main picture, by comparing the room's main streamer index with the member's
            // index.
            params.put("main", String.valueOf(LiveGlobalManager.getInstance().getRoomStatusHolder().getMainStreamerIndex() == mLiveSessionUserEntity.getIndex() ? LiveBooleanEnum.True.getValue() : LiveBooleanEnum.False.getValue()));

            // The server records the hang-up first; local disconnect and the caller's callback run
            // only once the request succeeds, so a failed request leaves the member connected
            // locally and reports an error.
            HttpUtil.request(handlerId, "provider.live.doOffliving", "1.0", params, new HttpCallback() {
                @Override
                public void onRequestError(String errCode, String errMsg) {
                    ErrorReporter.logError("连线：当前登录用户挂断成员连线保存失败:errCode=", errCode, ",errMsg=", errMsg, Logger.get());
                    if (callback != null) {
                        callback.onError(LiveSdkErrorCodeEnum.RtcHungUpMemberRTCFail.getValue(), LiveSdkErrorCodeEnum.RtcHungUpMemberRTCFail.getLabel());
                    }
                }

                @Override
                public void onRequestSuccess(BaseResponseEntity arg) {
                    CommonJsonStringEntity entity = (CommonJsonStringEntity) arg;
                    Logger.get().i("连线：当前登录用户挂断成员连线保存成功");
                    handleMemberDisconnect(memberIndex, callback);
                }
            });
        } catch (Exception ex) {
            ErrorReporter.logException(ex, Logger.get());
        }
    }


    @Override
    public void settingMainStreamer(final ILiveCallback callback) {
        try {
            Logger.get().i("主画面：当前登录用户设置为主画面");
            Map<String, String> params = new HashMap<>();
            params.put("tenant", SessionInfo.Holder.INSTANCE.getUserSig());
            params.put("userId", SessionInfo.Holder.INSTANCE.getUserId());
            params.put("classId", LiveGlobalManager.getInstance().getRoomInfoHolder().getLiveClassId());
            // The same value is sent both as the streamer index and as the operator.
            params.put("index", String.valueOf(SessionInfo.Holder.INSTANCE.getSdkAppId()));
            params.put("operator", String.valueOf(SessionInfo.Holder.INSTANCE.getSdkAppId()));

            HttpUtil.request(handlerId, "provider.live.changeMainStreamer", "1.0", params, new HttpCallback() {
                @Override
                public void onRequestError(String errCode, String errMsg) {
                    ErrorReporter.logError("主画面：当前登录用户设置为主画面状态保存失败:errCode=", errCode, ",errMsg=", errMsg, Logger.get());
                    if (callback != null) {
                        callback.onError(LiveSdkErrorCodeEnum.RtcAcceptMainStreamerFail.getValue(), LiveSdkErrorCodeEnum.RtcAcceptMainStreamerFail.getLabel());
                    }
                }

                @Override
                public void onRequestSuccess(BaseResponseEntity arg) {
                    CommonJsonStringEntity entity = (CommonJsonStringEntity) arg;
                    Logger.get().i("主画面：当前登录用户设置为主画面状态保存成功");

                    // The main streamer index is updated only after the server confirms the
                    // change, so local state never runs ahead of the server. The same value that
                    // was sent as "index" is used here.
                    LiveRTCHandler.updateMainStreamer(LiveRTCHandler.this, SessionInfo.Holder.INSTANCE.getSdkAppId());

                    // 更新主画面索引
                    LiveGlobalManager.getInstance().getRoomStatusHolder().setMainStreamerIndex(SessionInfo.Holder.INSTANCE.getSdkAppId());
                    // The current and the last main streamer index are both set to the same value,
                    // so a later comparison against the last value sees no pending change.
                    LiveGlobalManager.getInstance().getRoomStatusHolder().setLastMainStreamerIndex(SessionInfo.Holder.INSTANCE.getSdkAppId());
                    // Listeners are notified only after both indexes are stored, so they read the
                    // new state.
                    LiveRTCHandler.notifyMainStreamerChanged(LiveRTCHandler.this);

                    // 回调响应
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            });
        } catch (Exception ex) {
            ErrorReporter.logException(ex, Logger.get());
        }
    }


    @Override
    public void inviteMainStreamer(int memberIndex, ILiveCallback callback) {
        try {
            Logger.get().i("连线：当前登录用户邀请成员设置为主讲/主画面");
            if (memberIndex <= 0) {
                if (callback != null) {
                    callback.onError(LiveSdkErrorCodeEnum.RtcInviteMainStreamerFail.getValue(), LiveSdkErrorCodeEnum.RtcInviteMainStreamerFail.getLabel());
                }
                return;
            }

            // Only a member who is currently live can be invited to become main streamer; a member
            // who is not live fails with the same error code as an invalid index.
            if (!LiveGlobalManager.getInstance().getRoomDataHolder().isLiving(memberIndex)) {
                if (callback != null) {
                    callback.onError(LiveSdkErrorCodeEnum.RtcInviteMainStreamerFail.getValue(), LiveSdkErrorCodeEnum.RtcInviteMainStreamerFail.getLabel());
                }
                return;
            }

            LiveSessionUserEntity ownerModel = LiveHandlerProvider.Holder.INSTANCE.getMemberHandler().getMemberInfo(memberIndex);
            // If the member cannot be resolved, the method returns without calling the callback at
            // all.
            if (ownerModel == null) {
                return;
            }
            String ownerUserId = ownerModel.getId();

            LiveHandlerProvider.Holder.INSTANCE.getMessageHandler().publishSendMessage(LiveMessageEnum.TeacherInviteMainStreamer.getValue(), ownerUserId);
            if (callback != null) {
                callback.onSuccess();
            }
        } catch (Exception ex) {
            ErrorReporter.logException(ex, Logger.get());
        }
    }


    @Override
    public void hungUpMembersRTC(final List<Integer> memberIds, final ILiveCallback callback) {
        try {
            Logger.get().i("连线：当前登录用户挂断成员连线");
            // A null or empty list is treated as a failed hang-up rather than a no-op.
            if (memberIds == null || memberIds.isEmpty()) {
                if (callback != null) {
                    callback.onError(LiveSdkErrorCodeEnum.RtcHungUpMemberRTCFail.getValue(), LiveSdkErrorCodeEnum.RtcHungUpMemberRTCFail.getLabel());
                }
                return;
            }
            // Each member gets its own independent request; members whose info cannot be found are
            // skipped silently without affecting the others.
            for (final Integer memberId : memberIds) {
                LiveSessionUserEntity mLiveSessionUserEntity = LiveHandlerProvider.Holder.INSTANCE.getMemberHandler().getMemberInfo(memberId);
                if (mLiveSessionUserEntity == null) {
                    continue;
                }
                Map<String, String> params = new HashMap<>();
                params.put("tenant", SessionInfo.Holder.INSTANCE.getUserSig());
                params.put("classId", LiveGlobalManager.getInstance().getRoomInfoHolder().getLiveClassId());
                params.put("userId", mLiveSessionUserEntity.getId());
                params.put("liveUserId", mLiveSessionUserEntity.getLiveUserId());
                params.put("index", String.valueOf(mLiveSessionUserEntity.getIndex()));
                params.put("main", String.valueOf(LiveGlobalManager.getInstance().getRoomStatusHolder().getMainStreamerIndex() == mLiveSessionUserEntity.getIndex() ? LiveBooleanEnum.True.getValue() : LiveBooleanEnum.False.getValue()));

                HttpUtil.request(handlerId, "provider.live.doOffliving", "1.0", params, new HttpCallback() {
                    @Override
                    public void onRequestError(String errCode, String errMsg) {
                        ErrorReporter.logError("连线：当前登录用户挂断成员连线保存失败:errCode=", errCode, ",errMsg=", errMsg, Logger.get());
                        // In the batch path a failed request still disconnects the member locally,
                        // unlike the single-member hang-up, which keeps the member connected on
                        // error.
                        handleMemberDisconnect(memberId, null);
                    }

                    @Override
                    public void onRequestSuccess(BaseResponseEntity arg) {
                        CommonJsonStringEntity entity = (CommonJsonStringEntity) arg;
                        Logger.get().i("连线：当前登录用户挂断成员连线保存成功");
                        handleMemberDisconnect(memberId, null);
                    }
                });
            }

            // Success is reported as soon as all requests have been issued, not after they
            // complete, and it is reported even if every member was skipped.
            if (callback != null) {
                callback.onSuccess();
            }
        } catch (Exception ex) {
            ErrorReporter.logException(ex, Logger.get());
        }
    }


    @Override
    public void updateClassForbidVoiceStatus(final int state, final ILiveCallback callback) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("tenant", SessionInfo.Holder.INSTANCE.getUserSig());
            params.put("classId", LiveGlobalManager.getInstance().getRoomInfoHolder().getLiveClassId());
            params.put("index", String.valueOf(SessionInfo.Holder.INSTANCE.getSdkAppId()));
            // The state is passed through unchanged; it is compared against the True value of
            // LiveBooleanEnum to tell mute from unmute.
            params.put("state", String.valueOf(state));

            HttpUtil.request(handlerId, "provider.teacher.liveroom.forbidVoice", "1.0", params, new HttpCallback() {
                @Override
                public void onRequestError(String errCode, String errMsg) {
                    ErrorReporter.logError("连线：当前登录用户改变直播间静音状态保存失败:errCode=", errCode, ",errMsg=", errMsg, Logger.get());
                    if (callback != null) {
                        // The error code reflects the requested direction: it defaults to the
                        // cancel-mute failure and switches to the mute failure only when the state
                        // equals the True value.
                        LiveSdkErrorCodeEnum mLiveSdkErrorCodeEnum = LiveSdkErrorCodeEnum.RtcCancelMuteAllMemberAudioFail;
                        if (state == LiveBooleanEnum.True.getValue()) {
                            mLiveSdkErrorCodeEnum = LiveSdkErrorCodeEnum.RtcMuteAllMemberAudioFail;
                        }
                        if (mLiveSdkErrorCodeEnum != null) {
                            callback.onError(mLiveSdkErrorCodeEnum.getValue(), mLiveSdkErrorCodeEnum.getLabel());
                        }
                    }
                }

                @Override
                public void onRequestSuccess(BaseResponseEntity arg) {
                    CommonJsonStringEntity entity = (CommonJsonStringEntity) arg;
                    Logger.get().i("连线：当前登录用户改变直播间静音状态保存成功");
                    // Remote audio is muted or unmuted only after the server has stored the
                    // room-wide state, and that step receives the caller's callback.
                    muteAllRemoteAudio(state, callback);
                }
            });
        } catch (Exception ex) {
            ErrorReporter.logException(ex, Logger.get());
        }
    }


    @Override
    public void muteMemberAudio(int memberIndex, boolean isMute, ILiveCallback callback) {
        try {
            Logger.get().i("静音：执行静音/取消静音成员发送消息开始");
            LiveSessionUserEntity mLiveSessionUserEntity = LiveHandlerProvider.Holder.INSTANCE.getMemberHandler().getMemberInfo(memberIndex);
            // An unknown member index sends nothing.
            if (mLiveSessionUserEntity != null) {
                String receiveUserId = mLiveSessionUserEntity.getId();
                LiveStringUtil.getUUID();
                int messageType;
                if (isMute) {
                    messageType = LiveMessageEnum.TeacherMuteRemoteAudio.getValue();
                } else {
                    messageType = LiveMessageEnum.TeacherCancelMuteRemoteAudio.getValue();
                }
                LiveMuteResultEntity entity = new LiveMuteResultEntity();
                entity.setIndex(memberIndex);
                entity.setUserId(receiveUserId);

                // 发送点对点消息
                LiveHandlerProvider.Holder.INSTANCE.getMessageHandler().publishSendMessage(messageType, entity, receiveUserId);
            }
            Logger.get().i("静音：执行静音/取消静音成员发送消息结束");
        } catch (Exception ex) {
            ErrorReporter.logException(ex, Logger.get());
        }
    }


    @Override
    public void release() {
        try {
            super.release();
            // After release the list is set to null, so any later code that touches the listeners
            // must check for null first.
            if (listeners != null) {
                listeners.clear();
                listeners = null;
            }
        } catch (Exception ex) {
            ErrorReporter.logException(ex, Logger.get());
        }
    }

    /**
     * This method is synchronized, so concurrent mute and unmute broadcasts from this handler are
     * sent one after another. A fresh UUID is passed as the first argument of the group message
     * for each broadcast.
     */
    public synchronized void sendMuteUserAudioBroadcast(final boolean isMute) {
        try {
            Logger.get().i("静音：执行当前登录用户静音/取消静音发送消息开始");

            String operatorActor = LiveStringUtil.getUUID();
            LiveMessageEnum messageType;
            if (isMute) {
                messageType = LiveMessageEnum.StudentSelfMuteRemoteAudioBroadcast;
            } else {
                messageType = LiveMessageEnum.StudentSelfCancelMuteRemoteAudioBroadcast;
            }

            // 构造消息
            LiveMuteResultEntity muteResultEntity = new LiveMuteResultEntity();
            // The sender identifies itself by its own index and user id so that receivers can tell
            // which member changed their mute state.
            muteResultEntity.setIndex(SessionInfo.Holder.INSTANCE.getSdkAppId());
            muteResultEntity.setUserId(SessionInfo.Holder.INSTANCE.getUserId());

            // 发送消息
            LiveHandlerProvider.Holder.INSTANCE.getMessageHandler().sendGroupCustomMessage(
                    operatorActor,
                    messageType.getValue(),
                    muteResultEntity, new ILiveCallback() {
                        @Override
                        public void onSuccess() {
                            String stateMessage = "当前登录用户广播取消静音通知发送成功！";
                            if (isMute) {
                                stateMessage = "当前登录用户广播静音通知发送成功！";
                            }
                            Logger.get().i("静音：" + stateMessage);
                        }

                        @Override
                        public void onError(int errCode, String errMsg) {
                            String stateMessage = "当前登录用户广播取消静音通知发送失败！";
                            if (isMute) {
                                stateMessage = "当前登录用户广播静音通知发送失败！";
                            }
                            Logger.get().e("静音：" + stateMessage);
                        }
                    });

            Logger.get().i("静音：执行当前登录用户静音/取消静音发送消息结束");
        } catch (Exception ex) {
            ErrorReporter.logException(ex, Logger.get());
        }
    }


    public void stopScreenCapturePushBroadcast(String mRoomId) {
        try {
            Logger.get().i("推流：执行当前登录用户屏幕共享停止推流发送广播流程开始");

            // 构造消息类型
            LiveMessageEnum liveMessageEnum = LiveMessageEnum.CloseShareDesktop;

            // 构造消息对象
            LivePushStreamResultEntity pushStreamResultEntity = new LivePushStreamResultEntity();
            pushStreamResultEntity.setIndex(SessionInfo.Holder.INSTANCE.getSdkAppId());
            pushStreamResultEntity.setUserId(SessionInfo.Holder.INSTANCE.getUserId());
            // The sender index equals the index, because the current user is both the subject and
            // the sender of this notice.
            pushStreamResultEntity.setSenderIndex(SessionInfo.Holder.INSTANCE.getSdkAppId());

            // 发送消息
            LiveHandlerProvider.Holder.INSTANCE.getMessageHandler().sendGroupCustomMessage(mRoomId, liveMessageEnum.getValue(), pushStreamResultEntity, new ILiveCallback() {
                @Override
                public void onSuccess() {
                    Logger.get().i("推流：当前登录用户屏幕共享停止推流成功，广播发送成功！");
                }

                @Override
                public void onError(int i, String s) {
                    ErrorReporter.logErrorWithIntCode("推流：当前登录用户屏幕共享停止推流成功，广播发送失败！errCode=", i, ",errMsg=", s, Logger.get());
                }
            });

            Logger.get().i("推流：执行当前登录用户屏幕共享停止推流发送广播流程结束");
        } catch (Exception ex) {
            ErrorReporter.logException(ex, Logger.get());
        }
    }
}
