/*
 * Runs the answer-sheet feature of a live class, on both the publishing side and the answering
 * side. publishAnswerSheet and finishAnswerSheet first call the server over HTTP, and only on
 * success broadcast a group custom message. closeAnswerSheet sends its group message without a
 * server call. handleGroupCustomMessage turns those same three group commands into listener
 * callbacks. submitAnswerSheet saves an answer over HTTP and then sends it as a peer message to
 * the main streamer, and handleC2CCustomMessage only passes that message's confirmations on to the
 * message handler. Listeners sit in a shared list of weak references; once release() sets it to
 * null, adding and notifying do nothing.
 */
package net.ralrivel.project.livesdk.core.live.handler.impl;

import app.live.chat.router.LiveHandlerProvider;
import app.live.chat.session.SessionInfo;

import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.callback.ILiveValueCallback;
import net.ralrivel.project.livesdk.core.live.handler.ILiveAnswerSheetHandler;
import net.ralrivel.project.livesdk.core.live.listener.ILiveAnswerSheetListener;
import net.ralrivel.project.livesdk.core.statuscode.LiveSdkErrorCodeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveBooleanEnum;
import net.ralrivel.project.livesdk.dictionary.LiveMessageEnum;
import net.ralrivel.project.livesdk.dictionary.LiveRoleTypeEnum;
import net.ralrivel.project.livesdk.entity.LiveAnswerSheetAnswerEntity;
import net.ralrivel.project.livesdk.entity.LiveAnswerSheetFinishedEntity;
import net.ralrivel.project.livesdk.entity.LiveAnswerSheetQuestionEntity;
import net.ralrivel.project.livesdk.entity.LiveAnswerSheetSubmitResultEntity;
import net.ralrivel.project.livesdk.entity.LiveBaseBusinessDataEntity;
import net.ralrivel.project.livesdk.entity.LiveBusinessDataEntity;
import net.ralrivel.project.livesdk.entity.LiveFinishAnswerSheetParamsEntity;
import net.ralrivel.project.livesdk.entity.LivePublishAnswerSheetParamsEntity;
import net.ralrivel.project.livesdk.entity.LivePublishAnswerSheetQuestionEntity;
import net.ralrivel.project.livesdk.global.LiveGlobalManager;
import net.ralrivel.project.livesdk.global.holder.LiveRoomInfoDataHolder;
import net.ralrivel.project.livesdk.log.Logger;
import net.ralrivel.project.livesdk.message.dictionary.MessageAckTypeEnum;
import net.ralrivel.project.livesdk.network.http.api.HttpUtil;
import net.ralrivel.project.livesdk.network.http.callback.HttpCallback;
import net.ralrivel.project.livesdk.network.http.dictionary.LiveResultCodeEnum;
import net.ralrivel.project.livesdk.network.http.entity.BaseResponseEntity;
import net.ralrivel.project.livesdk.network.http.entity.CommonJsonStringEntity;
import net.ralrivel.project.livesdk.utils.LiveGsonUtils;
import net.ralrivel.project.livesdk.utils.LiveStringUtil;

/**
 * 课堂答题卡业务功能处理类
 */
public class LiveAnswerSheetHandler extends LiveBaseHandler implements ILiveAnswerSheetHandler{

	/**答题卡信息监听列表*/
	public LinkedList<WeakReference<ILiveAnswerSheetListener>> listeners = new LinkedList<WeakReference<ILiveAnswerSheetListener>>();

	/**
	 * Registers a listener at most once, matched by equals against referents that are still alive.
	 * Cleared references are never pruned here. A null argument matches nothing, so it is stored
	 * as an empty reference, which the notify methods skip. Once release() has run the list is
	 * null and the call does nothing.
	 */
	@Override
	public void addLiveAnswerSheetListener(ILiveAnswerSheetListener listener) {
		try {
			if (listeners != null && !listeners.isEmpty()) {
				for (WeakReference<ILiveAnswerSheetListener> item : listeners) {
					ILiveAnswerSheetListener temp = item.get();
					if (temp != null && temp.equals(listener)) {
						return;
					}
				}
			}
			
			if (listeners != null) {
				WeakReference<ILiveAnswerSheetListener> weakRef = new WeakReference<ILiveAnswerSheetListener>(listener);
				listeners.add(weakRef);
			}
		} catch (Exception e) {
			Logger.get().e(e);
		}
	}

