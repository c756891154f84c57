package net.ralrivel.project.livesdk.core.live.handler.impl;

import app.live.chat.router.LiveHandlerProvider;
import app.live.chat.router.RtcConnectionController;
import app.live.chat.session.SessionInfo;
import app.live.chat.session.store.UserInfoProvider;
import app.support.log.report.ErrorReporter;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.core.live.handler.ILiveRTCHandler;
import net.ralrivel.project.livesdk.core.live.listener.ILiveRTCListener;
import net.ralrivel.project.livesdk.dictionary.LiveBooleanEnum;
import net.ralrivel.project.livesdk.dictionary.LiveForbidRoleTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveForbidTargetTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveMessageEnum;
import net.ralrivel.project.livesdk.dictionary.LiveRoleTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveStreamTypeEnum;
import net.ralrivel.project.livesdk.entity.LiveResumePausePushResultEntity;
import net.ralrivel.project.livesdk.entity.LiveSessionUserEntity;
import net.ralrivel.project.livesdk.global.LiveGlobalManager;
import net.ralrivel.project.livesdk.log.Logger;
import net.ralrivel.project.livesdk.network.http.api.HttpUtil;
import net.ralrivel.project.livesdk.network.http.callback.HttpCallback;
import net.ralrivel.project.livesdk.network.http.entity.BaseResponseEntity;
import net.ralrivel.project.livesdk.network.http.entity.CommonJsonStringEntity;
import net.ralrivel.project.livesdk.utils.LiveStringUtil;

public class LiveRTCHandler extends LiveBaseHandler implements ILiveRTCHandler {
	public LinkedList<WeakReference<ILiveRTCListener>> listeners = new LinkedList<WeakReference<ILiveRTCListener>>();

	/**
	 * 主动停止：用户主动停止当前屏幕共享
	 */
	@Override
	public void userStopScreenCapture(final ILiveCallback callback) {
		try {
			// If the share-desk flag is already False, nothing is sent and the caller still gets
			// onSuccess, so calling this twice is harmless.
			if (LiveGlobalManager.getInstance().getUserStatusHolder().getShareDesk() == LiveBooleanEnum.False.getValue()) {
				Logger.get().i("连线：推流：当前登录用户保存屏幕共享已断开状态，当前已经是屏幕共享断开状态，不处理");
				if (callback != null) {
					callback.onSuccess();
				}
				return;
			}

			Logger.get().i("连线：推流：当前登录用户保存屏幕共享已断开状态");
			//保存到服务器
			final String requestID = LiveStringUtil.getUUID();
			final Map<String, String> params = new HashMap<String, String>();
			// Tenant, class, live user and index identify which user's desk share the server ends.
			params.put("tenant", SessionInfo.SessionInfoHolder.instance.getTenant());
			params.put("classId", LiveGlobalManager.getInstance().getRoomInfoHolder().getLiveClassId());
			params.put("liveUserId", LiveGlobalManager.getInstance().getRoomInfoHolder().getLiveUserId());
			params.put("index", String.valueOf(SessionInfo.SessionInfoHolder.instance.getSdkAppId()));
			params.put("messageId", requestID);
			HttpUtil.request(handlerId, "provider.live.endDesk", "1.0", params, new HttpCallback() {
				@Override
				public void onRequestError(String errCode, String errMsg) {
					ErrorReporter.reportError("连线：推流：当前登录用户屏幕共享已断开状态保存失败:errCode=", errCode, ",errMsg=", errMsg, Logger.get());
				}

				@Override
				public void onRequestSuccess(BaseResponseEntity baseResponse) {
					CommonJsonStringEntity responseResult = (CommonJsonStringEntity) baseResponse;
					Logger.get().i("连线：推流：当前登录用户屏幕共享已断开状态保存成功");
				}
			});

			// The local stop runs right away and does not wait for the endDesk request, so a
			// failed save is only reported and never rolls back the local stop. The same requestID
			// is sent to the server as messageId and passed here.
			stopScreenCapturePush(requestID, callback);
		} catch (Exception e) {
			ErrorReporter.reportException(e, Logger.get());
		}
	}

