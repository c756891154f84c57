/*
 * Receives chat and custom messages from the live IM layer and fans them out to every registered
 * listener. It also lazily creates, caches and releases one handler per live feature. Raw custom
 * payloads pass several filters before dispatch: they must not predate the room's system time,
 * must not come from the current user, must not be empty, and must parse as JSON. Listeners are
 * held weakly in a shared list, and each dispatch iterates over a snapshot of that list. The
 * handler getters pass the shared context to each handler's init, and release tears every handler
 * and the listener list down.
 */
package app.live.agora;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;

import common.util.log.report.ErrorReporter;
import app.live.chat.router.LiveHandlerProvider;
import app.live.chat.session.SessionInfo;
import net.ralrivel.project.livesdk.core.live.handler.ILiveAnnounceHandler;
import net.ralrivel.project.livesdk.core.live.handler.ILiveAnswerSheetHandler;
import net.ralrivel.project.livesdk.core.live.handler.ILiveAwardHandler;
import net.ralrivel.project.livesdk.core.live.handler.ILiveChatHandler;
import net.ralrivel.project.livesdk.core.live.handler.ILiveCommodityHandler;
import net.ralrivel.project.livesdk.core.live.handler.ILiveInitHandler;
import net.ralrivel.project.livesdk.core.live.handler.ILiveLoginHandler;
import net.ralrivel.project.livesdk.core.live.handler.ILiveLotteryHandler;
import net.ralrivel.project.livesdk.core.live.handler.ILiveMemberHandler;
import net.ralrivel.project.livesdk.core.live.handler.ILiveMessageHandler;
import net.ralrivel.project.livesdk.core.live.handler.ILivePointHandler;
import net.ralrivel.project.livesdk.core.live.handler.ILiveRTCHandler;
import net.ralrivel.project.livesdk.core.live.handler.ILiveRaiseHandHandler;
import net.ralrivel.project.livesdk.core.live.handler.ILiveRoomHandler;
import net.ralrivel.project.livesdk.core.live.handler.ILiveSignInHandler;
import net.ralrivel.project.livesdk.core.live.handler.impl.LiveAnnounceHandler;
import net.ralrivel.project.livesdk.core.live.handler.impl.LiveAnswerSheetHandler;
import net.ralrivel.project.livesdk.core.live.handler.impl.LiveAwardHandler;
import net.ralrivel.project.livesdk.core.live.handler.impl.LiveChatHandler;
import net.ralrivel.project.livesdk.core.live.handler.impl.LiveCommodityHandler;
import net.ralrivel.project.livesdk.core.live.handler.impl.LiveInitHandler;
import net.ralrivel.project.livesdk.core.live.handler.impl.LiveLoginHandler;
import net.ralrivel.project.livesdk.core.live.handler.impl.LiveLotteryHandler;
import net.ralrivel.project.livesdk.core.live.handler.impl.LiveMemberHandler;
import net.ralrivel.project.livesdk.core.live.handler.impl.LiveMessageHandler;
import net.ralrivel.project.livesdk.core.live.handler.impl.LivePointHandler;
import net.ralrivel.project.livesdk.core.live.handler.impl.LiveRTCHandler;
import net.ralrivel.project.livesdk.core.live.handler.impl.LiveRaiseHandHandler;
import net.ralrivel.project.livesdk.core.live.handler.impl.LiveRoomHandler;
import net.ralrivel.project.livesdk.core.live.handler.impl.LiveSignInHandler;
import net.ralrivel.project.livesdk.core.live.listener.ILiveHandlerMessageListener;
import net.ralrivel.project.livesdk.core.live.listener.ILiveMessageListener;
import net.ralrivel.project.livesdk.core.manager.LiveSdkInitManager;
import net.ralrivel.project.livesdk.entity.LiveBaseBusinessDataEntity;
import net.ralrivel.project.livesdk.entity.LiveBusinessDataEntity;
import net.ralrivel.project.livesdk.global.LiveGlobalManager;
import net.ralrivel.project.livesdk.log.Logger;
import net.ralrivel.project.livesdk.utils.LiveDateUtils;
import net.ralrivel.project.livesdk.utils.LiveGsonUtils;

