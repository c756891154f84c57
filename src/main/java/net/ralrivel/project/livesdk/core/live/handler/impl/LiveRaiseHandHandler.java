/*
 * Tracks and broadcasts the raise-hand state of a live class. The local calls raiseHand,
 * cancelRaiseHand and updateClassRaiseHandStatus send group custom messages through the shared
 * message handler. handleGroupCustomMessage receives the same four message types from the group.
 * It routes the room-wide switch to applyRoomRaiseHandStatus and a single member's change to
 * applyMemberRaiseHandMessage. Both receive paths write into shared global state (the room status
 * holder's allow flag and the member entities kept by the member handler) and then tell registered
 * listeners. Listeners are held weakly in one list, which release sets to null; after that,
 * registration and notification do nothing.
 */
package net.ralrivel.project.livesdk.core.live.handler.impl;

import common.util.log.report.ErrorReporter;

import app.live.chat.router.LiveHandlerProvider;
import app.live.chat.session.SessionInfo;

import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.core.live.handler.ILiveRaiseHandHandler;
import net.ralrivel.project.livesdk.core.live.listener.ILiveRaiseHandListener;
import net.ralrivel.project.livesdk.core.statuscode.LiveSdkErrorCodeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveBooleanEnum;
import net.ralrivel.project.livesdk.dictionary.LiveMessageEnum;
import net.ralrivel.project.livesdk.entity.LiveBaseBusinessDataEntity;
import net.ralrivel.project.livesdk.entity.LiveBusinessDataEntity;
import net.ralrivel.project.livesdk.entity.LiveRaiseHandBroadcastResultEntity;
import net.ralrivel.project.livesdk.entity.LiveRaiseHandResultEntity;
import net.ralrivel.project.livesdk.entity.LiveSessionUserEntity;
import net.ralrivel.project.livesdk.global.LiveGlobalManager;
import net.ralrivel.project.livesdk.log.Logger;
import net.ralrivel.project.livesdk.utils.LiveGsonUtils;
import net.ralrivel.project.livesdk.utils.LiveStringUtil;

/**
 * Each instance owns its own listener list, but the room flag and member entities it changes are
 * global and seen by other handlers.
 */
public class LiveRaiseHandHandler extends LiveBaseHandler implements ILiveRaiseHandHandler {
    /**
     * Listeners are held through WeakReference, so registering one does not keep it alive. A
     * collected listener leaves an entry whose get() returns null, and every loop in this class
     * skips such entries. The field is public and becomes null in release, so each use checks for
     * null first.
     */
    public LinkedList<WeakReference<ILiveRaiseHandListener>> listeners = new LinkedList<>();

    @Override
    public void addLiveRaiseHandListener(ILiveRaiseHandListener listener) {
        try {
            // Registering the same listener twice has no effect: the scan compares each still-live
            // referent with equals and returns on the first match. This keeps a listener at most
            // once among the live entries, so it is notified once per event.
            if (listeners != null && !listeners.isEmpty()) {
                for (WeakReference<ILiveRaiseHandListener> weakRef : listeners) {
                    ILiveRaiseHandListener value = weakRef.get();
                    if (value != null && value.equals(listener)) {
                        return;
                    }
                }
            }
            // The list is null after release, in which case the listener is dropped without any
            // signal to the caller.
            if (listeners != null) {
                WeakReference<ILiveRaiseHandListener> ref = new WeakReference<>(listener);
                listeners.add(ref);
            }
        } catch (Exception e) {
            // Exceptions are reported and swallowed, so the caller cannot tell that registration
            // failed.
            ErrorReporter.reportError(e, Logger.get());
        }
    }

    @Override
    public void removeLiveRaiseHandListener(ILiveRaiseHandListener listener) {
        try {
            // Only the first entry whose live referent equals the listener is removed, and the
            // method returns right after. Removal goes through the iterator so the list is not
            // changed under the loop.
            if (listeners != null && !listeners.isEmpty()) {
                Iterator<WeakReference<ILiveRaiseHandListener>> iterator = listeners.iterator();
                while (iterator.hasNext()) {
                    WeakReference<ILiveRaiseHandListener> next = iterator.next();
                    ILiveRaiseHandListener value = next.get();
                    if (value != null && value.equals(listener)) {
                        iterator.remove();
                        return;
                    }
                }
            }
        } catch (Exception e) {
            ErrorReporter.reportError(e, Logger.get());
        }
    }