	/**
	 * 主动禁视
	 */
	@Override
	public void userChangeVideo(final boolean muteVideo, final boolean pushState, final ILiveCallback callback) {
		try {
			Logger.get().i("禁视：当前登录用户保存开关摄像头状态");
			// The updating flag stays true until the request ends. Error and no-network clear it
			// here. On success it is left to updateVideoPushState.
			LiveGlobalManager.getInstance().getUserStatusHolder().setUpdatingForbidVideo(true);

			final Map<String, String> params = new HashMap<String, String>();
			params.put("tenant", SessionInfo.SessionInfoHolder.instance.getTenant());
			params.put("state", muteVideo ? LiveBooleanEnum.True.getCode() : LiveBooleanEnum.False.getCode());
			params.put("classId", LiveGlobalManager.getInstance().getRoomInfoHolder().getLiveClassId());
			params.put("userId", SessionInfo.SessionInfoHolder.instance.getUserId());
			params.put("liveUserId", LiveGlobalManager.getInstance().getRoomInfoHolder().getLiveUserId());
			params.put("type", LiveForbidRoleTypeEnum.Self.getCode());
			params.put("index", String.valueOf(SessionInfo.SessionInfoHolder.instance.getSdkAppId()));
			HttpUtil.request(handlerId, "provider.user.changeVideo", "1.0", params, new HttpCallback() {
				@Override
				public void onRequestError(String errCode, String errMsg) {
					Logger.get().i("禁视：当前登录用户摄像头打开/关闭状态保存失败:muteVideo=" + muteVideo + ",errCode=" + errCode + ",errMsg=" + errMsg);
					LiveGlobalManager.getInstance().getUserStatusHolder().setUpdatingForbidVideo(false);

					if (callback != null) {
						callback.onError(Integer.parseInt(errCode), errMsg);
					}
				}

				@Override
				public void onNoNetwork(Throwable t) {
					LiveGlobalManager.getInstance().getUserStatusHolder().setUpdatingForbidVideo(false);
				}

				@Override
				public void onRequestSuccess(BaseResponseEntity baseResponse) {
					CommonJsonStringEntity responseResult = (CommonJsonStringEntity) baseResponse;
					Logger.get().i("禁视：当前登录用户摄像头打开/关闭状态保存成功：muteVideo=" + muteVideo);

					// The local push state changes only after the server has saved the camera
					// state.
					updateVideoPushState(muteVideo, pushState, callback);
				}
			});
		} catch (Exception e) {
			ErrorReporter.reportException(e, Logger.get());
		}
	}

	/**
	 * 广播当前登录用户的恢复推流消息
	 *
	 * @param type 推流类型
	 */
	public void sendRefreshStreamMessage(final int type, final ILiveCallback callback) {
		try {
			Logger.get().i("恢复推流：执行当前登录用户恢复推流广播流程开始");
			final String messageID = LiveStringUtil.getUUID();
			final int messageType = LiveMessageEnum.ResumePush.getValue();
			final LiveResumePausePushResultEntity messageEntity = new LiveResumePausePushResultEntity();
			messageEntity.setUserId(SessionInfo.SessionInfoHolder.instance.getUserId());
			messageEntity.setIndex(SessionInfo.SessionInfoHolder.instance.getSdkAppId());
			messageEntity.setType(type);
			LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().sendGroupCustomMessage(messageID, messageType, messageEntity, new ILiveCallback() {
				@Override
				public void onSuccess() {
					Logger.get().i("恢复推流：当前登录用户恢复推流，广播发送成功！");

					//消息尚未被处理时才回调
					if (!LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().checkHandledMessage(messageID) && callback != null) {
						callback.onSuccess();
					}
				}

				@Override
				public void onError(int errCode, String errMsg) {
					ErrorReporter.reportErrorCode("恢复推流：当前登录用户恢复推流，广播发送失败！errCode=", errCode, ",errMsg=", errMsg, Logger.get());

					//消息尚未被处理时才回调
					if (!LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().checkHandledMessage(messageID) && callback != null) {
						callback.onError(errCode, errMsg);
					}
				}
			});
			Logger.get().i("恢复推流：执行当前登录用户恢复推流广播流程结束");
		} catch (Exception e) {
			ErrorReporter.reportException(e, Logger.get());
		}
	}