/**
 * IM消息分发者.
 */
public class LiveMessageDispatcher extends LiveHandlerProvider {
	/**
	 * Each handler field stays null until its getter first runs, and goes back to null after
	 * release, so the next getter call builds a fresh instance.
	 */
	public ILiveLoginHandler loginHandler;
	public ILiveInitHandler initHandler;
	public ILiveSignInHandler signInHandler;
	public ILiveAnnounceHandler announceHandler;
	public ILiveAnswerSheetHandler answerSheetHandler;
	public ILiveChatHandler chatHandler;
	public ILiveMessageHandler messageHandler;
	public ILiveMemberHandler memberHandler;
	public ILiveRTCHandler rtcHandler;
	public ILiveRoomHandler roomHandler;
	public ILiveRaiseHandHandler raiseHandHandler;
	public ILiveLotteryHandler lotteryHandler;
	public ILiveAwardHandler awardHandler;
	public ILivePointHandler pointHandler;
    public LiveCommodityHandler commodityHandler;

	/**
	 * Listeners are wrapped in WeakReference, so registering here does not keep a listener alive.
	 * Entries whose referent has been collected are skipped during dispatch but are only removed
	 * from the list by release.
	 */
	public LinkedList<WeakReference<ILiveHandlerMessageListener>> listeners = new LinkedList<WeakReference<ILiveHandlerMessageListener>>();
	public ILiveMessageListener messageListener;
	/**
	 * Each getter reads this field when it creates a handler. It must be set before the first
	 * getter call, and changing it later does not reach handlers that already exist.
	 */
	public Context context;
	
	/**
	 * The single instance is created when this holder class is first initialized, on first access
	 * to instance.
	 */
	public static class InstanceHolder {
		public static LiveMessageDispatcher instance = new LiveMessageDispatcher();
	}
	
	/**
	 * Registers a listener at most once. It scans live entries using equals, returns early on a
	 * match, and otherwise appends a new weak entry, so registration order is also notification
	 * order.
	 */
	@Override
	public void addMessageListener(ILiveHandlerMessageListener listener) {
		try {
			// 如果已经包含监听函数
			if(null != listeners && !listeners.isEmpty()) {		// 不为空的情况下才遍历
				Iterator<WeakReference<ILiveHandlerMessageListener>> iterator = listeners.iterator();
				while (iterator.hasNext()) {
					WeakReference<ILiveHandlerMessageListener> listenerRef = iterator.next();
					ILiveHandlerMessageListener mListener = listenerRef.get();
					if(null != mListener) {
						if(mListener.equals(listener)) {
							return;
						}
					}
				}
			}
			
			// 注册消息监听
			if(null != listeners) {
				// The new entry goes at the tail, after the duplicate scan has found no live
				// match.
				WeakReference<ILiveHandlerMessageListener> listenerRef = new WeakReference<ILiveHandlerMessageListener>(listener);
				listeners.add(listenerRef);
			}
		} catch (Exception e) {
			// Any exception here is reported rather than rethrown, so a failed registration is
			// silent to the caller.
			ErrorReporter.report(e, Logger.get());
		}
	}

	/**
	 * Removes the first live entry equal to the listener. Because addMessageListener never stores
	 * two live equal entries, one match is enough; an unknown listener leaves the list unchanged.
	 */
	@Override
	public void removeMessageListener(ILiveHandlerMessageListener listener) {
		try {
			if(null != listeners && !listeners.isEmpty()) {// 不为空的情况下才遍历
				Iterator<WeakReference<ILiveHandlerMessageListener>> iterator = listeners.iterator();
				while (iterator.hasNext()) {
					WeakReference<ILiveHandlerMessageListener> listenerRef = iterator.next();
					ILiveHandlerMessageListener mListener = listenerRef.get();
					if(null != mListener) {
						if(mListener.equals(listener)) {
							// Removing through the iterator avoids the
							// ConcurrentModificationException that list.remove would cause
							// mid-iteration.
							iterator.remove();						// 删除该listener
							return;
						}
					}
				}
			}
		} catch (Exception e) {
			ErrorReporter.report(e, Logger.get());
		}
	}

