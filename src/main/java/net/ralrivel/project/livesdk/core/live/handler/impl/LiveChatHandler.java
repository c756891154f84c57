/*
 * Routes chat traffic for a live room. Incoming IM text and custom messages are parsed into
 * LiveChatMessageDataEntity objects, stored in the shared ChatManager and passed to registered
 * ILiveChatListener instances, which are held as weak references. Outgoing text, image and gift
 * messages pass checkSendParams, are saved to the server through an HTTP call, are built into an
 * entity and sent over LiveIMMessageManager, and are stored locally only after the IM send
 * succeeds. Mute changes run server-first: an HTTP update is made, and only its success sends the
 * IM command to the member or the group. After release() nulls the listener list, registering and
 * notifying listeners do nothing.
 */
package net.ralrivel.project.livesdk.core.live.handler.impl;

import common.util.log.report.ErrorReporter;

import app.live.chat.history.ChatMessageListType;
import replay.service.impl.ChatSequenceComparator;
import app.live.chat.history.RemoveIMMsgType;
import app.live.chat.router.LiveHandlerProvider;
import app.live.chat.session.ChatManager;
import app.live.chat.session.SessionInfo;
import app.live.chat.session.store.LiveConfigImpl;
import app.live.chat.session.store.UserInfoProvider;

import com.tencent.imsdk.TIMMessage;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.callback.ILiveValueCallback;
import net.ralrivel.project.livesdk.core.live.handler.ILiveChatHandler;
import net.ralrivel.project.livesdk.core.live.listener.ILiveChatListener;
import net.ralrivel.project.livesdk.core.manager.LiveIMMessageManager;
import net.ralrivel.project.livesdk.core.statuscode.LiveSdkErrorCodeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveBooleanEnum;
import net.ralrivel.project.livesdk.dictionary.LiveGroupTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveIMMessageTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveMessageEnum;
import net.ralrivel.project.livesdk.entity.LiveBaseBusinessDataEntity;
import net.ralrivel.project.livesdk.entity.LiveBusinessDataEntity;
import net.ralrivel.project.livesdk.entity.LiveChatMessageDataEntity;
import net.ralrivel.project.livesdk.entity.LiveRemoveIMMsgResultEntity;
import net.ralrivel.project.livesdk.entity.LiveSdkUserEntity;
import net.ralrivel.project.livesdk.entity.LiveSessionUserEntity;
import net.ralrivel.project.livesdk.global.LiveGlobalManager;
import net.ralrivel.project.livesdk.global.holder.LiveRoomInfoDataHolder;
import net.ralrivel.project.livesdk.global.holder.LiveRoomStatusDataHolder;
import net.ralrivel.project.livesdk.log.Logger;
import net.ralrivel.project.livesdk.message.dictionary.MessageAckTypeEnum;
import net.ralrivel.project.livesdk.network.http.api.HttpUtil;
import net.ralrivel.project.livesdk.network.http.callback.HttpCallback;
import net.ralrivel.project.livesdk.network.http.entity.BaseResponseEntity;
import net.ralrivel.project.livesdk.network.http.entity.CommonJsonStringEntity;
import net.ralrivel.project.livesdk.utils.LiveGsonUtils;
import net.ralrivel.project.livesdk.utils.LiveStringUtil;
import net.ralrivel.project.livesdk.utils.LiveToastUtils;

/***************************************************
 * 教育直播服务--聊天管理
 ***************************************************/
public class LiveChatHandler extends LiveBaseHandler implements ILiveChatHandler {

    /**
     * 聊天回调监听列表
     */
    public LinkedList<WeakReference<ILiveChatListener>> listeners = new LinkedList<>();

