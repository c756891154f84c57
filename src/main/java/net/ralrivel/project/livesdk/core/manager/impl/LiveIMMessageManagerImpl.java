/*
 * Singleton manager that sends one-to-one and group messages, as text or as custom bytes, through
 * the IM SDK. It also fans messages out to a list of registered ILiveMessageListener objects. init
 * builds the LiveIMMessageListener that incoming messages reach: its message callbacks forward to
 * the notify methods, and its group dismiss, recycle and kick callbacks leave the classroom
 * through quitRoomOnGroupEvent. Each send checks the target id, looks up the conversation and
 * hands the SDK a completion callback. With local dispatch on, that callback re-enters the notify
 * methods through the static dispatch helpers.
 */
package net.ralrivel.project.livesdk.core.manager.impl;

import android.content.Context;

import app.live.chat.router.ClassroomService;
import app.live.chat.router.RtcEventCallbacks;

import common.util.log.report.ErrorReporter;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMGroupSystemElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.callback.ILiveValueCallback;
import net.ralrivel.project.livesdk.core.live.listener.ILiveMessageListener;
import net.ralrivel.project.livesdk.core.live.listener.impl.LiveIMMessageListener;
import net.ralrivel.project.livesdk.core.manager.LiveIMMessageManager;
import net.ralrivel.project.livesdk.core.statuscode.LiveIMErrorCodeEnum;
import net.ralrivel.project.livesdk.entity.LiveQuitRoomParams;
import net.ralrivel.project.livesdk.global.LiveGlobalManager;
import net.ralrivel.project.livesdk.global.holder.LiveRoomInfoDataHolder;
import net.ralrivel.project.livesdk.log.Logger;
import net.ralrivel.project.livesdk.utils.LiveStringUtil;

/**
 * IM消息管理器
 */
public class LiveIMMessageManagerImpl extends LiveIMMessageManager {
	
	/**
	 * IM消息监听器
	 */
	public LiveIMMessageListener imMessageListener;
	
	/**
	 * 消息监听器集合
	 */
	public LinkedList<ILiveMessageListener> messageListeners;
	
	/**
	 * Private, so the one instance is the one InstanceHolder creates. The listener list exists
	 * from construction, so listeners can be added before init runs.
	 */
	private LiveIMMessageManagerImpl() {
		messageListeners = new LinkedList<ILiveMessageListener>();
	}

	/**
	 * IM消息管理器实例持有者
	 */
	public static class InstanceHolder{
		/**
		 * IM消息管理器实例
		 */
		public static LiveIMMessageManagerImpl instance = new LiveIMMessageManagerImpl();
	}

	@Override
	public void init(Context context, final ILiveCallback callback) {
		try {
			// Each message callback forwards to the matching notify method. The three group events
			// all leave the classroom, each passing the system element type that picks the
			// follow-up in quitRoomOnGroupEvent.
			imMessageListener = new LiveIMMessageListener() {
				@Override
				public void onReceiveC2CTextMessage(String userId, String text, long timestamp) {
					notifyC2CTextMessage(userId, text, timestamp);
				}
				@Override
				public void onReceiveC2CCustomMessage(String userId, byte[] data, long timestamp) {
					notifyC2CCustomMessage(userId, data, timestamp);
				}
				@Override
				public void onReceiveGroupTextMessage(String groupId, String text, long timestamp) {
					// Here the group id, not a sender id, goes into the first argument of
					// notifyGroupTextMessage.
					notifyGroupTextMessage(groupId, text, timestamp);
				}
				@Override
				public void onReceiveGroupCustomMessage(String groupId, byte[] data, long timestamp) {
					notifyGroupCustomMessage(groupId, data, timestamp);
				}
				@Override
				public void onGroupDismissed(String groupId, String opUserId, long opTime) {
					quitRoomOnGroupEvent(TIMGroupSystemElemType.TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE.getValue());
				}
				@Override
				public void onGroupRecycled(String groupId, String opUserId, long opTime) {
					quitRoomOnGroupEvent(TIMGroupSystemElemType.TIM_GROUP_SYSTEM_REVOKE_GROUP_TYPE.getValue());
				}
				@Override
				public void onMemberKicked(String groupId, String opNickName, long opTime) {
					quitRoomOnGroupEvent(TIMGroupSystemElemType.TIM_GROUP_SYSTEM_KICK_OFF_FROM_GROUP_TYPE.getValue());
				}
			};
			
			// Success is reported only after the receive listener is assigned. init does not touch
			// messageListeners, so running it again keeps every registration.
			if(callback != null) {
				callback.onSuccess();
			}
		} catch(Exception e) {
			ErrorReporter.report(e, Logger.get());
			
			if(callback != null) {
				// Building the anonymous listener is the only step that can fail here, and that
				// failure is reported as IMHandleError.
				callback.onError(LiveIMErrorCodeEnum.IMHandleError.getValue(), LiveIMErrorCodeEnum.IMHandleError.getLabel());
			}
		}
	}

