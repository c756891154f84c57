package net.ralrivel.project.livesdk.core.live.handler.impl;

import lib.common.util.error.ErrorReporter;
import app.live.chat.router.LiveHandlerProvider;
import app.live.chat.router.RtcConnectionController;
import app.live.chat.session.SessionInfo;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import net.ralrivel.project.livesdk.core.live.handler.ILiveRTCHandler;
import net.ralrivel.project.livesdk.core.live.listener.ILiveRTCListener;
import net.ralrivel.project.livesdk.dictionary.LiveMessageEnum;
import net.ralrivel.project.livesdk.dictionary.LiveRTCConnectStateEnum;
import net.ralrivel.project.livesdk.dictionary.LiveRTCStreamTypeEnum;
import net.ralrivel.project.livesdk.entity.LiveSessionUserEntity;
import net.ralrivel.project.livesdk.global.LiveGlobalManager;
import net.ralrivel.project.livesdk.log.Logger;
import net.ralrivel.project.livesdk.message.dictionary.MessageAckTypeEnum;

public class LiveRTCHandler extends LiveBaseHandler implements ILiveRTCHandler{

	//RTC监听器列表
	public LinkedList<WeakReference<ILiveRTCListener>> listeners = new LinkedList<>();

	/**
	 * 回执申请连线
	 */
	public final void ackApplyRTC(String messageId, String messageData) {
		try {

			Logger.get().i("连线：当前登录用户连线申请，收到主持人回执");
			
			//接收到回执消息
			LiveHandlerProvider.Holder.INSTANCE.getMessageHandler().receiveAcknowledgeMessage(messageId, messageData);
			
			//通知已回执申请连线
			notifyReplyApplyRTC();
			
		} catch (Exception e) {
			ErrorReporter.report(e, Logger.get());
		}
	}
	
	/**
	 * 回执取消申请连线
	 */
	public final void ackCancelApplyRTC(String messageId, String messageData) {
		try {
			
			// A cancel acknowledgement that arrives after the state has left ApplyingVideo or
			// ApplyingAudio is dropped without being passed to receiveAcknowledgeMessage, so
			// stop() and the success notification run only while an application is still pending.
			LiveRTCConnectStateEnum connectState = RtcConnectionController.Holder.INSTANCE.getConnectState();
			// 如果当前RTC不在 申请视频和申请音频 中，则不处理
			if(connectState != LiveRTCConnectStateEnum.ApplyingVideo
					&& connectState != LiveRTCConnectStateEnum.ApplyingAudio) {
				return;
			}
			
			Logger.get().i("连线：当前登录用户取消连线申请，收到主持人回执");
			
			//接收到回执消息
			LiveHandlerProvider.Holder.INSTANCE.getMessageHandler().receiveAcknowledgeMessage(messageId, messageData);
			
			//设置当前用户不在取消申请连线状态
			LiveGlobalManager.getInstance().getUserStatusHolder().setCancellingApplyRTC(false);
			
			//停止正在申请状态的RTC
			RtcConnectionController.Holder.INSTANCE.stop();

			//通知当前用户取消申请成功
			notifyReplyCancelApplyRTCSuccess();
			
		} catch (Exception e) {
		
			ErrorReporter.report(e, Logger.get());
		}
	
	}
	
	/**
	 * 回执连线关闭
	 */
	public final void ackCloseRTC(String messageId, String messageData) {
		try {
			
			Logger.get().i("连线：当前登录用户关闭连线，收到主持人回执");
			
			//接收到回执消息
			LiveHandlerProvider.Holder.INSTANCE.getMessageHandler().receiveAcknowledgeMessage(messageId, messageData);

		} catch (Exception e) {
		
			ErrorReporter.report(e, Logger.get());
		}
	}
	
	/**
	 * 回执接受连线请求消息
	 */
	public final void ackAcceptInviteRTC(String messageId, String messageData) {
		try {
			
			Logger.get().i("连线：当前登录用户接受主持人邀请连线，收到主持人回执");
			
			//接收到回执消息
			LiveHandlerProvider.Holder.INSTANCE.getMessageHandler().receiveAcknowledgeMessage(messageId, messageData);
			
		} catch (Exception e) {
		
			ErrorReporter.report(e, Logger.get());
		}
	}
	