	/**
	 * Removes only the first entry whose live referent equals the argument, then stops. Entries
	 * whose referents were collected stay in the list.
	 */
	@Override
	public void removeLiveAnswerSheetListener(ILiveAnswerSheetListener listener) {
		try {
			if (listeners != null && !listeners.isEmpty()) {
				Iterator<WeakReference<ILiveAnswerSheetListener>> it = listeners.iterator();
				while (it.hasNext()) {
					ILiveAnswerSheetListener temp = it.next().get();
					if (temp != null && temp.equals(listener)) {
						it.remove();
						break;
					}
				}
			}
		} catch (Exception e) {
			Logger.get().e(e);
		}
	}
	
	/**
	 * Only ConfirmMessage acknowledgements for the two student commands are handled, and each is
	 * forwarded by message id and sender. Every other ack type is ignored here, and businessData
	 * is not read.
	 */
	@Override
	public void handleC2CCustomMessage(String sender, int command, String messageId, int ackType, String businessData) {
		if (command == LiveMessageEnum.StudentSubmitAnswerSheetAnswer.getValue() && ackType == MessageAckTypeEnum.ConfirmMessage.getValue()) {
			try {
				Logger.get().i("收到学生发送答题卡答案给主持人回执消息");
				LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().receiveAcknowledgeMessage(messageId, sender);
			} catch (Exception e) {
				Logger.get().e(e);
			}
		} else if (command == LiveMessageEnum.StudentReplyPublishAnswerSheet.getValue() && ackType == MessageAckTypeEnum.ConfirmMessage.getValue()) {
			try {
				Logger.get().i("收到学生回复主持人是否收到答题卡内容回执消息");
				LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().receiveAcknowledgeMessage(messageId, sender);
			} catch (Exception e) {
				Logger.get().e(e);
			}
		}
	}
	
	@Override
	public void handleGroupCustomMessage(String sender, int command, String messageId, int ackType,
			String businessData) {
		// Only the publish branch checks for the SendMessage ack type. The stop and close branches
		// act on any ackType.
		if (command == LiveMessageEnum.TeacherPublishAnswerSheetGroup.getValue() && ackType == MessageAckTypeEnum.SendMessage.getValue()) {
			try {
				Logger.get().i("收到发布答题卡消息");
				// The receipt goes to the teacher id before the payload is parsed, so it is sent
				// even when parsing fails or yields null.
				LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().publishSendMessage(LiveMessageEnum.StudentReplyPublishAnswerSheet.getValue(), LiveGlobalManager.getInstance().getRoomStatusHolder().getTeacherId());
				
				// The anonymous TypeToken subclass keeps the generic argument, so Gson builds the
				// inner business data as a question entity instead of a raw map.
				LiveBaseBusinessDataEntity<LiveAnswerSheetQuestionEntity> entity = LiveGsonUtils.fromJson(businessData, new TypeToken<LiveBaseBusinessDataEntity<LiveAnswerSheetQuestionEntity>>(){});
				if (entity != null) {
					// A null business data value is passed on to listeners unchanged.
					notifyPublishAnswerSheet(entity.getBusinessData());
				}
			} catch (Exception e) {
				Logger.get().e(e);
			}
		} else if (command == LiveMessageEnum.TeacherStopAnswerSheet.getValue()) {
			try {
				Logger.get().i("收到停止答题卡答题消息");
				// Listeners are given only the correct-answer list. A null wrapper or a null
				// finished entity means no notification at all.
				LiveBaseBusinessDataEntity<LiveAnswerSheetFinishedEntity> entity = LiveGsonUtils.fromJson(businessData, new TypeToken<LiveBaseBusinessDataEntity<LiveAnswerSheetFinishedEntity>>(){});
				if (entity != null) {
					LiveAnswerSheetFinishedEntity finishedEntity = entity.getBusinessData();
					if (finishedEntity != null) {
						notifyStopAnswerSheet(finishedEntity.getCorrectAnswer());
					}
				}
			} catch (Exception e) {
				Logger.get().e(e);
			}
		} else if (command == LiveMessageEnum.TeacherCloseAnswerSheet.getValue()) {
			try {
				Logger.get().i("收到关闭答题卡消息");
				// No payload is parsed, matching the empty entity that sendCloseAnswerSheetMessage
				// sends.
				notifyCloseAnswerSheet();
			} catch (Exception e) {
				Logger.get().e(e);
			}
		}
	}
	