	@Override
	public void unInit() {
		try {
			// Only the receive listener is dropped; registered message listeners stay in the list
			// and still get notify calls.
			imMessageListener = null;
		} catch(Exception e) {
			ErrorReporter.report(e, Logger.get());
		}
	}

	@Override
	public void addIMMessageListener(ILiveMessageListener listener) {
		try {
			// A linear scan with equals keeps each listener in the list at most once. Adding an
			// equal listener a second time returns without changing anything.
			if(messageListeners != null && !messageListeners.isEmpty()) {
				for (ILiveMessageListener messageListener : messageListeners) {
					if(messageListener == null) {
						continue;
					}
					
					if(messageListener.equals(listener)) {
						return;
					}
				}
			}
			
			if(messageListeners != null) {
				messageListeners.add(listener);
			}
		} catch(Exception e) {
			ErrorReporter.report(e, Logger.get());
		}
	}

	@Override
	public void removeIMMessageListener(ILiveMessageListener listener) {
		try {
			if(messageListeners != null && !messageListeners.isEmpty()) {
				// An explicit iterator lets the entry be removed mid-loop without breaking
				// iteration. The method returns after the first equal entry, so each call removes
				// at most one.
				for (Iterator<ILiveMessageListener> iterator = messageListeners.iterator(); iterator.hasNext();) {
					ILiveMessageListener messageListener = iterator.next();
					
					if(messageListener == null) {
						continue;
					}
					
					if(messageListener.equals(listener)) {
						iterator.remove();
						return;
					}
				}
			}
		} catch(Exception e) {
			ErrorReporter.report(e, Logger.get());
		}
	}

	@Override
	public LiveIMMessageListener getLiveIMMessageListener() {
		return imMessageListener;
	}