    @Override
    public void raiseHand(ILiveCallback callback) {
        try {
            // The flag is set by applyRoomRaiseHandStatus when the teacher opens or closes raising
            // hands. While it is false, the request is rejected at once with RaiseHandNotOpen and
            // no message is sent.
            boolean allowRaiseHandStatus = LiveGlobalManager.getInstance().getRoomStatusHolder().isAllowRaiseHandStatus();
            if (!allowRaiseHandStatus) {
                if (callback != null) {
                    callback.onError(LiveSdkErrorCodeEnum.RaiseHandNotOpen.getValue(),
                            LiveSdkErrorCodeEnum.RaiseHandNotOpen.getLabel());
                }
                return;
            }
            // The payload carries only the sender's index, taken from the session's SDK app id. On
            // receipt, applyMemberRaiseHandMessage reads an index back from the broadcast entity
            // and ignores values of zero or below.
            LiveRaiseHandResultEntity liveRaiseHandResultEntity = new LiveRaiseHandResultEntity();
            liveRaiseHandResultEntity.setIndex(SessionInfo.SessionInfoHolder.instance.getSdkAppId());//设置发送方id
            // The id is made before sending so that the success callback can pass the same value
            // to checkHandledMessage.
            String messageId = LiveStringUtil.getUUID();
            LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().sendGroupCustomMessage(
                    messageId, LiveMessageEnum.StudentRaiseHand.getValue(),
                    liveRaiseHandResultEntity,
                    new ILiveCallback() {
                        @Override
                        public void onSuccess() {
                            // If this messageId was already applied, for example through the
                            // broadcast echo, the local member is not updated again, but the
                            // caller still gets its callback.
                            if (LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().
                                    checkHandledMessage(messageId)) {
                                if (null != callback) {
                                    callback.onSuccess();
                                }
                                return;
                            }
                            // Only the local user's own entity is changed here, and listeners are
                            // not notified on this path, unlike the receive path in
                            // applyMemberRaiseHandMessage. If the entity is missing, the caller
                            // still gets onSuccess.
                            LiveSessionUserEntity entity = LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMemberHandler()
                                    .getMemberInfo(SessionInfo.SessionInfoHolder.instance.getSdkAppId());
                            if (null != entity) {
                                entity.setRaiseHand(LiveBooleanEnum.True.getValue());
                            }
                            if (null != callback) {
                                callback.onSuccess();
                            }
                        }

                        @Override
                        public void onError(int errCode, String errMsg) {
                            if (null != callback) {
                                // The transport's errCode and errMsg are dropped; the caller
                                // always sees RaiseHandFailed.
                                callback.onError(LiveSdkErrorCodeEnum.RaiseHandFailed.getValue(),
                                        LiveSdkErrorCodeEnum.RaiseHandFailed.getLabel());
                            }
                        }
                    });
        } catch (Exception e) {
            // If preparing or sending throws, the exception is reported and swallowed, and the
            // callback is then not called.
            ErrorReporter.reportError(e, Logger.get());
        }
    }

    @Override
    public void cancelRaiseHand(ILiveCallback callback) {
        try {
            // Cancelling checks the same room flag as raising, so once the teacher has closed
            // raising hands a cancel is rejected too. By then, applyRoomRaiseHandStatus has
            // already reset every member to False.
            boolean allowRaiseHandStatus = LiveGlobalManager.getInstance().getRoomStatusHolder().isAllowRaiseHandStatus();
            if (!allowRaiseHandStatus) {
                if (callback != null) {
                    callback.onError(LiveSdkErrorCodeEnum.RaiseHandNotOpen.getValue(),
                            LiveSdkErrorCodeEnum.RaiseHandNotOpen.getLabel());
                }
                return;
            }
            LiveRaiseHandResultEntity liveRaiseHandResultEntity = new LiveRaiseHandResultEntity();
            liveRaiseHandResultEntity.setIndex(SessionInfo.SessionInfoHolder.instance.getSdkAppId());//设置发送方id
            String messageId = LiveStringUtil.getUUID();
            LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().sendGroupCustomMessage(
                    messageId, LiveMessageEnum.StudentCancelRaiseHand.getValue(),
                    liveRaiseHandResultEntity,
                    new ILiveCallback() {
                        @Override
                        public void onSuccess() {
                            // Mirrors raiseHand: if the message was already handled, the local
                            // state is not changed, but the caller still gets its callback.
                            if (LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().
                                    checkHandledMessage(messageId)) {
                                if (null != callback) {
                                    callback.onSuccess();
                                }
                                return;
                            }
                            LiveSessionUserEntity entity = LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMemberHandler()
                                    .getMemberInfo(SessionInfo.SessionInfoHolder.instance.getSdkAppId());
                            if (null != entity) {
                                // This is the same False value that applyRoomRaiseHandStatus
                                // writes to every member when the room is closed.
                                entity.setRaiseHand(LiveBooleanEnum.False.getValue());
                            }
                            if (null != callback) {
                                callback.onSuccess();
                            }
                        }

                        @Override
                        public void onError(int errCode, String errMsg) {
                            if (null != callback) {
                                // The transport error is replaced by RaiseHandCancelFailed.
                                callback.onError(LiveSdkErrorCodeEnum.RaiseHandCancelFailed.getValue(),
                                        LiveSdkErrorCodeEnum.RaiseHandCancelFailed.getLabel());
                            }
                        }
                    });
        } catch (Exception e) {
            ErrorReporter.reportError(e, Logger.get());
        }
    }