	/**
	 * 回执拒绝连线请求消息
	 */
	public final void ackRefuseInviteRTC(String messageId, String messageData) {
		
		try {
			
			Logger.get().i("连线：当前登录用户拒绝主持人连线邀请，收到主持人回执");
			
			//接收到回执消息
			LiveHandlerProvider.Holder.INSTANCE.getMessageHandler().receiveAcknowledgeMessage(messageId, messageData);
			
		} catch (Exception e) {
		
			ErrorReporter.report(e, Logger.get());
		}
		
	}

	/**
	 * 主持人邀请视频连线,接收到成员回执
	 */
	public final void onTeacherInviteVideo(String messageId, String messageData,
			int messageType) {
		try {
			
			Logger.get().i("连线：主持人邀请视频连线收到成员回执");
			
			//接收到回执消息
			LiveHandlerProvider.Holder.INSTANCE.getMessageHandler().receiveAcknowledgeMessage(messageId, messageData);
			
			// The member is resolved from the acknowledgement payload; when it cannot be resolved,
			// the acknowledgement has still been recorded but no notification is sent.
			LiveSessionUserEntity memberInfo = LiveHandlerProvider.Holder.INSTANCE.getMemberHandler().getMemberInfo(messageData);
			
			if(memberInfo == null) {
				return;
			}
			
			//成员座位
			int memberIndex = memberInfo.getIndex();

			// Message types other than the invite and cancel-invite video types are acknowledged
			// but produce no notification.
			if(messageType == LiveMessageEnum.TeacherInviteRTCVideo.getValue()) {//主持人邀请视频连线

				//通知主持人邀请视频连线已接受
				notifyRecvInviteRTCBack(LiveRTCStreamTypeEnum.Video.getValue(), memberIndex);
				
			} else if(messageType == LiveMessageEnum.TeacherCancelInviteRTCVideo.getValue()) {//主持人取消视频连线邀请

				//通知主持人取消邀请视频连线已接受
				notifyRecvCancelInviteRTCBack(LiveRTCStreamTypeEnum.Video.getValue(), memberIndex);
				
			}
		
		} catch (Exception e) {
		
			ErrorReporter.report(e, Logger.get());
		}
	}

	/**
	 * 主持人邀请音频连线,接收到成员回执
	 */
	public final void onTeacherInviteAudio(String messageId, String messageData,
			int messageType) {
		try {

			Logger.get().i("连线：主持人邀请音频连线收到成员回执");

			LiveHandlerProvider.Holder.INSTANCE.getMessageHandler().receiveAcknowledgeMessage(messageId, messageData);

			LiveSessionUserEntity memberInfo = LiveHandlerProvider.Holder.INSTANCE.getMemberHandler().getMemberInfo(messageData);

			if(memberInfo == null) {
				return;
			}

			//成员座位
			int memberIndex = memberInfo.getIndex();

			// Message types other than the invite and cancel-invite audio types are acknowledged
			// but produce no notification.
			if(messageType == LiveMessageEnum.TeacherInviteRTCAudio.getValue()) {//主持人邀请音频连线

				//通知主持人邀请音频连线已接受
				notifyRecvInviteRTCBack(LiveRTCStreamTypeEnum.Audio.getValue(), memberIndex);

			} else if(messageType == LiveMessageEnum.TeacherCancelInviteRTCAudio.getValue()) {//主持人取消音频连线邀请

				//通知主持人取消邀请音频连线已接受
				notifyRecvCancelInviteRTCBack(LiveRTCStreamTypeEnum.Audio.getValue(), memberIndex);

			}

		} catch (Exception e) {

			ErrorReporter.report(e, Logger.get());
		}
	}
	
	/**
	 * 回执静音/取消静音
	 */
	public final void ackMuteRTC(String messageId, String messageData) {
		try {
			
			Logger.get().i("连线：当前登录用户收到静音成员/取消静音成员回执");

			LiveHandlerProvider.Holder.INSTANCE.getMessageHandler().receiveAcknowledgeMessage(messageId, messageData);

		} catch (Exception e) {
		
			ErrorReporter.report(e, Logger.get());
		}
	}
	