	@Override
	public void sendC2CTextMessage(String receivePeerId, final String text, final ILiveValueCallback<TIMMessage> callback) {
		try {
			TIMMessage message = new TIMMessage();
			TIMTextElem textElem = new TIMTextElem();
			textElem.setText(text);
			message.addElement(textElem);
			
			// An empty receivePeerId and a null conversation both report C2CConversationNotExist.
			// In either case nothing is sent and no SDK callback is created.
			if(LiveStringUtil.isEmpty(receivePeerId)) {
				if(callback != null) {
					callback.onError(LiveIMErrorCodeEnum.C2CConversationNotExist.getValue(), LiveIMErrorCodeEnum.C2CConversationNotExist.getLabel());
				}
				return;
			}
			
			TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, receivePeerId);
			if(conversation == null) {
				if(callback != null) {
					callback.onError(LiveIMErrorCodeEnum.C2CConversationNotExist.getValue(), LiveIMErrorCodeEnum.C2CConversationNotExist.getLabel());
				}
				return;
			}
			
			// This overload passes false, so the sent text is never echoed to local listeners; the
			// four-argument version lets the caller choose.
			conversation.sendMessage(message, new C2CTextSendCallback(LiveIMMessageManagerImpl.this, callback, false, text));
		} catch(Exception e) {
			ErrorReporter.report(e, Logger.get());
			
			// Synchronous exceptions surface as IMHandleError. Send failures the SDK reports later
			// arrive separately as SendMessageFail through the completion callback.
			if(callback != null) {
				callback.onError(LiveIMErrorCodeEnum.IMHandleError.getValue(), LiveIMErrorCodeEnum.IMHandleError.getLabel());
			}
		}
	}

	@Override
	public void sendC2CTextMessage(String receivePeerId, final String text, final boolean dispatchMessageLocally, final ILiveValueCallback<TIMMessage> callback) {
		try {
			TIMMessage message = new TIMMessage();
			TIMTextElem textElem = new TIMTextElem();
			textElem.setText(text);
			message.addElement(textElem);
			
			if(LiveStringUtil.isEmpty(receivePeerId)) {
				if(callback != null) {
					callback.onError(LiveIMErrorCodeEnum.C2CConversationNotExist.getValue(), LiveIMErrorCodeEnum.C2CConversationNotExist.getLabel());
				}
				return;
			}
			
			TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, receivePeerId);
			if(conversation == null) {
				if(callback != null) {
					callback.onError(LiveIMErrorCodeEnum.C2CConversationNotExist.getValue(), LiveIMErrorCodeEnum.C2CConversationNotExist.getLabel());
				}
				return;
			}
			
			// dispatchMessageLocally decides whether C2CTextSendCallback echoes the text to this
			// manager's listeners once the SDK reports success.
			conversation.sendMessage(message, new C2CTextSendCallback(LiveIMMessageManagerImpl.this, callback, dispatchMessageLocally, text));
		} catch(Exception e) {
			ErrorReporter.report(e, Logger.get());
			
			if(callback != null) {
				callback.onError(LiveIMErrorCodeEnum.IMHandleError.getValue(), LiveIMErrorCodeEnum.IMHandleError.getLabel());
			}
		}
	}

	@Override
	public void sendC2CCustomMessage(String receivePeerId, final byte[] data, final ILiveValueCallback<TIMMessage> callback) {
		// Delegates with dispatch off, so it behaves exactly like the four-argument form called
		// with false.
		sendC2CCustomMessage(receivePeerId, data, false, callback);
	}

	@Override
	public void sendC2CCustomMessage(String receivePeerId, final byte[] data, final boolean dispatchMessageLocally, final ILiveValueCallback<TIMMessage> callback) {
		try {
			TIMMessage message = new TIMMessage();
			TIMCustomElem customElem = new TIMCustomElem();
			customElem.setData(data);
			message.addElement(customElem);
			
			if(LiveStringUtil.isEmpty(receivePeerId)) {
				if(callback != null) {
					callback.onError(LiveIMErrorCodeEnum.C2CConversationNotExist.getValue(), LiveIMErrorCodeEnum.C2CConversationNotExist.getLabel());
				}
				return;
			}
			
			TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, receivePeerId);
			if(conversation == null) {
				if(callback != null) {
					callback.onError(LiveIMErrorCodeEnum.C2CConversationNotExist.getValue(), LiveIMErrorCodeEnum.C2CConversationNotExist.getLabel());
				}
				return;
			}
			
			// This anonymous callback follows the same steps as C2CTextSendCallback but echoes the
			// raw bytes. It captures data and dispatchMessageLocally, which is why those
			// parameters are final.
			conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
				@Override
				public void onSuccess(TIMMessage message) {
					if(dispatchMessageLocally) {
						String sender = message.getSender();
						long msgTimestamp = message.timestamp();
						// Sender and timestamp come from the message the SDK hands back, so
						// listeners see the same values they would for a received message.
						LiveIMMessageManagerImpl.dispatchC2CCustomMessage(LiveIMMessageManagerImpl.this, sender, data, msgTimestamp);
					}
					
					if(callback != null) {
						callback.onSuccess(message);
					}
				}
				@Override
				public void onError(int code, String desc) {
					ErrorReporter.log("IM发送消息失败: errCode=", code, ",errMsg=", desc, Logger.get());
					
					if(callback != null) {
						// The SDK code and description are only logged; the caller gets the fixed
						// SendMessageFail value and label.
						callback.onError(LiveIMErrorCodeEnum.SendMessageFail.getValue(), LiveIMErrorCodeEnum.SendMessageFail.getLabel());
					}
				}
			});
		} catch(Exception e) {
			ErrorReporter.report(e, Logger.get());
			
			if(callback != null) {
				callback.onError(LiveIMErrorCodeEnum.IMHandleError.getValue(), LiveIMErrorCodeEnum.IMHandleError.getLabel());
			}
		}
	}

	@Override
	public void sendGroupTextMessage(String groupId, String text, final ILiveValueCallback<TIMMessage> callback) {
		try {
			TIMMessage message = new TIMMessage();
			TIMTextElem textElem = new TIMTextElem();
			textElem.setText(text);
			message.addElement(textElem);
			
			// Group sends use GroupConversationNotExist both for an empty id and for a null
			// conversation, and return before any send.
			if(LiveStringUtil.isEmpty(groupId)) {
				if(callback != null) {
					callback.onError(LiveIMErrorCodeEnum.GroupConversationNotExist.getValue(), LiveIMErrorCodeEnum.GroupConversationNotExist.getLabel());
				}
				return;
			}
			
			TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId);
			if(conversation == null) {
				if(callback != null) {
					callback.onError(LiveIMErrorCodeEnum.GroupConversationNotExist.getValue(), LiveIMErrorCodeEnum.GroupConversationNotExist.getLabel());
				}
				return;
			}
			
			// false means a successful send is never echoed to local listeners from this overload.
			conversation.sendMessage(message, new GroupTextSendCallback(LiveIMMessageManagerImpl.this, callback, false, text));
		} catch(Exception e) {
			ErrorReporter.report(e, Logger.get());
			
			if(callback != null) {
				callback.onError(LiveIMErrorCodeEnum.IMHandleError.getValue(), LiveIMErrorCodeEnum.IMHandleError.getLabel());
			}
		}
	}

	@Override
	public void sendGroupTextMessage(String groupId, final String text, final boolean dispatchMessageLocally, final ILiveValueCallback<TIMMessage> callback) {
		try {
			TIMMessage message = new TIMMessage();
			TIMTextElem textElem = new TIMTextElem();
			textElem.setText(text);
			message.addElement(textElem);
			
			if(LiveStringUtil.isEmpty(groupId)) {
				if(callback != null) {
					callback.onError(LiveIMErrorCodeEnum.GroupConversationNotExist.getValue(), LiveIMErrorCodeEnum.GroupConversationNotExist.getLabel());
				}
				return;
			}
			
			TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId);
			if(conversation == null) {
				if(callback != null) {
					callback.onError(LiveIMErrorCodeEnum.GroupConversationNotExist.getValue(), LiveIMErrorCodeEnum.GroupConversationNotExist.getLabel());
				}
				return;
			}
			
			// With dispatchMessageLocally true, GroupTextSendCallback routes the text through
			// notifyGroupTextMessage before calling the caller's onSuccess.
			conversation.sendMessage(message, new GroupTextSendCallback(LiveIMMessageManagerImpl.this, callback, dispatchMessageLocally, text));
		} catch(Exception e) {
			ErrorReporter.report(e, Logger.get());
			
			if(callback != null) {
				callback.onError(LiveIMErrorCodeEnum.IMHandleError.getValue(), LiveIMErrorCodeEnum.IMHandleError.getLabel());
			}
		}
	}

	@Override
	public void sendGroupCustomMessage(String groupId, final byte[] data, final ILiveValueCallback<TIMMessage> callback) {
		try {
			TIMMessage message = new TIMMessage();
			TIMCustomElem customElem = new TIMCustomElem();
			customElem.setData(data);
			message.addElement(customElem);
			
			if(LiveStringUtil.isEmpty(groupId)) {
				if(callback != null) {
					callback.onError(LiveIMErrorCodeEnum.GroupConversationNotExist.getValue(), LiveIMErrorCodeEnum.GroupConversationNotExist.getLabel());
				}
				return;
			}
			
			TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId);
			if(conversation == null) {
				if(callback != null) {
					callback.onError(LiveIMErrorCodeEnum.GroupConversationNotExist.getValue(), LiveIMErrorCodeEnum.GroupConversationNotExist.getLabel());
				}
				return;
			}
			
			// The bytes and a dispatch flag of false go to SendMessageCallback. Exceptions thrown
			// while building or sending still map to IMHandleError below.
			conversation.sendMessage(message, new SendMessageCallback(LiveIMMessageManagerImpl.this, callback, false, data));
		} catch(Exception e) {
			ErrorReporter.report(e, Logger.get());
			
			if(callback != null) {
				callback.onError(LiveIMErrorCodeEnum.IMHandleError.getValue(), LiveIMErrorCodeEnum.IMHandleError.getLabel());
			}
		}
	}

	@Override
	public void sendGroupCustomMessage(String groupId, final byte[] dat, final boolean dispatchMessageLocally, final ILiveValueCallback<TIMMessage> callback) {
		try {
			TIMMessage message = new TIMMessage();
			TIMCustomElem customElem = new TIMCustomElem();
			customElem.setData(dat);
			message.addElement(customElem);
			
			if(LiveStringUtil.isEmpty(groupId)) {
				if(callback != null) {
					callback.onError(LiveIMErrorCodeEnum.GroupConversationNotExist.getValue(), LiveIMErrorCodeEnum.GroupConversationNotExist.getLabel());
				}
				return;
			}
			
			TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId);
			if(conversation == null) {
				if(callback != null) {
					callback.onError(LiveIMErrorCodeEnum.GroupConversationNotExist.getValue(), LiveIMErrorCodeEnum.GroupConversationNotExist.getLabel());
				}
				return;
			}
			
			// Same path as the three-argument overload, except the caller's flag is passed to
			// SendMessageCallback.
			conversation.sendMessage(message, new SendMessageCallback(LiveIMMessageManagerImpl.this, callback, dispatchMessageLocally, dat));
		} catch(Exception e) {
			ErrorReporter.report(e, Logger.get());
			
			if(callback != null) {
				callback.onError(LiveIMErrorCodeEnum.IMHandleError.getValue(), LiveIMErrorCodeEnum.IMHandleError.getLabel());
			}
		}
	}

	/**
	 * 退出课堂(群解散、群回收、群踢人触发)
	 */
	public final void quitRoomOnGroupEvent(long type){
		try {
			// Any other system element type returns here, so only dismissal, recycling and kicks
			// reach the quit logic.
			if(type != TIMGroupSystemElemType.TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE.getValue()
					&& type != TIMGroupSystemElemType.TIM_GROUP_SYSTEM_REVOKE_GROUP_TYPE.getValue()
					&& type != TIMGroupSystemElemType.TIM_GROUP_SYSTEM_KICK_OFF_FROM_GROUP_TYPE.getValue()) {
				return;
			}
			
			LiveQuitRoomParams quitRoomParams = new LiveQuitRoomParams();
			
			// Without a room info holder the quit params keep their defaults. With one, living
			// type and stream mode are copied, and quitTIM and clearBoard are set false.
			LiveRoomInfoDataHolder holder = LiveGlobalManager.getInstance().getRoomInfoHolder();
			if(holder != null) {
				quitRoomParams.setLivingType(holder.getLivingType());
				quitRoomParams.setSingleStream(holder.getSingleStream());
				
				quitRoomParams.setQuitTIM(false);
				quitRoomParams.setClearBoard(false);
			}
			
			// The null callback means the quit result is not observed here. The event notification
			// below runs right after, whatever the quit outcome.
			ClassroomService.ClassroomServiceHolder.instance.quitClassroom(quitRoomParams, null);
			
			// A kick reports the logged-in user, as a one-element list, through onUsersChanged.
			// Dismissal and recycling take the other branch.
			if(type == TIMGroupSystemElemType.TIM_GROUP_SYSTEM_KICK_OFF_FROM_GROUP_TYPE.getValue()) {	// 踢人
				RtcEventCallbacks.RtcEventCallbacksHolder.instance.onUsersChanged(Collections.singletonList(TIMManager.getInstance().getLoginUser()));
			} else if(type == TIMGroupSystemElemType.TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE.getValue()
					|| type == TIMGroupSystemElemType.TIM_GROUP_SYSTEM_REVOKE_GROUP_TYPE.getValue()) {	// 群解散或群回收
				RtcEventCallbacks.RtcEventCallbacksHolder.instance.onRoomConnected();
			}
		} catch(Exception e) {
			// Exceptions from the room holder, the quit call or the event callbacks are reported
			// and go no further than this method.
			ErrorReporter.report(e, Logger.get());
		}
	}
	
	/**
	 * 通知所有的消息监听器收到C2C文本消息
	 * @param senderId			发送者ID
	 * @param text				文本
	 * @param msgTimestamp		消息时间戳
	 */
	public final void notifyC2CTextMessage(String senderId, String text, long msgTimestamp){
		try {
			if(messageListeners != null && !messageListeners.isEmpty()) {
				// The loop runs over a copy, so a listener that adds or removes listeners during
				// its callback does not affect this pass. Null entries are skipped. One exception
				// ends the loop, so listeners later in the list miss that message.
				LinkedList<ILiveMessageListener> tempListeners = new LinkedList<ILiveMessageListener>(messageListeners);
				
				for (ILiveMessageListener listener : tempListeners) {
					if(listener == null) {
						continue;
					}
					
					listener.onReceiveC2CTextMessage(senderId, text, msgTimestamp);
				}
			}
		} catch(Exception e) {
			ErrorReporter.report(e, Logger.get());
		}
	}
	
	/**
	 * 分发C2C文本消息
	 * @param senderId			发送者ID
	 * @param text				文本
	 * @param msgTimestamp		消息时间戳
	 */
	public static void dispatchC2CTextMessage(LiveIMMessageManagerImpl target, String senderId, String text, long msgTimestamp) {
		// Static entry point that the send callbacks use; they reach the instance only through the
		// owner reference they hold. A null target throws here, because nothing in this helper
		// catches.
		target.notifyC2CTextMessage(senderId, text, msgTimestamp);
	}
	
	/**
	 * 通知所有的消息监听器收到C2C自定义消息
	 * @param senderId			发送者ID
	 * @param data				数据
	 * @param msgTimestamp		消息时间戳
	 */
	public final void notifyC2CCustomMessage(String senderId, byte[] data, long msgTimestamp) {
		try {
			if(messageListeners != null && !messageListeners.isEmpty()) {
				// Same snapshot iteration as the text case. The byte array goes to every listener
				// as one shared reference, so a change made by one listener is visible to the
				// next.
				LinkedList<ILiveMessageListener> tempListeners = new LinkedList<ILiveMessageListener>(messageListeners);
				
				for (ILiveMessageListener listener : tempListeners) {
					if(listener == null) {
						continue;
					}
					
					listener.onReceiveC2CCustomMessage(senderId, data, msgTimestamp);
				}
			}
		} catch(Exception e) {
			ErrorReporter.report(e, Logger.get());
		}
	}
	
	/**
	 * 分发C2C自定义消息
	 * @param target			目标管理器
	 * @param senderId			发送者ID
	 * @param data				数据
	 * @param msgTimestamp		消息时间戳
	 */
	public static void dispatchC2CCustomMessage(LiveIMMessageManagerImpl target, String senderId, byte[] data, long msgTimestamp) {
		// Used by the anonymous custom send callback with dispatch on; error handling happens
		// inside notifyC2CCustomMessage.
		target.notifyC2CCustomMessage(senderId, data, msgTimestamp);
	}
	
	/**
	 * 通知所有的消息监听器收到群组文本消息
	 * @param senderId			发送者ID
	 * @param text				文本
	 * @param msgTimestamp		消息时间戳
	 */
	public final void notifyGroupTextMessage(String senderId, String text, long msgTimestamp) {
		// senderId holds the group id when the receive listener calls this, and the sender id when
		// GroupTextSendCallback dispatches a sent message.
		try {
			if(messageListeners != null && !messageListeners.isEmpty()) {
				// Iterating a copy keeps registration changes made during delivery from affecting
				// this pass; null entries are skipped.
				LinkedList<ILiveMessageListener> tempListeners = new LinkedList<ILiveMessageListener>(messageListeners);
				
				for (ILiveMessageListener listener : tempListeners) {
					if(listener == null) {
						continue;
					}
					
					listener.onReceiveGroupTextMessage(senderId, text, msgTimestamp);
				}
			}
		} catch(Exception e) {
			ErrorReporter.report(e, Logger.get());
		}
	}
	
	/**
	 * 分发群文本消息
	 * @param senderId			发送者ID
	 * @param text				文本
	 * @param msgTimestamp		消息时间戳
	 */
	public static void dispatchGroupTextMessage(LiveIMMessageManagerImpl target, String senderId, String text, long msgTimestamp) {
		// Reached from GroupTextSendCallback when local dispatch is on, after the SDK confirms the
		// send.
		target.notifyGroupTextMessage(senderId, text, msgTimestamp);
	}
	
	/**
	 * 通知所有的消息监听器收到群组自定义消息
	 * @param senderId			发送者ID
	 * @param data				数据
	 * @param msgTimestamp		消息时间戳
	 */
	public final void notifyGroupCustomMessage(String senderId, byte[] data, long msgTimestamp) {
		try {
			if(messageListeners != null && !messageListeners.isEmpty()) {
				// Iterates a snapshot, as the other notify methods do. The first listener
				// exception stops delivery to the rest, and the exception is reported.
				LinkedList<ILiveMessageListener> tempListeners = new LinkedList<ILiveMessageListener>(messageListeners);
				
				for (ILiveMessageListener listener : tempListeners) {
					if(listener == null) {
						continue;
					}
					
					listener.onReceiveGroupCustomMessage(senderId, data, msgTimestamp);
				}
			}
		} catch(Exception e) {
			ErrorReporter.report(e, Logger.get());
		}
	}
	
	/**
	 * 分发群自定义消息
	 * @param senderId			发送者ID
	 * @param data				数据
	 * @param msgTimestamp		消息时间戳
	 */
	public static void dispatchGroupCustomMessage(LiveIMMessageManagerImpl target, String senderId, byte[] data, long msgTimestamp) {
		// Like the other helpers it has no error handling of its own. Listener failures are caught
		// in notifyGroupCustomMessage, but a null target throws here.
		target.notifyGroupCustomMessage(senderId, data, msgTimestamp);
	}
}