	/**
	 * Same lazy pattern as every getter below: create the concrete handler, call init with the
	 * shared context once, then return the cached instance on later calls.
	 */
	@Override
	public ILiveLoginHandler getLoginHandler() {
		if(null == loginHandler) {
			loginHandler = new LiveLoginHandler();
			loginHandler.init(this.context);
		}
		return loginHandler;
	}

	@Override
	public ILiveInitHandler getInitHandler() {
		if(null == initHandler) {
			initHandler = new LiveInitHandler();
			initHandler.init(this.context);
		}
		return initHandler;
	}

	@Override
	public ILiveSignInHandler getSignInHandler() {
		if(null == signInHandler) {
			signInHandler = new LiveSignInHandler();
			signInHandler.init(this.context);
		}
		return signInHandler;
	}

	@Override
	public ILiveAnnounceHandler getAnnounceHandler() {
		if(null == announceHandler) {
			announceHandler = new LiveAnnounceHandler();
			announceHandler.init(this.context);
		}
		return announceHandler;
	}

	@Override
	public ILiveAnswerSheetHandler getAnswerSheetHandler() {
		if(null == answerSheetHandler) {
			answerSheetHandler = new LiveAnswerSheetHandler();
			answerSheetHandler.init(this.context);
		}
		return answerSheetHandler;
	}

	@Override
	public ILiveChatHandler getChatHandler() {
		if(null == chatHandler) {
			chatHandler = new LiveChatHandler();
			chatHandler.init(this.context);
		}
		return chatHandler;
	}

	@Override
	public ILiveMessageHandler getMessageHandler() {
		if(null == messageHandler) {
			messageHandler = new LiveMessageHandler();
			messageHandler.init(this.context);
		}
		return messageHandler;
	}

	@Override
	public ILiveMemberHandler getMemberHandler() {
		if(null == memberHandler) {
			memberHandler = new LiveMemberHandler();
			memberHandler.init(this.context);
		}
		return memberHandler;
	}

	@Override
	public ILiveRTCHandler getRtcHandler() {
		if(null == rtcHandler) {
			rtcHandler = new LiveRTCHandler();
			rtcHandler.init(this.context);
		}
		return rtcHandler;
	}

	@Override
	public ILiveRoomHandler getRoomHandler() {
		if(null == roomHandler) {
			roomHandler = new LiveRoomHandler();
			roomHandler.init(this.context);
		}
		return roomHandler;
	}

	@Override
	public ILiveRaiseHandHandler getRaiseHandHandler() {
		if(null == raiseHandHandler) {
			raiseHandHandler = new LiveRaiseHandHandler();
			raiseHandHandler.init(this.context);
		}
		return raiseHandHandler;
	}

	@Override
	public ILiveLotteryHandler getLotteryHandler() {
		if(null == lotteryHandler) {
			lotteryHandler = new LiveLotteryHandler();
			lotteryHandler.init(this.context);
		}
		return lotteryHandler;
	}

	@Override
	public ILiveAwardHandler getAwardHandler() {
		if(null == awardHandler) {
			awardHandler = new LiveAwardHandler();
			awardHandler.init(this.context);
		}
		return awardHandler;
	}