	/**
	 * 主持人接受连线请求
	 * @param messageId
	 * @param messageData
	 * @param messageType
	 */
	public final void onTeacherAcceptRTC(final String messageId, String messageData, int messageType,
			int subMessageType) {
		try {
			//如果消息已经被接收过，则忽略此消息
			if(LiveHandlerProvider.Holder.INSTANCE.getMessageHandler().checkHandledMessage(messageId)) {
				return;
			}
			
			//如果为连线取消中状态，则不处理连线
			if(LiveGlobalManager.getInstance().getUserStatusHolder().isCancellingApplyRTC()) {
				Logger.get().i("连线：当前登录用户正在取消申请，不处理连线");
				return;
			}

			LiveRTCConnectStateEnum connectState = RtcConnectionController.Holder.INSTANCE.getConnectState();
			// 如果当前RTC不在 申请视频和申请音频 中，则不处理
			if(connectState != LiveRTCConnectStateEnum.ApplyingVideo
					&& connectState != LiveRTCConnectStateEnum.ApplyingAudio) {
				Logger.get().i("连线：主持人接受连线，但本地不是申请中状态，不处理连线");
				return;
			}
			// 如果当前RTC 已经在连线中，则不处理
			if(connectState == LiveRTCConnectStateEnum.ConnectingVideo || connectState == LiveRTCConnectStateEnum.ConnectingAudio) {
				Logger.get().i("连线：主持人接受连线，本地状态已经是连线中，不处理连线");
				return;
			}
			
			if(messageType == MessageAckTypeEnum.SendMessage.getValue()) {
			//发送回执消息
				LiveHandlerProvider.Holder.INSTANCE.getMessageHandler().sendAcknowledgeMessage(subMessageType, messageId, messageData);
			}
			
			Logger.get().i("连线：当前登录用户收到主持人接受连线消息");
			//设置连线接受状态为真
			LiveGlobalManager.getInstance().getUserStatusHolder().setConnectingRTC(true);

			//停止RTC请求状态
			RtcConnectionController.Holder.INSTANCE.pause();

			//通知当前用户接受连线
			notifyRecvAcceptRTC();
			
		} catch (Exception e) {
			ErrorReporter.report(e, Logger.get());
		}
	}
	
	/**
	 * 主持人结束连线请求
	 * @param messageId
	 * @param messageData
	 * @param messageType
	 */
	public final void onTeacherEndRTC(final String messageId, String messageData, int messageType, int subMessageType) {
		try {
			//如果消息已经被接收过，则忽略此消息
			if(LiveHandlerProvider.Holder.INSTANCE.getMessageHandler().checkHandledMessage(messageId)) {
				return;
			}
			
			// Unlike onTeacherAcceptRTC, the acknowledgement is sent before the cancelling check,
			// so the teacher always gets a reply even when the end message is then ignored
			// locally.
			if(messageType == MessageAckTypeEnum.SendMessage.getValue()) {
			//发送回执消息
				LiveHandlerProvider.Holder.INSTANCE.getMessageHandler().sendAcknowledgeMessage(subMessageType, messageId, messageData);
			}
			
			//如果为连线取消中状态，则不处理连线
			if(LiveGlobalManager.getInstance().getUserStatusHolder().isCancellingApplyRTC()) {
				return;
			}
			
			RtcConnectionController.Holder.INSTANCE.stop();
			
			notifyRecvRefuseRTC();
			
		} catch (Exception e) {
			ErrorReporter.report(e, Logger.get());
		}
	}
	