	@Override
	public List<Integer> getC2CCustomMessageTypes() {
		// These command values route peer messages to handleC2CCustomMessage. Keep them in step with
		// the branches there.
		List<Integer> array = new ArrayList<Integer>();
		array.add(LiveMessageEnum.StudentSubmitAnswerSheetAnswer.getValue());
		array.add(LiveMessageEnum.StudentReplyPublishAnswerSheet.getValue());
		return array;
	}

	@Override
	public List<Integer> getGroupCustomMessageTypes() {
		// These command values route group messages to handleGroupCustomMessage. Keep them in step with
		// the branches there.
		List<Integer> array = new ArrayList<Integer>();
		array.add(LiveMessageEnum.TeacherPublishAnswerSheetGroup.getValue());
		array.add(LiveMessageEnum.TeacherStopAnswerSheet.getValue());
		array.add(LiveMessageEnum.TeacherCloseAnswerSheet.getValue());
		return array;
	}
	
	/**
	 * Joins the answers with commas and saves them through the server. On success it sends the
	 * answer entity to the main streamer, then hands the callback the answer list from the
	 * server's result. Failures are mapped to SDK error codes.
	 */
	@Override
	public void submitAnswerSheet(LiveAnswerSheetAnswerEntity answerEntity, final ILiveValueCallback<List<String>> callback) {
		try {
			String answer = null;
			if (answerEntity != null) {
				List<String> answers = answerEntity.getAnswers();
				// A null or empty answer list leaves answer null, so the request carries a null
				// answer value.
				if (answers != null && !answers.isEmpty()) {
					boolean isEmpty = true;
					StringBuilder builder = new StringBuilder();
					for (String item : answers) {
						// A comma goes before every item except the first. For example, ["A","C"]
						// becomes "A,C", and a single ["B"] becomes "B".
						if (!isEmpty) {
							builder.append(",");
						}
						
						builder.append(item);
						isEmpty = false;
					}
					
					answer = builder.toString();
				}
			}
			
			Map<String, String> params = new HashMap<String, String>();
			params.put("tenant", SessionInfo.SessionInfoHolder.instance.getUserSig());
			params.put("liveRoomId", LiveGlobalManager.getInstance().getRoomInfoHolder().getLiveRoomId());
			params.put("liveUserId", LiveGlobalManager.getInstance().getRoomInfoHolder().getLiveUserId());
			params.put("classId", LiveGlobalManager.getInstance().getRoomInfoHolder().getLiveClassId());
			params.put("userRoomId", LiveGlobalManager.getInstance().getRoomInfoHolder().getUserRoomId());
			params.put("userId", SessionInfo.SessionInfoHolder.instance.getUserId());
			// A null answerEntity throws here and ends in the outer catch, so no request is sent
			// and the callback is never called.
			params.put("activityId", answerEntity.getActivityId());
			params.put("answer", answer);
			
			// The appType key is left out of the request when the room info holder is null.
			LiveRoomInfoDataHolder dataHolder = LiveGlobalManager.getInstance().getRoomInfoHolder();
			if (dataHolder != null) {
				params.put("appType", String.valueOf(dataHolder.getAppType()));
			}
			
			HttpUtil.commonRequest(handlerId, "provider.useractivity.userliveanswer.save", "1.0", params, new HttpCallback<LiveAnswerSheetSubmitResultEntity>() {
				@Override
				public void onRequestError(String errorCode, String errorMsg) {
					Logger.get().e("学生提交答题卡失败:errCode=" + errorCode + ",errMsg=" + errorMsg);
					try {
						LiveSdkErrorCodeEnum statusCodeEnum = null;
						// Two server codes are translated to specific SDK errors. Any other code,
						// including null, falls through to AnswerSheetSaveFailed below.
						if (LiveResultCodeEnum.AnswerCardNoExisted.getCode().equals(errorCode)) {
							statusCodeEnum = LiveSdkErrorCodeEnum.AnswerSheetNotExist;
						} else if (LiveResultCodeEnum.AnswerCardFinished.getCode().equals(errorCode)) {
							statusCodeEnum = LiveSdkErrorCodeEnum.AnswerSheetAlreadyFinish;
						}
						
						if (statusCodeEnum == null) {
							statusCodeEnum = LiveSdkErrorCodeEnum.AnswerSheetSaveFailed;
						}
						
						if (callback != null) {
							callback.onError(statusCodeEnum.getValue(), statusCodeEnum.getLabel());
						}
					} catch (Exception e) {
						Logger.get().e(e);
					}
				}

				@Override
				public void onRequestSuccess(LiveAnswerSheetSubmitResultEntity entity) {
					LiveAnswerSheetSubmitResultEntity resultEntity = entity;
					Logger.get().i("学生提交答题卡成功");
					try {
						// The peer message is sent before the callback. That method logs its own
						// failures, so the callback still runs when sending fails.
						sendAnswerSheetAnswerMessage(answerEntity);
						if (callback != null) {
							List<String> results = null;
							if (resultEntity != null) {
								results = resultEntity.getAnswerList();
							}
							// results is null when the server returned no entity.
							callback.onSuccess(results);
						}
					} catch (Exception e) {
						Logger.get().e(e);
					}
				}
			});
		} catch (Exception e) {
			Logger.get().e(e);
		}
	}
	