	@Override
	public ILivePointHandler getPointHandler() {
		if(null == pointHandler) {
			pointHandler = new LivePointHandler();
			pointHandler.init(this.context);
		}
		return pointHandler;
	}
    /**
     * The commodity handler follows the same create, init once and cache steps as the other
     * getters.
     */
    @Override
    public ILiveCommodityHandler getCommodityHandler(){
        if(null==commodityHandler){
            commodityHandler=new LiveCommodityHandler();
            commodityHandler.init(this.context);
        }
        return commodityHandler;
    }
	/**
	 * Clears all listeners and releases each created handler, then nulls its field so a later
	 * getter call creates and inits a new one. Everything runs inside one try, so an exception
	 * from one handler's release skips the handlers after it in this order.
	 */
	@Override
	public void release() {
		try {
			if(null != listeners) {
				// 清空监听函数
				listeners.clear();
			}
			
			// Handlers that were never requested are still null and are skipped, so calling
			// release twice does no work the second time.
			if(null != loginHandler) {
				loginHandler.release();
				loginHandler = null;
			}
			if(null != initHandler) {
				initHandler.release();
				initHandler = null;
			}
			if(null != signInHandler) {
				signInHandler.release();
				signInHandler = null;
			}
			if(null != announceHandler) {
				announceHandler.release();
				announceHandler = null;
			}
			if(null != answerSheetHandler) {
				answerSheetHandler.release();
				answerSheetHandler = null;
			}
			if(null != chatHandler) {
				chatHandler.release();
				chatHandler = null;
			}
			if(null != messageHandler) {
				messageHandler.release();
				messageHandler = null;
			}
			if(null != memberHandler) {
				memberHandler.release();
				memberHandler = null;
			}
			if(null != rtcHandler) {
				rtcHandler.release();
				rtcHandler = null;
			}
			if(null != roomHandler) {
				roomHandler.release();
				roomHandler = null;
			}
			if(null != raiseHandHandler) {
				raiseHandHandler.release();
				raiseHandHandler = null;
			}
			if(null != lotteryHandler) {
				lotteryHandler.release();
				lotteryHandler = null;
			}
			if(null != awardHandler) {
				awardHandler.release();
				awardHandler = null;
			}
			if(null != pointHandler) {
				pointHandler.release();
				pointHandler = null;
			}
            // Commodity is the last handler in the teardown order.
            if(null != commodityHandler){
                commodityHandler.release();
                commodityHandler=null;
            }
		} catch (Exception e) {
			ErrorReporter.report(e, Logger.get());
		}
	}

	/**
	 * 接收到C2C文本消息.
	 */
	public final void onC2CTextMessage(final String userId, final String content, final long time) {
		try {
			Logger.get().i("收到聊天C2C消息");
			// Plain text messages skip the time, sender and JSON filters that custom messages go
			// through, and reach listeners directly.
			notifyC2CText(userId, content, time);
		} catch (Exception e) {
			ErrorReporter.report(e, Logger.get());
		}
	}

	/**
	 * 接收到C2C自定义消息.
	 */
	public final void onC2CCustomMessage(final String userId, final byte[] data, final long time) {
		try {
			// The bytes are decoded with the platform default charset; a null array throws here,
			// and the exception is caught and reported below.
			String result = new String(data);
			// 未关闭数据日志时才打印日志
			if(!LiveSdkInitManager.getInstance().getLiveSdkConfig().isOffDataLog()) {
				// The time argument is in seconds, so it is multiplied by 1000 to build a
				// millisecond Date just for the log line.
				final String strTime = LiveDateUtils.formatDate(new Date(time * 1000), LiveDateUtils.YMDHMS_24HOUR_DATE_FORMAT);
				Logger.get().i("接收到的C2C自定义消息结果：sender=" + userId + "，result=" + result + "，time=" + strTime);
			}
			
			// 如果消息时间小于登录时间，说明是登录直播系统之前发送的，不处理。
			long systemTime = LiveGlobalManager.getInstance().getRoomInfoHolder().getSystemTime() / 1000;
			if(systemTime > time) {
				Logger.get().e("接收到的C2C自定义消息是登录直播系统之前发送的，不处理：result=" + result);
				return;
			}
			
			// 如果自己发送的数据，则不接收
			if(userId.equals(SessionInfo.SessionInfoHolder.instance.getUserId())) {
				Logger.get().e("接收到的C2C自定义消息是自己发送的，不处理：result=" + result);
				return;
			}
			
			// The empty check runs after the time and sender checks, so an empty payload from the
			// current user is logged as self-sent rather than empty.
			if(TextUtils.isEmpty(result)) {// 如果结果为空，不分发
				Logger.get().e("接收到的C2C自定义消息是空：result=" + result);
				return;
			}
			
			// The payload is parsed only to read the routing fields; a null result means parsing
			// failed, and nothing is dispatched.
			LiveBaseBusinessDataEntity<LiveBusinessDataEntity> entity = LiveGsonUtils.fromJson(result, new TypeToken<LiveBaseBusinessDataEntity<LiveBusinessDataEntity>>(){});
			if(null == entity) {// 如果json转换出错，不分发
				Logger.get().e("接收到的C2C自定义消息是空，json转换出错：result=" + result);
				return;
			}
			// Listeners get the signal type, message id and ack type from the parsed entity, plus
			// the raw JSON string so they can parse their own specific body.
			notifyC2CCustom(userId, entity.getSignalEnum(), entity.getMessageId(), entity.getAckType(), result);
		} catch (Exception e) {
			ErrorReporter.report(e, Logger.get());
		}
	}