	/**
	 * 接收视频连线请求
	 * 如果消息已经被接收过，则忽略此消息
	 */
	public final void onStudentVideoInvite(String messageId, String messageData, int messageType, int subMessageType) {
		try {
			
			Logger.get().i("连线：当前登录用户收到主持人邀请视频连线消息");
			
			//如果消息已经被接收过，则忽略此消息
			if(LiveHandlerProvider.Holder.INSTANCE.getMessageHandler().checkHandledMessage(messageId)) {
				return;
			}
			
			// An acknowledgement is sent back only when the incoming message asks for one
			// (SendMessage); other ack types are handled silently.
			if(messageType == MessageAckTypeEnum.SendMessage.getValue()) {
			//发送回执消息
				LiveHandlerProvider.Holder.INSTANCE.getMessageHandler().sendAcknowledgeMessage(subMessageType, messageId, messageData);
			}
			
			//通知当前用户收到视频连线邀请
			notifyRecvInviteRTC(LiveGlobalManager.getInstance().getRoomStatusHolder().getTeacherIndex());
			
		} catch (Exception e) {
			ErrorReporter.report(e, Logger.get());
		}
	}
	
	/**
	 * 接收取消视频连接请求
	 * 如果消息已经被接收过，则忽略此消息
	 */
	public final void onTeacherCancelVideoInvite(String messageId, String messageData,	int messageType, int subMessageType) {
		
		try {
			
			Logger.get().i("连线：当前登录用户收到主持人取消视频连接邀请消息");
			
			//如果消息已经被接收过，则忽略此消息
			if(LiveHandlerProvider.Holder.INSTANCE.getMessageHandler().checkHandledMessage(messageId)) {
				return;
			}
			
			if(messageType == MessageAckTypeEnum.SendMessage.getValue()) {
			//发送回执消息
				LiveHandlerProvider.Holder.INSTANCE.getMessageHandler().sendAcknowledgeMessage(subMessageType, messageId, messageData);
			}
			
			//通知当前用户视频连线邀请被取消
			notifyRecvCancelInviteRTC(LiveGlobalManager.getInstance().getRoomStatusHolder().getTeacherIndex());
			
		} catch (Exception e) {
			ErrorReporter.report(e, Logger.get());
		}
		
	}
	
	/**
	 * 邀请/取消邀请设置为主画面
	 * @param messageId
	 * @param messageData
	 * @param messageType
	 * @param subMessageType
	 */
	public final void onMainStreamerSet(String messageId, String messageData, int messageType, int subMessageType) {
		try {

			Logger.get().i("主画面：当前登录用户收到邀请/取消邀请设置为主画面消息");

			//如果消息已经被接收过，则忽略此消息
			if(LiveHandlerProvider.Holder.INSTANCE.getMessageHandler().checkHandledMessage(messageId)) {
				return;
			}

			// Both sub-types are tested independently; a sub-type matching neither is acknowledged
			// with no notification.
			if(messageType == MessageAckTypeEnum.SendMessage.getValue()) {
				//发送回执消息
				LiveHandlerProvider.Holder.INSTANCE.getMessageHandler().sendAcknowledgeMessage(subMessageType, messageId, messageData);
			}

			//主讲人设置主讲画面消息
			if(subMessageType == LiveMessageEnum.TeacherInviteMainStreamer.getValue()) {
				
				//通知接受主讲人设置主讲画面
				notifyRecvInviteMainStreamer(LiveGlobalManager.getInstance().getRoomStatusHolder().getTeacherIndex());
				
			}
			
			//主讲人取消设置主讲画面消息
			if(subMessageType == LiveMessageEnum.TeacherCancelInviteMainStreamer.getValue()) {
				//通知接受主讲人取消设置主讲画面
				notifyRecvCancelInviteMainStreamer(LiveGlobalManager.getInstance().getRoomStatusHolder().getTeacherIndex());
				
			}
		
		} catch (Exception e) {
		
			ErrorReporter.report(e, Logger.get());
		}
	}
	