	/**
	 * 主动静音
	 */
	@Override
	public void userChangeAudio(final boolean muteAudio, final ILiveCallback callback) {
		try {
			Logger.get().i("静音：当前登录用户保存静音状态");
			// The updating flag stays true until the request ends. Error clears it here. On
			// success it is left to muteUserAudio. This request has no onNoNetwork override,
			// unlike the video one.
			LiveGlobalManager.getInstance().getUserStatusHolder().setUpdatingForbidAudio(true);

			final Map<String, String> params = new HashMap<String, String>();
			params.put("tenant", SessionInfo.SessionInfoHolder.instance.getTenant());
			params.put("state", muteAudio ? LiveBooleanEnum.True.getCode() : LiveBooleanEnum.False.getCode());
			params.put("classId", LiveGlobalManager.getInstance().getRoomInfoHolder().getLiveClassId());
			params.put("userId", SessionInfo.SessionInfoHolder.instance.getUserId());
			params.put("liveUserId", LiveGlobalManager.getInstance().getRoomInfoHolder().getLiveUserId());
			params.put("type", LiveForbidRoleTypeEnum.Self.getCode());
			params.put("index", String.valueOf(SessionInfo.SessionInfoHolder.instance.getSdkAppId()));
			HttpUtil.request(handlerId, "provider.user.changeVoice", "1.0", params, new HttpCallback() {
				@Override
				public void onRequestError(String errCode, String errMsg) {
					Logger.get().i("静音：当前登录用户静音/取消静音状态保存失败:muteAudio=" + muteAudio + ",errCode=" + errCode + ",errMsg=" + errMsg);
					LiveGlobalManager.getInstance().getUserStatusHolder().setUpdatingForbidAudio(false);

					if (callback != null) {
						callback.onError(Integer.parseInt(errCode), errMsg);
					}
				}

				@Override
				public void onRequestSuccess(BaseResponseEntity baseResponse) {
					CommonJsonStringEntity responseResult = (CommonJsonStringEntity) baseResponse;
					Logger.get().i("静音：当前登录用户静音/取消静音状态保存成功：muteAudio=" + muteAudio);

					// The local audio mute runs only after the server has saved the mute state.
					muteUserAudio(muteAudio, callback);
				}
			});
		} catch (Exception e) {
			ErrorReporter.reportException(e, Logger.get());
		}
	}

	/**
	 * 当前用户被强制断开连线，通知所有监听者
	 */
	@Override
	public void rtcForceDisconnected() {
		Logger.get().i("连线：当前登录用户被强制断开连线");
		try {
			if (listeners == null || listeners.isEmpty()) {
				return;
			}

			// Listeners are iterated over a copy, so a listener that registers or unregisters
			// during the callback does not disturb this loop.
			LinkedList<WeakReference<ILiveRTCListener>> listenerTmpList = new LinkedList<WeakReference<ILiveRTCListener>>(listeners);
			Iterator<WeakReference<ILiveRTCListener>> listenerItrator = listenerTmpList.iterator();
			ILiveRTCListener listener;
			while (listenerItrator.hasNext()) {
				// Entries are weak references, and this list never keeps a listener alive. A
				// collected listener yields null and is skipped.
				listener = listenerItrator.next().get();
				if (listener != null) {
					listener.onRecvRTCForceDisconnected();
				}
			}
		} catch (Exception e) {
			ErrorReporter.reportException(e, Logger.get());
		}
	}