	/**
	 * 接收到群组文本消息.
	 */
	public final void onGroupTextMessage(final String userId, final String content, final long time) {
		try {
			// Group text, like C2C text, is forwarded without time or sender filtering.
			Logger.get().i("收到聊天群组消息");
			notifyGroupText(userId, content, time);
		} catch (Exception e) {
			ErrorReporter.report(e, Logger.get());
		}
	}

	/**
	 * 接收到群组自定义消息.
	 */
	public final void onGroupCustomMessage(final String userId, final byte[] data, final long time) {
		try {
			// Group custom messages go through the same decode, log, time, sender, empty and parse
			// steps as C2C custom messages. Only the log wording and the final notify call differ.
			String result = new String(data);
			if(!LiveSdkInitManager.getInstance().getLiveSdkConfig().isOffDataLog()) {
				final String strTime = LiveDateUtils.formatDate(new Date(time * 1000), LiveDateUtils.YMDHMS_24HOUR_DATE_FORMAT);
				Logger.get().i("接收到的群组自定义消息结果：sender=" + userId + "，result=" + result + "，time=" + strTime);
			}
			// 如果消息时间小于登录时间，说明是登录直播系统之前发送的，不处理。
			long systemTime = LiveGlobalManager.getInstance().getRoomInfoHolder().getSystemTime() / 1000;
			if(systemTime > time) {
				Logger.get().e("接收到的群组自定义消息是登录直播系统之前发送的，不处理：result=" + result);
				return;
			}
			
			// 如果自己发送的数据，则不接收
			if(userId.equals(SessionInfo.SessionInfoHolder.instance.getUserId())) {
				Logger.get().e("接收到的群组自定义消息是自己发送的，不处理：result=" + result);
				return;
			}
			
			if(TextUtils.isEmpty(result)) {// 如果结果为空，不分发
				Logger.get().e("接收到的群组自定义消息是空：result=" + result);
				return;
			}
			
			// A parse failure yields null and stops dispatch here as well.
			LiveBaseBusinessDataEntity<LiveBusinessDataEntity> entity = LiveGsonUtils.fromJson(result, new TypeToken<LiveBaseBusinessDataEntity<LiveBusinessDataEntity>>(){});
			if(null == entity) {// 如果json转换出错，不分发
				Logger.get().e("接收到的群组自定义消息是空，json转换出错：result=" + result);
				return;
			}
			// Routes to the group callback, not the C2C callback, with the same field set.
			notifyGroupCustom(userId, entity.getSignalEnum(), entity.getMessageId(), entity.getAckType(), result);
		} catch (Exception e) {
			ErrorReporter.report(e, Logger.get());
		}
	}
	
	/**
	 * 分发C2C接收到的文本消息.
	 * 
	 * @param userId		发送者ID
	 * @param content		文本消息
	 * @param time			消息时间：秒
	 */
	public final void notifyC2CText(final String userId, final String content, final long time) {
		try {
			if(null != listeners && !listeners.isEmpty()) {
				// Iterating over a copy lets a listener add or remove listeners inside its
				// callback without disturbing this loop; such changes take effect from the next
				// message.
				LinkedList<WeakReference<ILiveHandlerMessageListener>> tmpListeners = new LinkedList<WeakReference<ILiveHandlerMessageListener>>(listeners);
				Iterator<WeakReference<ILiveHandlerMessageListener>> iterator = tmpListeners.iterator();
				while(iterator.hasNext()) {
					WeakReference<ILiveHandlerMessageListener> listenerRef = iterator.next();
					ILiveHandlerMessageListener mListener = listenerRef.get();
					// Entries whose listener has been collected return null and are passed over
					// without being pruned.
					if(null != mListener) {
						mListener.onReceiveC2CTextMessage(userId, content, time);
					}
				}
			}
		} catch (Exception e) {
			// The try wraps the whole loop, so an exception thrown by one listener stops delivery
			// to the listeners after it for this message.
			ErrorReporter.report(e, Logger.get());
		}
	}