	/**
	 * 被主持人设置静音/取消静音
	 * @param messageId
	 * @param messageData
	 * @param messageType
	 * @param isMuted			是否静音
	 */
	public final void onMuteStateChanged(String messageId, String messageData,
			int messageType, boolean isMuted) {
		try {
			
			Logger.get().i("静音：当前登录用户收到被主持人静音/取消静音消息，静音状态：" + isMuted);

			//如果消息已经被接收过，则忽略此消息
			if(LiveHandlerProvider.Holder.INSTANCE.getMessageHandler().checkHandledMessage(messageId)) {
				return;
			}

			// The acknowledgement type is derived from isMuted, not passed in: true sends
			// TeacherMuteRemoteAudio, false sends TeacherCancelMuteRemoteAudio.
			if(messageType == MessageAckTypeEnum.SendMessage.getValue()) {
				//发送回执消息
				LiveMessageEnum subMessageType = (isMuted)?LiveMessageEnum.TeacherMuteRemoteAudio:LiveMessageEnum.TeacherCancelMuteRemoteAudio;
				LiveHandlerProvider.Holder.INSTANCE.getMessageHandler().sendAcknowledgeMessage(subMessageType.getValue(), messageId, messageData);
			}

			//通知当前用户静音状态变化
			notifyRecvMuteAudio(SessionInfo.Holder.INSTANCE.getSdkAppId(), isMuted);

		} catch (Exception e) {

			ErrorReporter.report(e, Logger.get());
		}
	}

	/**
	 * 主持人收到成员接受邀请连线消息
	 * @param messageId
	 * @param messageData
	 * @param messageType
	 * @param subMessageType
	 */
	public final void onMemberAcceptRTC(String messageId, String messageData,
			int messageType, int subMessageType) {
		// The work is split into two try blocks: the first acknowledges and extracts streamType
		// and memberIndex, and returns on any failure so the listener loop never runs with
		// unassigned values.
		int streamType;
		int memberIndex;
		try {

			Logger.get().i("连线：主持人收到成员接受邀请连线消息，发送回执消息");

			//如果消息已经被接收过，则忽略此消息
			if(LiveHandlerProvider.Holder.INSTANCE.getMessageHandler().checkHandledMessage(messageId)) {
				return;
			}

			if(messageType == MessageAckTypeEnum.SendMessage.getValue()) {
				//发送回执消息
				LiveHandlerProvider.Holder.INSTANCE.getMessageHandler().sendAcknowledgeMessage(subMessageType, messageId, messageData);
			}

			LiveSessionUserEntity memberInfo = LiveHandlerProvider.Holder.INSTANCE.getMemberHandler().getMemberInfo(messageData);

			if(memberInfo == null) {
				return;
			}

			// Any sub-message type other than StudentAcceptInviteRTCAudio is treated as video, so
			// a new audio variant must be added here or it will be reported as video.
			streamType = LiveRTCStreamTypeEnum.Video.getValue();
			if(subMessageType == LiveMessageEnum.StudentAcceptInviteRTCAudio.getValue()){
				streamType = LiveRTCStreamTypeEnum.Audio.getValue();
			}

			//成员座位
			memberIndex = memberInfo.getIndex();

		} catch (Exception e) {

			ErrorReporter.report(e, Logger.get());
			return;
		}

		try {

			//拷贝链表进行操作，防止遍历时对象删除
			LinkedList<WeakReference<ILiveRTCListener>> copiedList =
					new LinkedList<>(listeners);

			// Listeners held only by weak references may have been collected; a cleared reference
			// is skipped, not removed from listeners.
			for(WeakReference<ILiveRTCListener> listenerRef : copiedList) {
				ILiveRTCListener listener = listenerRef.get();
				if(listener == null) {
					continue;
				}
				// One listener that throws ends the loop, so the listeners after it in the copied
				// list are not notified.
				listener.onRecvAcceptInviteRTC(streamType, memberIndex);
			}

		} catch (Exception e) {

			// The logging is wrapped in its own try, so a failure inside logging is reported
			// rather than thrown out of the handler.
			try {
				Logger.get().e(e.toString());
				e.printStackTrace();
			} catch (Exception ee) {
				ErrorReporter.report(ee, Logger.get());
			}
		}
	}