	/**
	 * A null publishEntity returns at once without calling the callback. Options and answers are
	 * comma-joined the same way as in submitAnswerSheet, for example ["A","B","C","D"] becomes
	 * "A,B,C,D". The server reply supplies the activity id that the group message and the callback
	 * use.
	 */
	@Override
	public void publishAnswerSheet(LivePublishAnswerSheetParamsEntity publishEntity, final ILiveValueCallback<String> callback) {
		if (publishEntity == null) {
			return;
		}
		
		try {
			String option = null;
			List<String> options = publishEntity.getOption();
			if (options != null && !options.isEmpty()) {
				boolean isEmpty = true;
				StringBuilder builder = new StringBuilder();
				for (String item : options) {
					if (!isEmpty) {
						builder.append(",");
					}
					
					builder.append(item);
					isEmpty = false;
				}
				
				option = builder.toString();
			}
			
			String answer = null;
			List<String> answers = publishEntity.getAnswer();
			if (answers != null && !answers.isEmpty()) {
				boolean isEmpty = true;
				StringBuilder builder = new StringBuilder();
				for (String item : answers) {
					if (!isEmpty) {
						builder.append(",");
					}
					
					builder.append(item);
					isEmpty = false;
				}
				
				answer = builder.toString();
			}
			
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("tenant", SessionInfo.SessionInfoHolder.instance.getUserSig());
			params.put("liveRoomId", LiveGlobalManager.getInstance().getRoomInfoHolder().getLiveRoomId());
			params.put("liveUserId", LiveGlobalManager.getInstance().getRoomInfoHolder().getLiveUserId());
			params.put("classId", LiveGlobalManager.getInstance().getRoomInfoHolder().getLiveClassId());
			params.put("teacherId", publishEntity.getTeacherId());
			params.put("option", option);
			params.put("answer", answer);
			// The question type is sent as its decimal string, so 2 becomes "2".
			params.put("type", String.valueOf(publishEntity.getQuestionType()));
			
			HttpUtil.request(handlerId, "provider.teacher.activity.publishAnswerCard", "1.0", params, new HttpCallback<CommonJsonStringEntity>() {
				@Override
				public void onRequestError(String errorCode, String errorMsg) {
					Logger.get().e("发布答题卡失败:errCode=" + errorCode + ",errMsg=" + errorMsg);
					if (callback != null) {
						callback.onError(LiveSdkErrorCodeEnum.AnswerPublishAnswerSheetFailed.getValue(), LiveSdkErrorCodeEnum.AnswerPublishAnswerSheetFailed.getLabel());
					}
				}

				@Override
				public void onRequestSuccess(CommonJsonStringEntity entity) {
					CommonJsonStringEntity stringEntity = entity;
					Logger.get().i("发布答题卡成功");
					String activityId = null;
					if (stringEntity != null) {
						activityId = stringEntity.getJsonString();
						// The id is written onto the caller's entity.
						// sendPublishAnswerSheetMessage reads it from there, so this must happen
						// before the send.
						publishEntity.setActivityId(activityId);
						
						//发送发布答题卡消息
						sendPublishAnswerSheetMessage(publishEntity);
					}
					
					if (callback != null) {
						// When the server returned no entity, the callback still reports success,
						// but with a null id, and no group message has been sent.
						callback.onSuccess(activityId);
					}
				}
			});
		} catch (Exception e) {
			Logger.get().e(e);
		}
	}