	/**
	 * 分发C2C接收到的自定义消息.
	 * 
	 * @param fromUserId							发送者ID
	 * @param type									消息信令类型
	 * @param messageId								消息ID
	 * @param ackType								回执类型
	 * @param result								自定义消息结果
	 */
	public final void notifyC2CCustom(final String fromUserId, final int type, final String messageId, final int ackType, final String result) {
		try {
			if(null != listeners && !listeners.isEmpty()) {
				// The snapshot copy protects this loop from listener list changes made during
				// callbacks, as in notifyC2CText.
				LinkedList<WeakReference<ILiveHandlerMessageListener>> tmpListeners = new LinkedList<WeakReference<ILiveHandlerMessageListener>>(listeners);
				Iterator<WeakReference<ILiveHandlerMessageListener>> iterator = tmpListeners.iterator();
				while(iterator.hasNext()) {
					WeakReference<ILiveHandlerMessageListener> listenerRef = iterator.next();
					ILiveHandlerMessageListener mListener = listenerRef.get();
					if(null != mListener) {
						// Each live listener receives the same raw result string; none of them
						// sees a copy changed by another.
						mListener.onReceiveC2CCustomMessage(fromUserId, type, messageId, ackType, result);
					}
				}
			}
		} catch (Exception e) {
			ErrorReporter.report(e, Logger.get());
		}
	}

	/**
	 * 分发群聊消息的文本消息.
	 * 
	 * @param userId	发送者ID
	 * @param content	文本消息
	 * @param time		消息时间：秒
	 */
	public final void notifyGroupText(final String userId, final String content, final long time) {
		try {
			if(null != listeners && !listeners.isEmpty()) {
				// Same snapshot-and-skip-collected pattern as the C2C text dispatch.
				LinkedList<WeakReference<ILiveHandlerMessageListener>> tmpListeners = new LinkedList<WeakReference<ILiveHandlerMessageListener>>(listeners);
				Iterator<WeakReference<ILiveHandlerMessageListener>> iterator = tmpListeners.iterator();
				while(iterator.hasNext()) {
					WeakReference<ILiveHandlerMessageListener> listenerRef = iterator.next();
					ILiveHandlerMessageListener mListener = listenerRef.get();
					if(null != mListener) {
						mListener.onReceiveGroupTextMessage(userId, content, time);
					}
				}
			}
		} catch (Exception e) {
			ErrorReporter.report(e, Logger.get());
		}
	}

	/**
	 * 分发群聊消息的自定义消息.
	 * 
	 * @param fromUserId							发送者ID
	 * @param type									消息信令类型
	 * @param messageId								消息ID
	 * @param ackType								回执类型
	 * @param result								自定义消息结果
	 */
	public final void notifyGroupCustom(final String fromUserId, final int type, final String messageId, final int ackType, final String result) {
		try {
			if(null != listeners && !listeners.isEmpty()) {
				// The copy is taken once per message, so a listener registered during this
				// dispatch first receives the next group custom message.
				LinkedList<WeakReference<ILiveHandlerMessageListener>> tmpListeners = new LinkedList<WeakReference<ILiveHandlerMessageListener>>(listeners);
				Iterator<WeakReference<ILiveHandlerMessageListener>> iterator = tmpListeners.iterator();
				while(iterator.hasNext()) {
					WeakReference<ILiveHandlerMessageListener> listenerRef = iterator.next();
					ILiveHandlerMessageListener mListener = listenerRef.get();
					if(null != mListener) {
						mListener.onReceiveGroupCustomMessage(fromUserId, type, messageId, ackType, result);
					}
				}
			}
		} catch (Exception e) {
			// As with the other dispatchers, one listener's exception ends delivery of this
			// message to the remaining listeners, and the exception is only reported.
			ErrorReporter.report(e, Logger.get());
		}
	}
}