    /**
     * Registers a listener at most once, comparing it with equals against each reference whose
     * listener is still alive. References whose listener was already collected are skipped during
     * the comparison and stay in the list. Because the list holds only weak references, a listener
     * with no other strong reference can be collected and then silently stops getting callbacks.
     */
    @Override
    public void addLiveChatListener(ILiveChatListener listener) {
        try {
            boolean findSame = false;
            // An empty or null list skips the duplicate scan, so findSame stays false and the add
            // step below decides what happens.
            if (listeners != null && !listeners.isEmpty()) {
                for (WeakReference<ILiveChatListener> listenerWeakReference : listeners) {
                    ILiveChatListener tempListener = listenerWeakReference.get();
                    if (null != tempListener) {
                        if (tempListener.equals(listener)) {
                            findSame = true;
                            break;
                        }
                    }
                }
            }
            if (!findSame) {
                // This null check matters after release(), which sets listeners to null; a
                // registration made then adds nothing instead of throwing.
                if (listeners != null) {
                    WeakReference<ILiveChatListener> listenerWeakReference = new WeakReference<>(listener);
                    listeners.add(listenerWeakReference);
                }
            }
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * Removes the first entry whose live listener equals the given one and stops there. Since
     * addLiveChatListener refuses duplicates, at most one entry is expected. References whose
     * listener was collected are passed over, not pruned.
     */
    @Override
    public void removeLiveChatListener(ILiveChatListener listener) {
        try {
            if (listeners != null && !listeners.isEmpty()) {
                Iterator<WeakReference<ILiveChatListener>> iterator = listeners.iterator();
                while (iterator.hasNext()) {
                    WeakReference<ILiveChatListener> listenerWeakReference = iterator.next();
                    ILiveChatListener tempListener = listenerWeakReference.get();
                    if (null != tempListener && tempListener.equals(listener)) {
                        // Removing through the iterator rather than the list keeps the walk from
                        // failing with ConcurrentModificationException.
                        iterator.remove();
                        break;
                    }
                }
            }
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * Handles a one-to-one chat text whose payload is JSON for a LiveChatMessageDataEntity.
     * senderId is not used; the sender details come from the parsed entity.
     */
    @Override
    public void handleC2CTextMessage(String senderId, String data, long time) {
        try {
            Logger.get().i("收到聊天C2C消息");
            LiveChatMessageDataEntity messageDataEntity = LiveGsonUtils.fromJson(data, LiveChatMessageDataEntity.class);
            // If parsing yields null, nothing is stored and no listener is called. Otherwise the
            // IM time, given in seconds, is stored in milliseconds (5 becomes 5000), and the
            // entity is added to ChatManager before onRecvC2CMessage runs.
            if (null != messageDataEntity) {
                //设置消息实际发送时间
                messageDataEntity.setCreateTime(time * 1000L);
                //暂存消息
                ChatManager.ChatManagerHolder.instance.addMessage(messageDataEntity);
                //消息回调
                notifyC2CListeners(messageDataEntity);
            }
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * Dispatches one-to-one custom messages by type and ack. The two acknowledgement branches for
     * TeacherAllowTxtMessage and TeacherDisAllowTxtMessage must stay ahead of the plain branches
     * with the same types, because those plain branches ignore ack and would otherwise treat a
     * member's receipt as a fresh mute command. A type with no matching branch falls through every
     * test and does nothing.
     */
    @Override
    public void handleC2CCustomMessage(String senderId, int type, String businessId, int ack, String data) {
        //允许成员文字留言
        if ((type == LiveMessageEnum.TeacherAllowTxtMessage.getValue()) && (ack == MessageAckTypeEnum.ConfirmMessage.getValue())) {
            try {
                // Host side: this user sent the allow command earlier, and a ConfirmMessage ack
                // from the member is passed to receiveAcknowledgeMessage, keyed by business id and
                // sender.
                Logger.get().i("连线：当前登录用户允许成员文字留言，收到成员回执");
                //确认消息
                LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().receiveAcknowledgeMessage(businessId, senderId);
            } catch (Exception e) {
                ErrorReporter.logException(e, Logger.get());
            }
            return;
        }

        //禁止成员文字留言
        if ((type == LiveMessageEnum.TeacherDisAllowTxtMessage.getValue()) && (ack == MessageAckTypeEnum.ConfirmMessage.getValue())) {
            try {
                // Same handling as the allow receipt above, for the disallow command.
                Logger.get().i("连线：当前登录用户禁止成员文字留言，收到成员回执");
                //确认消息
                LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().receiveAcknowledgeMessage(businessId, senderId);
            } catch (Exception e) {
                ErrorReporter.logException(e, Logger.get());
            }
            return;
        }

        //允许个人聊天
        if ((type == LiveMessageEnum.TeacherAllowTxtMessage.getValue())) {
            try {
                // Member side, receiving an unmute command from the host. Because the ack branches
                // above returned first, this runs for any ack value other than ConfirmMessage.
                Logger.get().i("收到允许个人聊天");
                // If the message handler reports businessId as already handled, the method returns
                // before any effect, so a resent command neither toasts nor acknowledges twice.
                // Otherwise the steps run in order: toast, acknowledgement to the sender, a
                // TeacherAllowTxtMessageBack receipt to the sender, the cached personal-speak flag
                // set to true, then listeners told isForbid is False.
                if (LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().checkHandledMessage(businessId)) {
                    return;
                }
                //吐司提示状态变化
                LiveToastUtils.getInstance().showShortToast("已取消禁言");
                //确认消息
                LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().sendAcknowledgeMessage(LiveMessageEnum.TeacherAllowTxtMessage.getValue(), businessId, senderId);
                //发布回执消息
                LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().publishSendMessage(LiveMessageEnum.TeacherAllowTxtMessageBack.getValue(), senderId);
                //设置预加载本地缓存
                LiveGlobalManager.getInstance().getRoomStatusHolder().setAllowPersonalSpeakStatus(true);
                //个人聊天状态回调
                notifyPersonalForbidListeners(LiveBooleanEnum.False.getValue());
            } catch (Exception e) {
                ErrorReporter.logException(e, Logger.get());
            }
            return;
        }

        //禁止个人聊天
        if ((type == LiveMessageEnum.TeacherDisAllowTxtMessage.getValue())) {
            try {
                // Member side, receiving a mute command. This mirrors the allow branch: a
                // duplicate businessId returns early; otherwise the user sees a toast, the sender
                // gets an acknowledgement and a TeacherDisAllowTxtMessageBack receipt, the cached
                // flag becomes false, and listeners get isForbid True.
                Logger.get().i("收到禁止个人聊天");
                if (LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().checkHandledMessage(businessId)) {
                    return;
                }
                //吐司提示状态变化
                LiveToastUtils.getInstance().showShortToast("已将你禁言");
                //确认消息
                LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().sendAcknowledgeMessage(LiveMessageEnum.TeacherDisAllowTxtMessage.getValue(), businessId, senderId);
                //发布回执消息
                LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().publishSendMessage(LiveMessageEnum.TeacherDisAllowTxtMessageBack.getValue(), senderId);
                //设置预加载本地缓存
                LiveGlobalManager.getInstance().getRoomStatusHolder().setAllowPersonalSpeakStatus(false);
                //个人聊天状态回调
                notifyPersonalForbidListeners(LiveBooleanEnum.True.getValue());
            } catch (Exception e) {
                ErrorReporter.logException(e, Logger.get());
            }
            return;
        }

        //收到主持人允许文字留言回执
        if ((type == LiveMessageEnum.TeacherAllowTxtMessageBack.getValue()) && (ack == MessageAckTypeEnum.ConfirmMessage.getValue())) {
            try {
                // Host side: the member's receipt for an allow command. A receipt type arriving
                // with any ack other than ConfirmMessage matches no branch and is ignored.
                Logger.get().i("收到主持人允许文字留言回执消息");
                //确认消息
                LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().receiveAcknowledgeMessage(businessId, senderId);
            } catch (Exception e) {
                ErrorReporter.logException(e, Logger.get());
            }
            return;
        }

        //收到主持人禁止文字留言回执
        if ((type == LiveMessageEnum.TeacherDisAllowTxtMessageBack.getValue()) && (ack == MessageAckTypeEnum.ConfirmMessage.getValue())) {
            try {
                // Same as the allow receipt branch, for the disallow receipt.
                Logger.get().i("收到主持人禁止文字留言回执消息");
                //确认消息
                LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().receiveAcknowledgeMessage(businessId, senderId);
            } catch (Exception e) {
                ErrorReporter.logException(e, Logger.get());
            }
            return;
        }
    }

    /**
     * Group counterpart of handleGroupTextMessage's C2C twin: the same parse, time conversion and
     * storage, but listeners receive onRecvGroupMessage.
     */
    @Override
    public void handleGroupTextMessage(String senderId, String data, long time) {
        try {
            Logger.get().i("收到聊天群组消息");
            LiveChatMessageDataEntity messageDataEntity = LiveGsonUtils.fromJson(data, LiveChatMessageDataEntity.class);
            // A null parse result skips storage and notification. The seconds-to-milliseconds
            // scaling matches the C2C path, so stored times from both channels compare directly.
            if (null != messageDataEntity) {
                //设置消息实际发送时间
                messageDataEntity.setCreateTime(time * 1000L);
                //暂存消息
                ChatManager.ChatManagerHolder.instance.addMessage(messageDataEntity);
                //消息回调
                notifyGroupListeners(messageDataEntity);
            }
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * Dispatches group custom messages for three types: delete, allow group chat and disallow
     * group chat. Unlike the personal mute branches, no checkHandledMessage call is made here;
     * repeats of the same mute command are instead filtered by comparing against the cached group
     * status. senderId, ack and businessId are not used.
     */
    @Override
    public void handleGroupCustomMessage(String senderId, int type, String businessId, int ack, String data) {
        //删除消息
        if ((type == LiveMessageEnum.TeacherDeleteMessage.getValue())) {
            try {
                Logger.get().i("收到聊天删除消息");
                //解析对象
                LiveBaseBusinessDataEntity<LiveRemoveIMMsgResultEntity> removeIMMsgResultEntity = LiveGsonUtils.fromJson(data, new RemoveIMMsgType(this));
                if (null != removeIMMsgResultEntity) {
                    LiveRemoveIMMsgResultEntity resultData = removeIMMsgResultEntity.getBusinessData();
                    if (null != resultData) {
                        // The message is removed from ChatManager before listeners get
                        // onRecvDeleteMessage with the same id.
                        String messageId = resultData.getMessageId();
                        //删除消息
                        ChatManager.ChatManagerHolder.instance.removeMessage(messageId);
                        //消息回调
                        notifyDeleteListeners(messageId);
                    }
                }
            } catch (Exception e) {
                ErrorReporter.logException(e, Logger.get());
            }
            return;
        }

        //允许群组聊天
        if ((type == LiveMessageEnum.TeacherAllowGroupMessage.getValue())) {
            try {
                Logger.get().i("收到允许群组聊天");
                //先判断
                boolean isAllow = LiveGlobalManager.getInstance().getRoomStatusHolder().isAllowGroupChatStatus();
                if (!isAllow) {
                    //吐司提示状态变化
                    LiveToastUtils.getInstance().showShortToast("已取消禁言");
                    //设置预加载本地缓存
                    LiveGlobalManager.getInstance().getRoomStatusHolder().setAllowGroupChatStatus(true);
                    //群组聊天状态回调
                    notifyGroupForbidListeners(LiveBooleanEnum.False.getValue());
                }
            } catch (Exception e) {
                ErrorReporter.logException(e, Logger.get());
            }
            return;
        }

        //禁止群组聊天
        if ((type == LiveMessageEnum.TeacherDisAllowGroupMessage.getValue())) {
            try {
                Logger.get().i("收到禁止群组聊天");
                //先判断
                boolean isAllow = LiveGlobalManager.getInstance().getRoomStatusHolder().isAllowGroupChatStatus();
                if (isAllow) {
                    //吐司提示状态变化
                    LiveToastUtils.getInstance().showShortToast("已将全员禁言");
                    //设置预加载本地缓存
                    LiveGlobalManager.getInstance().getRoomStatusHolder().setAllowGroupChatStatus(false);
                    //群组聊天状态回调
                    notifyGroupForbidListeners(LiveBooleanEnum.True.getValue());
                }
            } catch (Exception e) {
                ErrorReporter.logException(e, Logger.get());
            }
        }
    }

    /**
     * Lists the four custom types that handleC2CCustomMessage has branches for, in the order
     * allow, disallow, allow receipt, disallow receipt. ErrorReporter.addValue is given each enum
     * constant and the target list. Keep this list and those branches in step.
     */
    @Override
    public List<Integer> getC2CCustomMessageTypes() {
        List<Integer> enumValues = new ArrayList<>();
        //允许个人文字留言
        ErrorReporter.addValue(LiveMessageEnum.TeacherAllowTxtMessage, enumValues);
        //禁止个人文字留言
        ErrorReporter.addValue(LiveMessageEnum.TeacherDisAllowTxtMessage, enumValues);
        //主持人允许个人文字留言回执
        ErrorReporter.addValue(LiveMessageEnum.TeacherAllowTxtMessageBack, enumValues);
        //主持人禁止个人文字留言回执
        ErrorReporter.addValue(LiveMessageEnum.TeacherDisAllowTxtMessageBack, enumValues);
        return enumValues;
    }

    /**
     * Lists the three custom types that handleGroupCustomMessage has branches for: delete, allow
     * and disallow group chat.
     */
    @Override
    public List<Integer> getGroupCustomMessageTypes() {
        List<Integer> enumValues = new ArrayList<>();
        //删除消息
        ErrorReporter.addValue(LiveMessageEnum.TeacherDeleteMessage, enumValues);
        //允许群组聊天
        ErrorReporter.addValue(LiveMessageEnum.TeacherAllowGroupMessage, enumValues);
        //禁止群组聊天
        ErrorReporter.addValue(LiveMessageEnum.TeacherDisAllowGroupMessage, enumValues);
        return enumValues;
    }

    /**
     * Picks the history endpoint by role: isTeacher true calls requestTeacherHistory, false calls
     * requestStudentHistory. filter and sequence pass through unchanged and become the pageSize
     * and sequence request parameters. Results and errors reach the caller only through callback.
     */
    @Override
    public void getHistoryMessageList(int filter, int sequence, boolean isTeacher, ILiveValueCallback<List<LiveChatMessageDataEntity>> callback) {

        //主播
        if (isTeacher) {
            try {
                requestTeacherHistory(filter, sequence, callback);
            } catch (Exception e) {
                ErrorReporter.logException(e, Logger.get());
            }
        }
        //学生
        else {
            try {
                requestStudentHistory(filter, sequence, callback);
            } catch (Exception e) {
                ErrorReporter.logException(e, Logger.get());
            }
        }
    }

    /**
     * Routes by messageType, then by groupType. Text and gift go straight to sendC2CText or
     * sendGroupText. For an image, content is a local file path: the file is uploaded first, and
     * the upload result becomes the message content. A messageType or groupType outside these
     * values matches no branch, and the callback is never called.
     */
    @Override
    public void sendMessage(int messageType, String content, int groupType, String target, String quoteId, ILiveValueCallback<LiveChatMessageDataEntity> callback) {
        //文本消息
        if ((messageType == LiveIMMessageTypeEnum.Text.getValue())) {
            //发送C2C消息
            if (groupType == LiveGroupTypeEnum.C2C.getValue()) {
                // Text keeps the caller's quoteId, so a reply is validated against ChatManager in
                // checkSendParams and decorated in buildMessageEntity.
                sendC2CText(LiveIMMessageTypeEnum.Text.getValue(), content, target, quoteId, callback);
            }
            //发送群组消息
            if (groupType == LiveGroupTypeEnum.Group.getValue()) {
                sendGroupText(LiveIMMessageTypeEnum.Text.getValue(), content, target, quoteId, callback);
            }
        }
        //图片消息
        if ((messageType == LiveIMMessageTypeEnum.Image.getValue())) {
            //发送C2C消息
            if (groupType == LiveGroupTypeEnum.C2C.getValue()) {
                //先上传文件
                try {
                    // On upload success, a non-empty result is sent as an Image message. An empty
                    // result is reported as ChatUploadImageFail. Upload errors pass the uploader's
                    // code and desc through unchanged.
                    uploadImage(content, new ILiveValueCallback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            //发送消息
                            if (LiveStringUtil.isNotEmpty(data)) {
                                // The uploaded result goes through checkSendParams as content; the
                                // sensitive word check is skipped there because the type is Image,
                                // not Text.
                                sendC2CText(LiveIMMessageTypeEnum.Image.getValue(), data, target, quoteId, callback);
                            } else {
                                ILiveValueCallback<LiveChatMessageDataEntity> cb = callback;
                                if (cb != null) {
                                    cb.onError(LiveSdkErrorCodeEnum.ChatUploadImageFail.getValue(), LiveSdkErrorCodeEnum.ChatUploadImageFail.getLabel());
                                }
                            }
                        }

                        @Override
                        public void onError(int code, String desc) {
                            ILiveValueCallback<LiveChatMessageDataEntity> cb = callback;
                            if (cb != null) {
                                cb.onError(code, desc);
                            }
                        }
                    });
                } catch (Exception e) {
                    ErrorReporter.logException(e, Logger.get());
                }
            }

            //发送群组消息
            if (groupType == LiveGroupTypeEnum.Group.getValue()) {
                try {
                    // Same upload-then-send flow as the C2C image case, ending in sendGroupText.
                    uploadImage(content, new ILiveValueCallback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            if (LiveStringUtil.isNotEmpty(data)) {
                                //发送消息
                                sendGroupText(LiveIMMessageTypeEnum.Image.getValue(), data, target, quoteId, callback);
                            } else {
                                ILiveValueCallback<LiveChatMessageDataEntity> cb = callback;
                                if (cb != null) {
                                    cb.onError(LiveSdkErrorCodeEnum.ChatUploadImageFail.getValue(), LiveSdkErrorCodeEnum.ChatUploadImageFail.getLabel());
                                }
                            }
                        }

                        @Override
                        public void onError(int code, String desc) {
                            ILiveValueCallback<LiveChatMessageDataEntity> cb = callback;
                            if (cb != null) {
                                cb.onError(code, desc);
                            }
                        }
                    });
                } catch (Exception e) {
                    ErrorReporter.logException(e, Logger.get());
                }
            }
        }
        //礼物消息
        if ((messageType == LiveIMMessageTypeEnum.Gift.getValue())) {
            //发送C2C消息
            if (groupType == LiveGroupTypeEnum.C2C.getValue()) {
                // Gift content is sent as given, with an empty quoteId, so gifts never quote and
                // checkSendParams skips the quote lookup.
                sendC2CText(LiveIMMessageTypeEnum.Gift.getValue(), content, target, "", callback);
            }
            //发送群组消息
            if (groupType == LiveGroupTypeEnum.Group.getValue()) {
                sendGroupText(LiveIMMessageTypeEnum.Gift.getValue(), content, target, "", callback);
            }
        }
    }

    /**
     * Delegates to removeMessageRequest and wraps the caller's callback in a
     * ChatDeleteMessageCallback built with this handler and the message id. Local removal and
     * listener notes for deletes are handled in handleGroupCustomMessage when the delete command
     * arrives.
     */
    @Override
    public void deleteMessage(String messageId, ILiveCallback callback) {
        try {
            //执行删除
            removeMessageRequest(messageId, new ChatDeleteMessageCallback(this, messageId, callback));
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    @Override
    public void updatePersonalForbidWordsStatus(int userId, int isForbid, ILiveCallback callback) {
        try {
            // Host-side personal mute. The HTTP save to provider.user.changeWord runs first, and
            // only its success leads publishPersonalForbid to send the IM command to the member.
            // userId goes out as index and isForbid as state.
            Logger.get().i("连线：当前登录用户保存改变成员禁言状态");
            //构建请求参数
            Map<String, String> params = new HashMap<>();
            // The tenant parameter is filled from the session's user signature, classId and
            // liveUserId come from the room info holder, and userId is the current session user.
            params.put("tenant", SessionInfo.SessionInfoHolder.instance.getUserSig());
            params.put("classId", LiveGlobalManager.getInstance().getRoomInfoHolder().getLiveClassId());
            params.put("liveUserId", LiveGlobalManager.getInstance().getRoomInfoHolder().getLiveUserId());
            params.put("userId", SessionInfo.SessionInfoHolder.instance.getUserId());
            params.put("index", String.valueOf(userId));
            params.put("state", String.valueOf(isForbid));
            HttpUtil.request(handlerId, "provider.user.changeWord", "1.0", params, new HttpCallback<CommonJsonStringEntity>() {
                @Override
                public void onRequestError(String code, String desc) {
                    ErrorReporter.logError("连线：当前登录用户改变成员禁言状态保存失败:errCode=", code, ",errMsg=", desc, Logger.get());
                    //回调失败
                    if (callback != null) {
                        //根据值确定结果
                        LiveSdkErrorCodeEnum errorCodeEnum = LiveSdkErrorCodeEnum.ChatCancelPersonalForbidWordsError;
                        // The error code follows isForbid: a value equal to LiveBooleanEnum.True
                        // reports ChatPersonalForbidWordsError, and any other value, False
                        // included, reports ChatCancelPersonalForbidWordsError.
                        if (isForbid == LiveBooleanEnum.True.getValue()) {
                            errorCodeEnum = LiveSdkErrorCodeEnum.ChatPersonalForbidWordsError;
                        }
                        if (null != errorCodeEnum) {
                            callback.onError(errorCodeEnum.getValue(), errorCodeEnum.getLabel());
                        }
                    }
                }

                @Override
                public void onRequestSuccess(CommonJsonStringEntity commonJsonStringEntity) {
                    // The response body is not inspected; any successful request moves on to
                    // publishing.
                    Logger.get().i("连线：当前登录用户改变成员禁言状态保存成功");

                    //通知
                    publishPersonalForbid(userId, isForbid, callback);
                }
            });
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    @Override
    public void updateGroupForbidWordsStatus(int isForbid, ILiveCallback callback) {
        // Host-side group mute. The HTTP save to provider.teacher.liveroom.forbidWord runs first,
        // and only on success does sendGroupForbid post the group command. An HTTP failure reports
        // ChatGroupForbidWordsError whatever isForbid is, unlike the IM failure in
        // sendGroupForbid, which chooses by isForbid.
        try {
            Logger.get().i("连线：当前登录用户保存改变群组禁言状态");
            //构建请求参数
            Map<String, String> params = new HashMap<>();
            params.put("tenant", SessionInfo.SessionInfoHolder.instance.getUserSig());
            params.put("classId", LiveGlobalManager.getInstance().getRoomInfoHolder().getLiveClassId());
            // index carries the session's SDK app id, converted to a string.
            params.put("index", String.valueOf(SessionInfo.SessionInfoHolder.instance.getSdkAppId()));
            params.put("state", String.valueOf(isForbid));
            HttpUtil.request(handlerId, "provider.teacher.liveroom.forbidWord", "1.0", params, new HttpCallback<CommonJsonStringEntity>() {
                @Override
                public void onRequestError(String code, String desc) {
                    ErrorReporter.logError("连线：当前登录用户改变群组禁言状态保存失败:errCode=", code, ",errMsg=", desc, Logger.get());
                    //回调失败
                    if (callback != null) {
                        callback.onError(LiveSdkErrorCodeEnum.ChatGroupForbidWordsError.getValue(), LiveSdkErrorCodeEnum.ChatGroupForbidWordsError.getLabel());

                    }
                }

                @Override
                public void onRequestSuccess(CommonJsonStringEntity commonJsonStringEntity) {
                    // As in the personal case, the body is not checked before the IM command is
                    // sent.
                    Logger.get().i("连线：当前登录用户改变群组禁言状态保存成功");

                    //发布自定义消息
                    sendGroupForbid(isForbid, callback);
                }
            });
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    @Override
    public void release() {
        // The base class is released first, then the listener list is cleared and nulled.
        // Afterwards the null checks in addLiveChatListener, removeLiveChatListener and every
        // notify method make them do nothing, and a second release skips the clearing.
        try {
            super.release();
            //释放回调
            if (listeners != null) {
                listeners.clear();
                listeners = null;
            }
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * 请求历史数据
     */
    public final void requestTeacherHistory(int filter, int sequence, final ILiveValueCallback<List<LiveChatMessageDataEntity>> callback) {
        // Loads one page of group chat history through the listByTeacher endpoint, then sorts it,
        // stores it in ChatManager and returns it. Any HTTP error maps to
        // ChatGroupHistoryMessageLoadError, and the server's code is only logged.
        try {
            //http获取IM群组消息列表
            Map<String, String> params = new HashMap<>();
            params.put("tenant", SessionInfo.SessionInfoHolder.instance.getUserSig());
            params.put("classId", LiveGlobalManager.getInstance().getRoomInfoHolder().getLiveClassId());
            params.put("userId", SessionInfo.SessionInfoHolder.instance.getUserId());
            params.put("pageSize", String.valueOf(filter));
            // A sequence of zero or below is sent as 0: -3 becomes "0", while 120 stays "120".
            // filter is sent unchanged as the page size.
            params.put("sequence", String.valueOf((sequence > 0 ? sequence : 0)));
            HttpUtil.commonRequest(handlerId, "provider.useractivity.userliveim.listByTeacher", "1.0", params, new HttpCallback<CommonJsonStringEntity>() {
                @Override
                public void onRequestError(String code, String desc) {
                    ErrorReporter.logError("获取IM群组历史消息数据失败:errCode=", code, ",errMsg=", desc, Logger.get());
                    //回调失败
                    if (callback != null) {
                        callback.onError(LiveSdkErrorCodeEnum.ChatGroupHistoryMessageLoadError.getValue(), LiveSdkErrorCodeEnum.ChatGroupHistoryMessageLoadError.getLabel());
                    }
                }

                @Override
                public void onRequestSuccess(CommonJsonStringEntity commonJsonStringEntity) {
                    String jsonData = "";
                    // The JSON that is parsed is the string returned by
                    // ErrorReporter.logJsonResponse for this response. If it is empty, the list
                    // stays null.
                    jsonData = ErrorReporter.logJsonResponse("获取IM群组历史消息数据成功", commonJsonStringEntity);
                    List<LiveChatMessageDataEntity> messageDataEntityList = null;
                    if (LiveStringUtil.isNotEmpty(jsonData)) {
                        //使用Gson解析
                        messageDataEntityList = LiveGsonUtils.fromJson(jsonData, new ChatMessageListType());

                        //排序
                        if (null != messageDataEntityList && !messageDataEntityList.isEmpty()) {
                            // The list is sorted in place with ChatSequenceComparator, before
                            // storage and the callback, so ChatManager and the caller get the same
                            // order. Only non-empty lists are sorted.
                            Collections.sort(messageDataEntityList, new ChatSequenceComparator());
                        }
                    }
                    //保存消息
                    ChatManager.ChatManagerHolder.instance.addMessages(messageDataEntityList);
                    //回调成功
                    if (callback != null) {
                        // addMessages and the callback get the same list instance, which is null
                        // when the body was empty or did not parse.
                        callback.onSuccess(messageDataEntityList);
                    }
                }
            });
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * 请求历史数据
     */
    public final void requestStudentHistory(int filter, int sequence, final ILiveValueCallback<List<LiveChatMessageDataEntity>> callback) {
        // Same flow as requestTeacherHistory, including the sequence clamp, sorting, storage and
        // error mapping, but calls the listByStudent endpoint.
        try {
            //http获取IM群组消息列表
            Map<String, String> params = new HashMap<>();
            params.put("tenant", SessionInfo.SessionInfoHolder.instance.getUserSig());
            params.put("classId", LiveGlobalManager.getInstance().getRoomInfoHolder().getLiveClassId());
            params.put("userId", SessionInfo.SessionInfoHolder.instance.getUserId());
            params.put("pageSize", String.valueOf(filter));
            params.put("sequence", String.valueOf((sequence > 0 ? sequence : 0)));
            HttpUtil.commonRequest(handlerId, "provider.useractivity.userliveim.listByStudent", "1.0", params, new HttpCallback<CommonJsonStringEntity>() {
                @Override
                public void onRequestError(String code, String desc) {
                    ErrorReporter.logError("获取IM群组消息列表失败:errCode=", code, ",errMsg=", desc, Logger.get());
                    //回调失败
                    if (callback != null) {
                        callback.onError(LiveSdkErrorCodeEnum.ChatGroupHistoryMessageLoadError.getValue(), LiveSdkErrorCodeEnum.ChatGroupHistoryMessageLoadError.getLabel());
                    }
                }

                @Override
                public void onRequestSuccess(CommonJsonStringEntity commonJsonStringEntity) {
                    String jsonData = "";
                    jsonData = ErrorReporter.logJsonResponse("获取IM群组消息列表成功", commonJsonStringEntity);
                    List<LiveChatMessageDataEntity> messageDataEntityList = null;
                    if (LiveStringUtil.isNotEmpty(jsonData)) {
                        //使用Gson解析
                        messageDataEntityList = LiveGsonUtils.fromJson(jsonData, new ChatMessageListType());

                        //排序
                        if (null != messageDataEntityList && !messageDataEntityList.isEmpty()) {
                            // Sorted in place with the same comparator as the teacher path, so
                            // both roles see history in one order.
                            Collections.sort(messageDataEntityList, new ChatSequenceComparator());
                        }
                    }
                    //保存消息
                    ChatManager.ChatManagerHolder.instance.addMessages(messageDataEntityList);
                    //回调成功
                    if (callback != null) {
                        callback.onSuccess(messageDataEntityList);
                    }
                }
            });
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * 删除消息
     */
    public final synchronized void removeMessageRequest(String messageId, ILiveCallback callback) {
        //获取用户信息后再发送保存请求
        try {
            // Needs both the session user and the room info. If either is null, no request is sent
            // and the callback is not called. Unlike the other requests here, tenant comes from
            // the user entity's own tenant, not the user signature.
            LiveSdkUserEntity userEntity = ((UserInfoProvider) SessionInfo.SessionInfoHolder.instance).user;
            LiveRoomInfoDataHolder roomInfoDataHolder = LiveGlobalManager.getInstance().getRoomInfoHolder();
            if ((null != userEntity) && (null != roomInfoDataHolder)) {
                //构建请求参数
                Map<String, String> params = new HashMap<>();
                params.put("tenant", userEntity.getTenant());
                params.put("id", messageId);
                params.put("liveUserId", roomInfoDataHolder.getLiveUserId());

                HttpUtil.commonRequest(handlerId, "provider.useractivity.userliveim.remove", "1.0", params, new HttpCallback<CommonJsonStringEntity>() {
                    @Override
                    public void onRequestError(String code, String desc) {
                        ErrorReporter.logError("删除聊天消息请求失败:errCode=", code, ",errMsg=", desc, Logger.get());
                        //回调失败
                        try {
                            if (callback != null) {
                                // The server's code string is parsed as an int for the callback. A
                                // non-numeric code throws NumberFormatException, which the inner
                                // catch logs, and the callback then gets nothing.
                                callback.onError(Integer.parseInt(code), desc);
                            }
                        } catch (Exception e) {
                            ErrorReporter.logException(e, Logger.get());
                        }
                    }

                    @Override
                    public void onRequestSuccess(CommonJsonStringEntity commonJsonStringEntity) {
                        Logger.get().i("删除聊天消息请求成功");
                        if (commonJsonStringEntity != null) {
                            String returnValue = commonJsonStringEntity.getJsonString();
                            // The body is compared with LiveBooleanEnum.True's code only for
                            // logging. onSuccess runs for any non-null response whatever the body,
                            // and a null response entity leaves the callback uncalled.
                            if (LiveBooleanEnum.True.getCode().equals(returnValue)) {
                                Logger.get().i("聊天消息删除成功");
                            }
                            if (null != callback) {
                                callback.onSuccess();
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * 上传图片
     *
     * @param filePath 文件路径
     */
    public final void uploadImage(String filePath, ILiveValueCallback<String> callback) {
        // If the file at filePath does not exist, ChatUploadImageFail is reported at once and no
        // request is made. Otherwise the file is posted as part "file", with a tenant parameter,
        // to the configured common upload URL with /resource/uploadImage.do appended, and the
        // response's raw JSON string goes to the callback.
        try {
            File file = new File(filePath);
            boolean existFile = file.exists();
            if (existFile) {
                //URL
                String url = LiveConfigImpl.LiveConfigImplHolder.instance.mLiveBaseUrl.getCommonUploadUrl() + "/resource/uploadImage.do";
                //请求参数
                Map<String, String> params = new HashMap<>();
                params.put("tenant", SessionInfo.SessionInfoHolder.instance.getUserSig());
                //文件参数
                Map<String, File> files = new HashMap<>();
                files.put("file", file);
                //上传图片
                HttpUtil.upload(handlerId, url, null, params, files, new HttpCallback<CommonJsonStringEntity>() {
                    @Override
                    public void onRequestError(String code, String desc) {
                        Logger.get().e("上传图片请求失败：errCode=" + code + ",errMsg=" + desc);
                        if (callback != null) {
                            callback.onError(Integer.parseInt(code), desc);
                        }
                    }

                    @Override
                    public void onRequestSuccess(CommonJsonStringEntity commonJsonStringEntity) {
                        Logger.get().i("上传图片请求成功");
                        if (commonJsonStringEntity != null) {
                            // A null response entity calls nothing. A non-null one passes its
                            // string even when it is empty, and sendMessage then reports that as
                            // ChatUploadImageFail.
                            String returnValue = commonJsonStringEntity.getJsonString();
                            if (callback != null) {
                                callback.onSuccess(returnValue);
                            }
                        }
                    }
                });
            } else {
                if (null != callback) {
                    callback.onError(LiveSdkErrorCodeEnum.ChatUploadImageFail.getValue(), LiveSdkErrorCodeEnum.ChatUploadImageFail.getLabel());
                }
            }
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * 发送C2C文本
     */
    public final synchronized void sendC2CText(int messageType, String content, String target, String quoteId, ILiveValueCallback<LiveChatMessageDataEntity> callback) {
        // Steps run in a fixed order: validation, a server save under a fresh UUID, building the
        // entity with that same id, JSON serialization, then the IM send. The save only logs its
        // outcome, so the IM send goes ahead whether or not it succeeds. The method synchronizes
        // on this handler, as do saveMessageRequest, buildMessageEntity and removeMessageRequest.
        try {
            //参数校验
            boolean isCheckDone = checkSendParams(messageType, content, target, quoteId, callback);
            if (!isCheckDone) {
                return;
            }

            // One UUID serves as the id of the saved record and of the sent entity.
            String messageId = LiveStringUtil.getUUID();
            //先保存消息
            saveMessageRequest(messageId, content, messageType, LiveGroupTypeEnum.C2C.getValue(), target, quoteId);
            //构建消息对象
            LiveChatMessageDataEntity messageDataEntity = buildMessageEntity(messageId, content, messageType, LiveGroupTypeEnum.C2C.getValue(), quoteId);
            //发送C2C消息
            String data = LiveGsonUtils.toJson(messageDataEntity);
            // The success data is ignored, so the entity keeps the local creation time set in
            // buildMessageEntity, unlike sendGroupText. The entity is stored in ChatManager only
            // after the IM send succeeds. On failure the IM code is replaced by
            // ChatSendMessageError.
            LiveIMMessageManager.getInstance().sendC2CTextMessage(target, data, new ILiveValueCallback() {
                @Override
                public void onSuccess(Object data) {
                    //入列表
                    ChatManager.ChatManagerHolder.instance.addMessage(messageDataEntity);
                    //发送消息成功回调
                    if (null != callback) {
                        callback.onSuccess(messageDataEntity);
                    }
                }

                @Override
                public void onError(int code, String desc) {
                    if (callback != null) {
                        callback.onError(LiveSdkErrorCodeEnum.ChatSendMessageError.getValue(), LiveSdkErrorCodeEnum.ChatSendMessageError.getLabel());
                    }
                }
            });
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * 发送群组文本
     */
    public final void sendGroupText(int messageType, String content, String target, String quoteId, ILiveValueCallback<LiveChatMessageDataEntity> callback) {
        // Same sequence as sendC2CText, but this method is not synchronized, and on success it
        // replaces the local creation time with the IM server's timestamp.
        try {
            //参数校验
            boolean isCheckDone = checkSendParams(messageType, content, target, quoteId, callback);
            if (!isCheckDone) {
                return;
            }

            String messageId = LiveStringUtil.getUUID();
            //先保存消息
            saveMessageRequest(messageId, content, messageType, LiveGroupTypeEnum.Group.getValue(), target, quoteId);
            //构建消息对象
            LiveChatMessageDataEntity messageDataEntity = buildMessageEntity(messageId, content, messageType, LiveGroupTypeEnum.Group.getValue(), quoteId);
            //发送群组消息
            String data = LiveGsonUtils.toJson(messageDataEntity);
            LiveIMMessageManager.getInstance().sendGroupTextMessage(target, data, new ILiveValueCallback<TIMMessage>() {
                @Override
                public void onSuccess(TIMMessage data) {
                    //设置消息发送时间
                    if ((messageDataEntity != null) && (data != null)) {
                        // TIMMessage.timestamp() is in seconds and is scaled to milliseconds, so
                        // 12 becomes 12000, overwriting the time set in buildMessageEntity before
                        // the entity is stored and returned.
                        long time = data.timestamp();
                        messageDataEntity.setCreateTime(time * 1000L);
                    }
                    //入列表
                    ChatManager.ChatManagerHolder.instance.addMessage(messageDataEntity);
                    //发送消息成功回调
                    if (null != callback) {
                        callback.onSuccess(messageDataEntity);
                    }
                }

                @Override
                public void onError(int code, String desc) {
                    if (callback != null) {
                        // As in the C2C path, the IM code and desc are dropped and
                        // ChatSendMessageError is reported instead.
                        callback.onError(LiveSdkErrorCodeEnum.ChatSendMessageError.getValue(), LiveSdkErrorCodeEnum.ChatSendMessageError.getLabel());
                    }
                }
            });
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * 消息发送参数校验
     */
    public final boolean checkSendParams(int messageType, String content, String target, String quoteId, ILiveValueCallback<LiveChatMessageDataEntity> callback) {
        //消息为空判断
        if (LiveStringUtil.isEmpty(content)) {
            // Checks run in order and stop at the first failure, each with its own error: empty
            // content, empty target, a sensitive word (Text only), then a quoted message missing
            // from ChatManager. The method returns true only when all checks pass. With a null
            // callback, failure shows only as the false return.
            if (callback != null) {
                callback.onError(LiveSdkErrorCodeEnum.ChatSendMessageNotAllowEmpty.getValue(), LiveSdkErrorCodeEnum.ChatSendMessageNotAllowEmpty.getLabel());
            }
            return false;
        }

        //目标对象为空判断
        if (LiveStringUtil.isEmpty(target)) {
            if (callback != null) {
                callback.onError(LiveSdkErrorCodeEnum.ChatSendTargetNotAllowEmpty.getValue(), LiveSdkErrorCodeEnum.ChatSendTargetNotAllowEmpty.getLabel());
            }
            return false;
        }

        if (messageType == LiveIMMessageTypeEnum.Text.getValue()) {
            //包含敏感词判断
            List<String> sensitiveWords = LiveGlobalManager.getInstance().getRoomInfoHolder().getSensitiveWords();
            // containsSensitiveWord returns true when no word is found. With the list ["foo"], the
            // content "a foo b" returns false and is rejected with
            // ChatSendMessageIncludeSensitiveWords.
            boolean safe = containsSensitiveWord(sensitiveWords, content);
            if (!safe) {
                if (callback != null) {
                    callback.onError(LiveSdkErrorCodeEnum.ChatSendMessageIncludeSensitiveWords.getValue(), LiveSdkErrorCodeEnum.ChatSendMessageIncludeSensitiveWords.getLabel());
                }
                return false;
            }
        }

        //判断回复消息是否存在
        if (LiveStringUtil.isNotEmpty(quoteId)) {
            // A non-empty quoteId must name a message already in ChatManager, received live, sent
            // from here or loaded through history. An empty quoteId skips this check.
            LiveChatMessageDataEntity tempEntity = ChatManager.ChatManagerHolder.instance.getMessage(quoteId);
            if (null == tempEntity) {
                if (callback != null) {
                    callback.onError(LiveSdkErrorCodeEnum.ChatReplyMessageNotExist.getValue(), LiveSdkErrorCodeEnum.ChatReplyMessageNotExist.getLabel());
                }
                return false;
            }
        }
        return true;
    }

    /**
     * 保存消息
     */
    public final synchronized void saveMessageRequest(String messageId, String content, int messageType, int groupType, String target, String quoteId) {
        //获取用户信息后再发送保存请求
        try {
            // Needs the session user, room info and room status. If any is null, nothing is sent
            // and no error reaches the sender. quoteId is added only when it is non-empty. The
            // response is only logged; the sender's callback never learns this result.
            LiveSdkUserEntity userEntity = ((UserInfoProvider) SessionInfo.SessionInfoHolder.instance).user;
            LiveRoomInfoDataHolder roomInfoDataHolder = LiveGlobalManager.getInstance().getRoomInfoHolder();
            LiveRoomStatusDataHolder roomStatusDataHolder = LiveGlobalManager.getInstance().getRoomStatusHolder();
            if ((null != userEntity) && (null != roomInfoDataHolder) && (null != roomStatusDataHolder)) {
                //构建请求参数
                Map<String, String> params = new HashMap<>();
                params.put("id", messageId);
                params.put("tenant", userEntity.getTenant());
                params.put("userId", userEntity.getId());
                params.put("roleType", String.valueOf(userEntity.getRoleType()));
                params.put("liveUserId", roomInfoDataHolder.getLiveUserId());
                params.put("liveRoomId", roomInfoDataHolder.getLiveId());
                params.put("classId", roomInfoDataHolder.getLiveClassId());
                params.put("userRoomId", roomInfoDataHolder.getUserRoomId());
                params.put("appType", String.valueOf(roomInfoDataHolder.getAppType()));
                // classState is read from the room status holder at send time, so the record keeps
                // the class state current when the message was sent.
                params.put("classState", String.valueOf(roomStatusDataHolder.getClassState()));
                params.put("content", content);
                params.put("messageType", String.valueOf(messageType));
                params.put("groupType", String.valueOf(groupType));
                params.put("target", target);
                if (LiveStringUtil.isNotEmpty(quoteId)) {
                    params.put("quoteId", quoteId);
                }
                //构建非空字段列表
                List<String> filter = new ArrayList<>();
                filter.add("content");

                HttpUtil.commonRequest(handlerId, "provider.useractivity.userliveim.save", "1.0", params, filter, new HttpCallback<CommonJsonStringEntity>() {
                    @Override
                    public void onRequestError(String code, String desc) {
                        ErrorReporter.logError("发送聊天消息请求失败:errCode=", code, ",errMsg=", desc, Logger.get());
                    }

                    @Override
                    public void onRequestSuccess(CommonJsonStringEntity commonJsonStringEntity) {
                        Logger.get().i("发送聊天消息请求成功");
                        if (commonJsonStringEntity != null) {
                            String returnValue = commonJsonStringEntity.getJsonString();
                            // The save counts as successful only when the body equals
                            // LiveBooleanEnum.True's code; an empty or other body logs a failure.
                            if (LiveStringUtil.isNotEmpty(returnValue) && returnValue.equals(LiveBooleanEnum.True.getCode())) {
                                Logger.get().i("聊天消息保存成功");
                            } else {
                                Logger.get().i("聊天消息保存失败");
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * 构建消息对象
     */
    public final synchronized LiveChatMessageDataEntity buildMessageEntity(String messageId, String content, int messageType, int groupType, String quoteId) {
        // Returns null when the session user or the room info is missing. The target field is the
        // room's group id for both C2C and group messages, not the target argument. createTime
        // comes from the local clock, and the sender fields (id, role, nick name, tenant, image,
        // tag) come from the session user.
        LiveChatMessageDataEntity messageDataEntity = null;
        try {
            LiveSdkUserEntity userEntity = ((UserInfoProvider) SessionInfo.SessionInfoHolder.instance).user;
            LiveRoomInfoDataHolder roomInfoDataHolder = LiveGlobalManager.getInstance().getRoomInfoHolder();
            if ((null != userEntity) && (null != roomInfoDataHolder)) {
                messageDataEntity = new LiveChatMessageDataEntity();
                messageDataEntity.setId(messageId);
                messageDataEntity.setLiveRoomId(roomInfoDataHolder.getLiveId());
                messageDataEntity.setLiveClassId(roomInfoDataHolder.getLiveClassId());
                messageDataEntity.setUserId(userEntity.getId());
                messageDataEntity.setRoleType(userEntity.getRoleType());
                messageDataEntity.setNickName(userEntity.getNickName());
                messageDataEntity.setContent(content);
                messageDataEntity.setMessageType(messageType);
                messageDataEntity.setGroupType(groupType);
                messageDataEntity.setTarget(roomInfoDataHolder.getGroupId());
                messageDataEntity.setTenantCode(userEntity.getTenant());
                messageDataEntity.setCreateTime(System.currentTimeMillis());
                messageDataEntity.setImageUrl(userEntity.getImageUrl());
                messageDataEntity.setTag(userEntity.getTag());
                messageDataEntity.setTagLabel(userEntity.getTagLabel());
            }
            //包含回复消息
            LiveChatMessageDataEntity quotedEntity = ChatManager.ChatManagerHolder.instance.getMessage(quoteId);
            if (null != quotedEntity) {
                messageDataEntity.setQuoteId(quotedEntity.getId());
                messageDataEntity.setQuotedMessageType(quotedEntity.getMessageType());
                messageDataEntity.setQuotedNickName(quotedEntity.getNickName());
                messageDataEntity.setQuotedContent(quotedEntity.getContent());
                messageDataEntity.setQuotedTag(quotedEntity.getTag());
                messageDataEntity.setQuotedTagLabel(quotedEntity.getTagLabel());
                messageDataEntity.setQuotedTime(quotedEntity.getCreateTime());
                messageDataEntity.setQuotedRoleType(quotedEntity.getRoleType());
            }
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
        return messageDataEntity;
    }

    /**
     * 发布个人禁言
     */
    public final void publishPersonalForbid(int userId, int isForbid, final ILiveCallback callback) {
        try {
            //取出用户
            LiveSessionUserEntity userEntity = LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMemberHandler().getMemberInfo(userId);
            if (null != userEntity) {
                //取出用户ID，根据类型发布指令
                String targetId = userEntity.getId();
                int messageType = -1;
                // isForbid True maps to TeacherDisAllowTxtMessage and False to
                // TeacherAllowTxtMessage, the same types that handleC2CCustomMessage branches on;
                // any other value leaves -1, and that is published as is.
                if (isForbid == LiveBooleanEnum.True.getValue()) {
                    messageType = LiveMessageEnum.TeacherDisAllowTxtMessage.getValue();
                } else if (isForbid == LiveBooleanEnum.False.getValue()) {
                    messageType = LiveMessageEnum.TeacherAllowTxtMessage.getValue();
                }
                LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().publishSendMessage(messageType, targetId);
            }
            //回调成功
            if (callback != null) {
                callback.onSuccess();
            }
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * 发送群组禁言
     */
    public final void sendGroupForbid(int isForbid, final ILiveCallback callback) {
        try {
            //发布自定义消息
            String messageId = LiveStringUtil.getUUID();
            int messageType = -1;
            // isForbid True maps to TeacherDisAllowGroupMessage and False to
            // TeacherAllowGroupMessage; any other value leaves -1 and is still sent.
            if (isForbid == LiveBooleanEnum.True.getValue()) {
                messageType = LiveMessageEnum.TeacherDisAllowGroupMessage.getValue();
            } else if (isForbid == LiveBooleanEnum.False.getValue()) {
                messageType = LiveMessageEnum.TeacherAllowGroupMessage.getValue();
            }
            LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().sendLimitTimesGroupCustomMessage(messageId, messageType, new LiveBusinessDataEntity(), new ILiveCallback() {
                @Override
                public void onSuccess() {
                    //回调成功
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onError(int code, String desc) {
                    //回调失败
                    if (callback != null) {
                        //根据值确定结果
                        LiveSdkErrorCodeEnum errorCodeEnum = LiveSdkErrorCodeEnum.ChatCancelGroupForbidWordsError;
                        // The failure code follows isForbid: True reports
                        // ChatGroupForbidWordsError, and any other value reports
                        // ChatCancelGroupForbidWordsError. The underlying IM code and desc are
                        // dropped.
                        if (isForbid == LiveBooleanEnum.True.getValue()) {
                            errorCodeEnum = LiveSdkErrorCodeEnum.ChatGroupForbidWordsError;

                        }
                        if (null != errorCodeEnum) {
                            callback.onError(errorCodeEnum.getValue(), errorCodeEnum.getLabel());
                        }
                    }
                }
            });
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * 消息回调
     */
    public final void notifyC2CListeners(LiveChatMessageDataEntity messageDataEntity) {
        // Iterates over a copy of the list, so a listener that registers or unregisters during its
        // callback cannot cause ConcurrentModificationException. References whose listener was
        // collected are skipped. Because the try wraps the whole loop, an exception from one
        // listener is logged and the listeners after it are not called.
        try {
            if (listeners != null && !listeners.isEmpty()) {
                LinkedList<WeakReference<ILiveChatListener>> tempList = new LinkedList<>(listeners);
                for (WeakReference<ILiveChatListener> listenerWeakReference : tempList) {
                    ILiveChatListener call = listenerWeakReference.get();
                    if (null != call) {
                        call.onRecvC2CMessage(messageDataEntity);
                    }
                }
            }
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * 消息回调
     */
    public final void notifyGroupListeners(LiveChatMessageDataEntity messageDataEntity) {
        // Same copy-and-iterate pattern as notifyC2CListeners, calling onRecvGroupMessage.
        try {
            if (listeners != null && !listeners.isEmpty()) {
                LinkedList<WeakReference<ILiveChatListener>> tempList = new LinkedList<>(listeners);
                for (WeakReference<ILiveChatListener> listenerWeakReference : tempList) {
                    ILiveChatListener call = listenerWeakReference.get();
                    if (null != call) {
                        call.onRecvGroupMessage(messageDataEntity);
                    }
                }
            }
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * 删除回调
     */
    public final void notifyDeleteListeners(String messageId) {
        // Same pattern, passing only the deleted message id to onRecvDeleteMessage.
        try {
            if (listeners != null && !listeners.isEmpty()) {
                LinkedList<WeakReference<ILiveChatListener>> tempList = new LinkedList<>(listeners);
                for (WeakReference<ILiveChatListener> listenerWeakReference : tempList) {
                    ILiveChatListener call = listenerWeakReference.get();
                    if (null != call) {
                        call.onRecvDeleteMessage(messageId);
                    }
                }
            }
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * 群组聊天状态回调
     */
    public final void notifyGroupForbidListeners(int isForbid) {
        // Same pattern; isForbid is a LiveBooleanEnum value, so an allow command sends False and a
        // disallow command sends True.
        try {
            if (listeners != null && !listeners.isEmpty()) {
                LinkedList<WeakReference<ILiveChatListener>> tempList = new LinkedList<>(listeners);
                for (WeakReference<ILiveChatListener> listenerWeakReference : tempList) {
                    ILiveChatListener call = listenerWeakReference.get();
                    if (null != call) {
                        call.onRecvGroupForbidWords(isForbid);
                    }
                }
            }
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * 个人聊天状态回调
     */
    public final void notifyPersonalForbidListeners(int isForbid) {
        // Same pattern for personal mute, with the same LiveBooleanEnum meaning for isForbid.
        try {
            if (listeners != null && !listeners.isEmpty()) {
                LinkedList<WeakReference<ILiveChatListener>> tempList = new LinkedList<>(listeners);
                for (WeakReference<ILiveChatListener> listenerWeakReference : tempList) {
                    ILiveChatListener call = listenerWeakReference.get();
                    if (null != call) {
                        call.onRecvPersonalForbidWords(isForbid);
                    }
                }
            }
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    /**
     * 是否包含敏感词，true,表示全部安全
     */
    public final boolean containsSensitiveWord(List<String> sensitiveWords, String text) {
        // Returns true when no listed word occurs in text and false at the first substring match,
        // found case-sensitively with String.contains. A null or empty list, or empty text,
        // returns true. With ["bad"], "this is bad" returns false, while "this is BAD" returns
        // true.
        boolean safe = true;
        try {
            if (null != sensitiveWords && !sensitiveWords.isEmpty()) {
                for (String sensitiveWord : sensitiveWords) {
                    //文本包含敏感词
                    if (LiveStringUtil.isNotEmpty(text) && text.contains(sensitiveWord)) {
                        safe = false;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
        return safe;
    }
}