	/**
	 * RTC自动重连，通知所有监听者
	 */
	@Override
	public void rtcReConnected() {
		Logger.get().i("连线：当前登录用户自动重新连线");

		// The connecting flag stops a second reconnect from re-entering while one is in progress.
		// It is set before pausing and notifying.
		if (LiveGlobalManager.getInstance().getUserStatusHolder().isConnectingRTC()) {
			return;
		}
		// This handler never clears the flag. Returning early below, when there are no listeners,
		// still leaves it set.
		LiveGlobalManager.getInstance().getUserStatusHolder().setConnectingRTC(true);

		//当前正在推视频或音频流时暂停
		int status = LiveGlobalManager.getInstance().getRoomStatusHolder().getStreamType();
		// Only Video or Audio stream types pause the RTC controller. Other types notify listeners
		// without pausing.
		if (status == LiveStreamTypeEnum.Video.getValue() || status == LiveStreamTypeEnum.Audio.getValue()) {
			RtcConnectionController.RtcConnectionControllerHolder.instance.pause();
		}

		try {
			if (listeners == null || listeners.isEmpty()) {
				return;
			}

			LinkedList<WeakReference<ILiveRTCListener>> listenerTmpList = new LinkedList<WeakReference<ILiveRTCListener>>(listeners);
			Iterator<WeakReference<ILiveRTCListener>> listenerItrator = listenerTmpList.iterator();
			ILiveRTCListener listener;
			while (listenerItrator.hasNext()) {
				listener = listenerItrator.next().get();
				if (listener != null) {
					listener.onRecvRTCReConnected();
				}
			}
		} catch (Exception e) {
			ErrorReporter.reportException(e, Logger.get());
		}
	}

	/**
	 * 更新直播间连线开关状态
	 *
	 * @param status
	 */
	@Override
	public void updateClassRTCStatus(int status) {
		try {
			Logger.get().i("连线：更新连线开关状态，status=" + status);
			// The stream type is stored before the role check, so teachers also keep the room
			// status current.
			LiveGlobalManager.getInstance().getRoomStatusHolder().setStreamType(status);

			//非老师角色才执行此流程
			if (((UserInfoProvider) SessionInfo.SessionInfoHolder.instance).user.getRoleType() != LiveRoleTypeEnum.Teacher.getValue()) {
				if (status == LiveStreamTypeEnum.NoLiving.getValue()) {
					RtcConnectionController.RtcConnectionControllerHolder.instance.start();
				} else {
					RtcConnectionController.RtcConnectionControllerHolder.instance.stop();
				}
			}

			notifyRecvRTCStatus(status);
		} catch (Exception e) {
			ErrorReporter.reportException(e, Logger.get());
		}
	}

	/**
	 * 更新是否允许申请连麦
	 *
	 * @param status
	 */
	@Override
	public void updateApplyRTCStatus(int status) {
		try {
			Logger.get().i("连线：更新允许申请连麦状态，status=" + status);
			LiveGlobalManager.getInstance().getRoomInfoHolder().setApplyLiveEnable(status);

			notifyRecvApplyRTCStatus(status);
		} catch (Exception e) {
			ErrorReporter.reportException(e, Logger.get());
		}
	}

	/**
	 * 更新直播间静音开关
	 *
	 * @param status
	 */
	@Override
	public void updateClassForbidVoiceStatus(int status) {
		try {
			Logger.get().i("静音：更新直播间静音状态，status=" + status);
			LiveGlobalManager.getInstance().getRoomStatusHolder().setForbidVoice(status);

			notifyRecvMuteAudioStatus(status);
		} catch (Exception e) {
			ErrorReporter.reportException(e, Logger.get());
		}
	}

	/**
	 * 更新成员禁视状态
	 *
	 * @param userIndex
	 * @param muteVideo
	 */
	@Override
	public void updateMemberForbidVideoStatus(final int userIndex, final boolean muteVideo) {
		try {
			Logger.get().i("禁视：更新成员禁视状态，userIndex=" + userIndex + ",muteVideo=" + muteVideo);

			// A user whose index equals the session's sdkAppId is the current user, so their own
			// entry is recorded as SelfForbid rather than OtherForbid.
			int forbidType = LiveForbidTargetTypeEnum.OtherForbid.getValue();
			if (userIndex == SessionInfo.SessionInfoHolder.instance.getSdkAppId()) {
				forbidType = LiveForbidTargetTypeEnum.SelfForbid.getValue();
			}

			// The sign of the value carries the direction: positive mutes and negative unmutes.
			// For example, with type value t, muting stores t and unmuting stores -t.
			LiveGlobalManager.getInstance().getRoomDataHolder().updateForbidVideo(userIndex, muteVideo ? forbidType : -forbidType);

			notifyRecvMuteVideo(userIndex, muteVideo);
		} catch (Exception e) {
			ErrorReporter.reportException(e, Logger.get());
		}
	}