	/**
	 * 主持人收到成员拒绝邀请连线消息
	 */
	public final void onMemberRefuseRTC(String messageId, String messageData,
			int messageType, int subMessageType) {
		int streamType;
		int memberIndex;
		try {

			Logger.get().i("连线：主持人收到成员拒绝邀请连线消息，发送回执消息");

			//如果消息已经被接收过，则忽略此消息
			if(LiveHandlerProvider.Holder.INSTANCE.getMessageHandler().checkHandledMessage(messageId)) {
				return;
			}

			if(messageType == MessageAckTypeEnum.SendMessage.getValue()) {
				//发送回执消息
				LiveHandlerProvider.Holder.INSTANCE.getMessageHandler().sendAcknowledgeMessage(subMessageType, messageId, messageData);
			}

			LiveSessionUserEntity memberInfo = LiveHandlerProvider.Holder.INSTANCE.getMemberHandler().getMemberInfo(messageData);

			if(memberInfo == null) {
				return;
			}

			// Any sub-message type other than StudentRefuseInviteRTCAudio is treated as video.
			streamType = LiveRTCStreamTypeEnum.Video.getValue();
			if(subMessageType == LiveMessageEnum.StudentRefuseInviteRTCAudio.getValue()){
				streamType = LiveRTCStreamTypeEnum.Audio.getValue();
			}

			//成员座位
			memberIndex = memberInfo.getIndex();

		} catch (Exception e) {

			ErrorReporter.report(e, Logger.get());
			return;
		}

		try {

			//拷贝链表进行操作，防止遍历时对象删除
			LinkedList<WeakReference<ILiveRTCListener>> copiedList =
					new LinkedList<>(listeners);

			for(WeakReference<ILiveRTCListener> listenerRef : copiedList) {
				ILiveRTCListener listener = listenerRef.get();
				if(listener == null) {
					continue;
				}
				listener.onRecvRefuseInviteRTC(streamType, memberIndex);
			}

		} catch (Exception e) {

			try {
				Logger.get().e(e.toString());
				e.printStackTrace();
			} catch (Exception ee) {
				ErrorReporter.report(ee, Logger.get());
			}
		}
	}

	/**
	 * 主持人收到学生连线连接失败消息
	 */
	public final void onMemberRTCConnectFail(String messageId, String messageData,
			int messageType, int subMessageType) {
		int streamType;
		int memberIndex;
		try {

			Logger.get().i("连线：主持人收到学生连线连接失败消息，发送回执消息");

			//如果消息已经被接收过，则忽略此消息
			if(LiveHandlerProvider.Holder.INSTANCE.getMessageHandler().checkHandledMessage(messageId)) {
				return;
			}

			if(messageType == MessageAckTypeEnum.SendMessage.getValue()) {
				//发送回执消息
				LiveHandlerProvider.Holder.INSTANCE.getMessageHandler().sendAcknowledgeMessage(subMessageType, messageId, messageData);
			}

			LiveSessionUserEntity memberInfo = LiveHandlerProvider.Holder.INSTANCE.getMemberHandler().getMemberInfo(messageData);

			if(memberInfo == null) {
				return;
			}

			// Any sub-message type other than StudentRTCAudioFail is treated as video.
			streamType = LiveRTCStreamTypeEnum.Video.getValue();
			if(subMessageType == LiveMessageEnum.StudentRTCAudioFail.getValue()){
				streamType = LiveRTCStreamTypeEnum.Audio.getValue();
			}

			//成员座位
			memberIndex = memberInfo.getIndex();

		} catch (Exception e) {

			ErrorReporter.report(e, Logger.get());
			return;
		}

		try {

			//拷贝链表进行操作，防止遍历时对象删除
			LinkedList<WeakReference<ILiveRTCListener>> copiedList =
					new LinkedList<>(listeners);

			for(WeakReference<ILiveRTCListener> listenerRef : copiedList) {
				ILiveRTCListener listener = listenerRef.get();
				if(listener == null) {
					continue;
				}
				listener.onRecvRTCConnectFail(streamType, memberIndex);
			}

		} catch (Exception e) {

			try {
				Logger.get().e(e.toString());
				e.printStackTrace();
			} catch (Exception ee) {
				ErrorReporter.report(ee, Logger.get());
			}
		}
	}

	/**
	 * 回执学生连线连接失败
	 */
	public final void ackRTCConnectFail(String messageId, String messageData) {
		try {

			Logger.get().i("连线：学生连线连接失败，收到主持人回执");

			//接收到回执消息
			LiveHandlerProvider.Holder.INSTANCE.getMessageHandler().receiveAcknowledgeMessage(messageId, messageData);

		} catch (Exception e) {

			ErrorReporter.report(e, Logger.get());
		}
	}
}