    @Override
    public void updateClassRaiseHandStatus(final int status, final ILiveCallback callback) {
        try {
            int messageType = -1;
            String messageId = LiveStringUtil.getUUID();
            // The True value selects the open message and the False value selects the close
            // message; receivers act on the type alone.
            if (status == LiveBooleanEnum.True.getValue()) {
                messageType = LiveMessageEnum.TeacherRaiseHandOpen.getValue();
            } else if (status == LiveBooleanEnum.False.getValue()) {
                messageType = LiveMessageEnum.TeacherRaiseHandClose.getValue();
            }
            // The body is an empty business entity, because handleGroupCustomMessage ignores the
            // payload for both teacher types.
            LiveBusinessDataEntity dataEntity = new LiveBusinessDataEntity();
            // This goes through sendLimitTimesGroupCustomMessage rather than
            // sendGroupCustomMessage. This method does not change the local room flag;
            // applyRoomRaiseHandStatus does that when the message is handled.
            LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().sendLimitTimesGroupCustomMessage(messageId, messageType,
                    dataEntity, new ILiveCallback() {
                        @Override
                        public void onSuccess() {
                            if (null != callback) {
                                callback.onSuccess();
                            }
                        }

                        @Override
                        public void onError(int errCode, String errMsg) {
                            if (null != callback) {
                                // The close failure code is the default. Only status True switches
                                // it to RaiseHandOpenFailed, so any other status reports a close
                                // failure.
                                LiveSdkErrorCodeEnum errorCode = LiveSdkErrorCodeEnum.RaiseHandCloseFailed;
                                if (status == LiveBooleanEnum.True.getValue()) {
                                    errorCode = LiveSdkErrorCodeEnum.RaiseHandOpenFailed;
                                }
                                if (errorCode != null) {
                                    callback.onError(errorCode.getValue(), errorCode.getLabel());
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            ErrorReporter.reportError(e, Logger.get());
        }
    }

    @Override
    public void handleGroupCustomMessage(String groupId, int type, String operator, int index, String payload) {
        // Teacher types change the room switch and return early. The two student types update one
        // member from the JSON payload. The groupId, operator and index arguments are not used;
        // the member index is read from the payload instead.
        if (type == LiveMessageEnum.TeacherRaiseHandOpen.getValue()) {//老师开启举手（仅仅是房间状态的控制）
            applyRoomRaiseHandStatus(LiveBooleanEnum.True.getValue());
            return;
        }
        if (type == LiveMessageEnum.TeacherRaiseHandClose.getValue()) {//老师关闭举手（仅仅是房间状态的控制）
            applyRoomRaiseHandStatus(LiveBooleanEnum.False.getValue());
            return;
        }
        if (type == LiveMessageEnum.StudentRaiseHand.getValue()) {//学生举手
            applyMemberRaiseHandMessage(payload, LiveBooleanEnum.True.getValue());
        }
        if (type == LiveMessageEnum.StudentCancelRaiseHand.getValue()) {//取消举手
            applyMemberRaiseHandMessage(payload, LiveBooleanEnum.False.getValue());
        }
    }

    @Override
    public List<Integer> getGroupCustomMessageTypes() {
        // These are the message types this handler subscribes to. They must match the types
        // checked in handleGroupCustomMessage.
        ArrayList<Integer> messageTypes = new ArrayList<>();
        ErrorReporter.addEnumValue(LiveMessageEnum.TeacherRaiseHandOpen, messageTypes);
        ErrorReporter.addEnumValue(LiveMessageEnum.TeacherRaiseHandClose, messageTypes);
        ErrorReporter.addEnumValue(LiveMessageEnum.StudentRaiseHand, messageTypes);
        ErrorReporter.addEnumValue(LiveMessageEnum.StudentCancelRaiseHand, messageTypes);
        return messageTypes;
    }

    @Override
    public void release() {
        try {
            // The base release runs first. The list is then emptied and nulled, so later add,
            // remove and notify calls find null and return without effect, and the listener part
            // of a second release does nothing.
            super.release();
            if (listeners != null) {
                listeners.clear();
                listeners = null;
            }
        } catch (Exception e) {
            ErrorReporter.reportError(e, Logger.get());
        }
    }

    /**
     * 应用房间的举手开启或者关闭状态
     */
    public final void applyRoomRaiseHandStatus(int status) {
        try {
            Logger.get().i("收到举手开启/关闭消息:status=" + status);
            // Opening only sets the flag. Closing also resets every member to False, so no hand
            // stays raised once the switch is off. Listeners are notified with the same status in
            // both cases.
            if (status == LiveBooleanEnum.True.getValue()) {//举手开启
                LiveGlobalManager.getInstance().getRoomStatusHolder().setAllowRaiseHandStatus(true);
            }
            if (status == LiveBooleanEnum.False.getValue()) {//举手关闭
                //赋值房间的举手状态，同时重置所有成员的举手状态
                LiveGlobalManager.getInstance().getRoomStatusHolder().setAllowRaiseHandStatus(false);

                List<LiveSessionUserEntity> memberList = LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMemberHandler().getMemberList();
                if (memberList != null && !memberList.isEmpty()) {
                    for (LiveSessionUserEntity entity : memberList) {
                        // No per-member onRecvMemberRaiseHandStatus calls are made for this reset;
                        // listeners get the single room status call below.
                        entity.setRaiseHand(LiveBooleanEnum.False.getValue());
                    }
                }
            }

            //通知房间的举手状态
            notifyRaiseHandStatus(status);
        } catch (Exception ex) {
            ErrorReporter.reportError(ex, Logger.get());
        }
    }

    /**
     * 应用举手（成员的举手状态控制）
     */
    public final void applyMemberRaiseHandMessage(String payload, int status) {
        try {
            Logger.get().i("收到成员举手/取消举手消息");
            // The payload is JSON for a base business wrapper whose business data holds the sender
            // index. If parsing yields null, processing ends with no update and no notification.
            LiveBaseBusinessDataEntity<LiveRaiseHandBroadcastResultEntity> dataEntity =
                    LiveGsonUtils.fromJson(payload, new TypeToken<LiveBaseBusinessDataEntity<LiveRaiseHandBroadcastResultEntity>>() {
                    });
            if (dataEntity == null) {
                return;
            }
            // When the message handler reports this message id as already handled, nothing is
            // updated and no listener is told.
            boolean handled = LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler()
                    .checkHandledMessage(dataEntity.getMessageId());
            if (handled) {//已经处理过消息了
                return;
            }
            //处理业务数据
            LiveRaiseHandBroadcastResultEntity resultEntity = dataEntity.getBusinessData();
            if (resultEntity != null) {
                int index = resultEntity.getIndex();
                // Listeners are notified even when no member entity is found for the index, so
                // they may hear about members the member handler does not know.
                if (index > 0) {
                    LiveSessionUserEntity userInfo = LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMemberHandler().getMemberInfo(index);
                    if (userInfo != null) {
                        userInfo.setRaiseHand(status);
                    }
                    notifyMemberRaiseHandStatus(index, status);
                }
            }
        } catch (Exception e) {
            ErrorReporter.reportError(e, Logger.get());
        }
    }

    /**
     * 通知举手状态
     */
    public final void notifyRaiseHandStatus(int status) {
        try {
            if (listeners != null && !listeners.isEmpty()) {
                // Iterating over a copy keeps a listener that adds or removes listeners inside its
                // callback from disturbing the loop. The try wraps the whole loop, so an exception
                // from one listener stops delivery to the ones after it.
                LinkedList<WeakReference<ILiveRaiseHandListener>> innerListeners =
                        new LinkedList<>(listeners);
                for (WeakReference<ILiveRaiseHandListener> weakRef : innerListeners) {
                    ILiveRaiseHandListener listener = weakRef.get();
                    if (listener != null) {
                        listener.onRecvRaiseHandStatus(status);
                    }
                }
            }
        } catch (Exception e) {
            ErrorReporter.reportError(e, Logger.get());
        }
    }

    /**
     * 通知成员举手状态
     */
    public final void notifyMemberRaiseHandStatus(int index, int status) {
        try {
            if (listeners != null && !listeners.isEmpty()) {
                // Same copy-and-iterate scheme as notifyRaiseHandStatus. Here each live listener
                // gets the member's index and new status.
                LinkedList<WeakReference<ILiveRaiseHandListener>> innerListeners =
                        new LinkedList<>(listeners);
                for (WeakReference<ILiveRaiseHandListener> weakRef : innerListeners) {
                    ILiveRaiseHandListener listener = weakRef.get();
                    if (listener != null) {
                        listener.onRecvMemberRaiseHandStatus(index, status);
                    }
                }
            }
        } catch (Exception e) {
            ErrorReporter.reportError(e, Logger.get());
        }
    }
}