	/**
	 * 更新成员静音状态
	 *
	 * @param userIndex
	 * @param muteAudio
	 */
	@Override
	public void updateMemberForbidVoiceStatus(final int userIndex, final boolean muteAudio) {
		try {
			// Updates that arrive before the room is initialised are dropped, not queued.
			if (!LiveGlobalManager.getInstance().getUserStatusHolder().isRoomInited()) {
				Logger.get().i("静音：直播间未初始化，不能更新成员静音状态");
				return;
			}

			int forbidType0 = LiveGlobalManager.getInstance().getRoomDataHolder().getForbidAudioType(userIndex);
			Logger.get().i("静音：更新成员静音状态，更新前，成员是：" + userIndex + "," + LiveGlobalManager.getInstance().getRoomDataHolder().getNickName(userIndex) + ",当前静音类型是：" + forbidType0);
			// Unlike video, audio always uses OtherForbid, even for the current user's own index.
			int forbidType = LiveForbidTargetTypeEnum.OtherForbid.getValue();
			LiveGlobalManager.getInstance().getRoomDataHolder().updateForbidAudio(userIndex, muteAudio ? forbidType : -forbidType);
			int forbidType1 = LiveGlobalManager.getInstance().getRoomDataHolder().getForbidAudioType(userIndex);
			Logger.get().i("静音：更新成员静音状态，更新后，成员是：" + userIndex + "," + LiveGlobalManager.getInstance().getRoomDataHolder().getNickName(userIndex) + ",当前静音类型是：" + forbidType1);

			notifyRecvMuteAudio(userIndex, muteAudio);
		} catch (Exception e) {
			ErrorReporter.reportException(e, Logger.get());
		}
	}

	/**
	 * 更新主讲、主画面
	 */
	@Override
	public void updateMainStreamer(final int userIndex) {
		try {
			Logger.get().i("主画面：更新主讲、主画面，userIndex=" + userIndex);

			if (!LiveGlobalManager.getInstance().getUserStatusHolder().isRoomInited()) {
				Logger.get().i("主画面：直播间未初始化，不能更新主讲、主画面");
				return;
			}

			//1、主画面流没变化不要更新
			if (userIndex == LiveGlobalManager.getInstance().getRoomStatusHolder().getLastMainStreamerIndex()) {
				return;
			}

			//2、当前主画面不在直播状态不要更新
			if (!LiveGlobalManager.getInstance().getRoomDataHolder().isLiving(userIndex)) {
				return;
			}

			//3、重置上一个主讲的画面状态
			resetLastMainStreamer(userIndex);

			//4、切换主讲状态
			LiveGlobalManager.getInstance().getRoomStatusHolder().setMainStreamerIndex(userIndex);
			// Both indexes are set to the same user, so the next call with this index stops at the
			// first check.
			LiveGlobalManager.getInstance().getRoomStatusHolder().setLastMainStreamerIndex(userIndex);

			//5、切换主画面状态
			LiveSessionUserEntity liveSessionUserEntity = LiveGlobalManager.getInstance().getRoomDataHolder().getSessionUser(userIndex);
			// If there is no session entry for the index, the indexes still change and listeners
			// are still notified.
			if (liveSessionUserEntity != null) {
				liveSessionUserEntity.setMainStreamStatus(LiveBooleanEnum.True.getValue());
			}

			notifyRecvMainStreamer(userIndex);
		} catch (Exception e) {
			ErrorReporter.reportException(e, Logger.get());
		}
	}
}