	/**
	 * Only the tenant and the activity id go to the server. correctAnswer is carried only by the
	 * group stop message sent after a successful reply.
	 */
	@Override
	public void finishAnswerSheet(final String activityId, final List<String> correctAnswer, final ILiveCallback callback) {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("tenant", SessionInfo.SessionInfoHolder.instance.getUserSig());
			params.put("id", activityId);
			
			HttpUtil.request(handlerId, "provider.teacher.activity.finish", "1.0", params, new HttpCallback<CommonJsonStringEntity>() {
				@Override
				public void onRequestError(String errorCode, String errorMsg) {
					Logger.get().e("结束答题卡失败:errCode=" + errorCode + ",errMsg=" + errorMsg);
					if (callback != null) {
						callback.onError(LiveSdkErrorCodeEnum.AnswerFinishAnswerSheetFailed.getValue(), LiveSdkErrorCodeEnum.AnswerFinishAnswerSheetFailed.getLabel());
					}
				}

				@Override
				public void onRequestSuccess(CommonJsonStringEntity entity) {
					CommonJsonStringEntity stringEntity = entity;
					Logger.get().i("结束答题卡成功");
					if (stringEntity != null) {
						String temp = stringEntity.getJsonString();
						// The group stop message and the success callback happen only when the
						// server returns the True code. Any other value, or a null entity, reports
						// onError.
						if (LiveBooleanEnum.True.getCode().equals(temp)) {
							sendFinishAnswerSheetMessage(activityId, correctAnswer);
							
							if (callback != null) {
								callback.onSuccess();
							}
							return;
						}
					}
					
					if (callback != null) {
						callback.onError(LiveSdkErrorCodeEnum.AnswerFinishAnswerSheetFailed.getValue(), LiveSdkErrorCodeEnum.AnswerFinishAnswerSheetFailed.getLabel());
					}
				}
			});
		} catch (Exception e) {
			Logger.get().e(e);
		}
	}

	/**
	 * No server call is made. Success is reported as soon as the send has been started, whatever
	 * its outcome, since send results are only logged.
	 */
	@Override
	public void closeAnswerSheet(ILiveCallback callback) {
		try {
			//发送关闭答题卡消息
			sendCloseAnswerSheetMessage();
			
			if (callback != null) {
				callback.onSuccess();
			}
		} catch (Exception e) {
			Logger.get().e(e);
		}
	}
	
	/**
	 * Base release runs first. Nulling the list afterwards makes every later add, remove and
	 * notify call a no-op instead of a failure.
	 */
	@Override
	public void release() {
		try {
			super.release();
			if (listeners != null) {
				listeners.clear();
				listeners = null;
			}
		} catch (Exception e) {
			Logger.get().e(e);
		}
	}
	
	/**
	 * 发送学生提交答题卡答案
	 */
	public final void sendAnswerSheetAnswerMessage(LiveAnswerSheetAnswerEntity answerEntity) {
		try {
			//发送学生提交答题卡答案
			int mainIndex = LiveGlobalManager.getInstance().getRoomStatusHolder().getMainStreamerIndex();
			int mainType = LiveGlobalManager.getInstance().getRoomDataHolder().getRoleType(mainIndex);
			
			//仅当主播是老师或嘉宾时发送
			if (mainType != LiveRoleTypeEnum.Teacher.getValue() && mainType != LiveRoleTypeEnum.HonoredGuest.getValue()) {
				return;
			}
			
			String receiver = LiveGlobalManager.getInstance().getRoomStatusHolder().getMainStreamer();
			// When the main streamer id is empty, the answer is not sent, and the submit callback
			// is not told about it.
			if (LiveStringUtil.isNotEmpty(receiver)) {
				// The answer entity is sent as is, with its answers still a list rather than the
				// comma-joined string that went to the server.
				LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().publishSendMessage(LiveMessageEnum.StudentSubmitAnswerSheetAnswer.getValue(), answerEntity, receiver);
			}
		} catch (Exception e) {
			Logger.get().e(e);
		}
	}
	
	/**
	 * 发送发布答题卡消息
	 */
	public final void sendPublishAnswerSheetMessage(LivePublishAnswerSheetParamsEntity publishEntity) {
		try {
			Logger.get().i("发送发布答题卡消息");
			// Each send gets a fresh UUID as its request id.
			String requestId = LiveStringUtil.getUUID();
			
			LivePublishAnswerSheetQuestionEntity questionEntity = new LivePublishAnswerSheetQuestionEntity();
			questionEntity.setActivityId(publishEntity.getActivityId());
			questionEntity.setQuestionId(publishEntity.getQuestionId());
			questionEntity.setQuestionType(publishEntity.getQuestionType());
			// Options go out as the original list, and the answer is left out, so receivers do not
			// learn the correct answer until the stop message.
			questionEntity.setOptions(publishEntity.getOption());
			// The created time is this device's clock in milliseconds at the moment of sending.
			questionEntity.setCreatedTime(System.currentTimeMillis());
			
			LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().sendGroupCustomMessage(requestId, LiveMessageEnum.TeacherPublishAnswerSheetGroup.getValue(), questionEntity, new ILiveCallback() {
				@Override
				public void onSuccess() {
					Logger.get().i("发布答题卡消息发送成功");
				}

				@Override
				public void onError(int errorCode, String errorMsg) {
					Logger.get().e("发布答题卡消息发送失败:errCode=" + errorCode + ",errMsg=" + errorMsg);
				}
			});
		} catch (Exception e) {
			Logger.get().e(e);
		}
	}
	
	/**
	 * 发送结束答题卡消息
	 */
	public final void sendFinishAnswerSheetMessage(String activityId, List<String> correctAnswer) {
		try {
			Logger.get().i("发送结束答题卡消息");
			String requestId = LiveStringUtil.getUUID();
			
			LiveFinishAnswerSheetParamsEntity finishAnswerSheetEntity = new LiveFinishAnswerSheetParamsEntity();
			finishAnswerSheetEntity.setActivityId(activityId);
			finishAnswerSheetEntity.setCorrectAnswer(correctAnswer);
			
			// The stop message carries both the activity id and the correct answers, which
			// handleGroupCustomMessage reduces to just the answers for listeners.
			LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().sendGroupCustomMessage(requestId, LiveMessageEnum.TeacherStopAnswerSheet.getValue(), finishAnswerSheetEntity, new ILiveCallback() {
				@Override
				public void onSuccess() {
					Logger.get().i("结束答题卡消息发送成功");
				}

				@Override
				public void onError(int errorCode, String errorMsg) {
					Logger.get().e("结束答题卡消息发送失败:errCode=" + errorCode + ",errMsg=" + errorMsg);
				}
			});
		} catch (Exception e) {
			Logger.get().e(e);
		}
	}
	
	/**
	 * 发送关闭答题卡消息
	 */
	public final void sendCloseAnswerSheetMessage() {
		try {
			Logger.get().i("发送关闭答题卡消息");
			String requestId = LiveStringUtil.getUUID();
			// The payload is an empty business data entity, since the receiving close branch reads
			// nothing from it.
			LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().sendGroupCustomMessage(requestId, LiveMessageEnum.TeacherCloseAnswerSheet.getValue(), new LiveBusinessDataEntity(), new ILiveCallback() {
				@Override
				public void onSuccess() {
					Logger.get().i("关闭答题卡消息发送成功");
				}

				@Override
				public void onError(int errorCode, String errorMsg) {
					Logger.get().e("关闭答题卡消息发送失败:errCode=" + errorCode + ",errMsg=" + errorMsg);
				}
			});
		} catch (Exception e) {
			Logger.get().e(e);
		}
	}
	
	/**
	 * 通知监听者发布答题卡
	 */
	public final void notifyPublishAnswerSheet(LiveAnswerSheetQuestionEntity questionEntity) {
		try {
			if (listeners != null && !listeners.isEmpty()) {
				// Iterating over a copy lets a listener add or remove listeners during its
				// callback without changing the list being walked. One try surrounds the whole
				// loop, so an exception from one listener skips the listeners after it.
				LinkedList<WeakReference<ILiveAnswerSheetListener>> tempListeners = new LinkedList<WeakReference<ILiveAnswerSheetListener>>(listeners);
				for (WeakReference<ILiveAnswerSheetListener> item : tempListeners) {
					ILiveAnswerSheetListener temp = item.get();
					if (temp != null) {
						temp.onRecvPublishAnswerSheet(questionEntity);
					}
				}
			}
		} catch (Exception e) {
			Logger.get().e(e);
		}
	}

	/**
	 * 通知监听者停止答题卡答题
	 */
	public final void notifyStopAnswerSheet(List<String> correctAnswer) {
		try {
			if (listeners != null && !listeners.isEmpty()) {
				// Same copy-then-iterate approach as notifyPublishAnswerSheet. correctAnswer may
				// be null and is passed on unchanged.
				LinkedList<WeakReference<ILiveAnswerSheetListener>> tempListeners = new LinkedList<WeakReference<ILiveAnswerSheetListener>>(listeners);
				for (WeakReference<ILiveAnswerSheetListener> item : tempListeners) {
					ILiveAnswerSheetListener temp = item.get();
					if (temp != null) {
						temp.onRecvStopAnswerSheet(correctAnswer);
					}
				}
			}
		} catch (Exception e) {
			Logger.get().e(e);
		}
	}
	
	/**
	 * 通知监听者关闭答题卡界面
	 */
	public final void notifyCloseAnswerSheet() {
		try {
			if (listeners != null && !listeners.isEmpty()) {
				// Same copy-then-iterate approach. A throwing listener stops delivery to the
				// listeners after it.
				LinkedList<WeakReference<ILiveAnswerSheetListener>> tempListeners = new LinkedList<WeakReference<ILiveAnswerSheetListener>>(listeners);
				for (WeakReference<ILiveAnswerSheetListener> item : tempListeners) {
					ILiveAnswerSheetListener temp = item.get();
					if (temp != null) {
						temp.onRecvCloseAnswerSheet();
					}
				}
			}
		} catch (Exception e) {
			Logger.get().e(e);
		}
	}
}
