/*
 * Handles room announcements. Incoming group messages of the teacher-publish-announce type are
 * parsed into an announce entity, which updates the room's released status and the highest
 * announce index seen, and is then passed to weakly held listeners. getAnnounce fetches announce
 * content over HTTP, sending the stored index, and publishAnnounce saves new content over HTTP.
 * When the save response carries an index, publishAnnounce stores it and broadcasts it with the
 * content as a group message to other members. release() clears the listener list and sets it to
 * null. After that, adding, removing and notifying do nothing, because each checks for null first.
 */
package net.ralrivel.project.livesdk.core.live.handler.impl;

import common.util.log.report.ErrorReporter;

import app.live.chat.history.AnnounceResultType;
import app.live.chat.router.LiveHandlerProvider;
import app.live.chat.session.SessionInfo;
import app.live.chat.session.store.UserInfoProvider;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.callback.ILiveValueCallback;
import net.ralrivel.project.livesdk.core.live.handler.ILiveAnnounceHandler;
import net.ralrivel.project.livesdk.core.live.listener.ILiveAnnounceListener;
import net.ralrivel.project.livesdk.core.statuscode.LiveSdkErrorCodeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveMessageEnum;
import net.ralrivel.project.livesdk.entity.LiveAnnounceResultEntity;
import net.ralrivel.project.livesdk.entity.LiveBaseBusinessDataEntity;
import net.ralrivel.project.livesdk.entity.LivePublishAnnounceParamsEntity;
import net.ralrivel.project.livesdk.entity.LiveSdkUserEntity;
import net.ralrivel.project.livesdk.global.LiveGlobalManager;
import net.ralrivel.project.livesdk.global.holder.LiveRoomInfoDataHolder;
import net.ralrivel.project.livesdk.log.Logger;
import net.ralrivel.project.livesdk.network.http.api.HttpUtil;
import net.ralrivel.project.livesdk.network.http.callback.HttpCallback;
import net.ralrivel.project.livesdk.network.http.entity.BaseResponseEntity;
import net.ralrivel.project.livesdk.network.http.entity.CommonJsonStringEntity;
import net.ralrivel.project.livesdk.utils.LiveGsonUtils;
import net.ralrivel.project.livesdk.utils.LiveStringUtil;

/**
 * 公告相关Handler实现
 */
public class LiveAnnounceHandler extends LiveBaseHandler implements ILiveAnnounceHandler {
    /**
     * Each listener is held through a weak reference. A listener whose referent has been collected
     * stays in the list as an empty entry, which add, remove and notify all skip.
     */
    public LinkedList<WeakReference<ILiveAnnounceListener>> listeners = new LinkedList<>();

    /**
     * Builds the list of group custom message types this handler reports; the
     * teacher-publish-announce type is the one handled below.
     */
    @Override
    public List<Integer> getGroupCustomMessageTypes() {
        ArrayList<Integer> messageTypes = new ArrayList<>();

        ErrorReporter.addMessageType(LiveMessageEnum.TeacherPublishAnnounce, messageTypes);

        return messageTypes;
    }

    /**
     * Ignores every other message type, so the handler only reacts to the announce type it listed
     * above.
     */
    @Override
    public void handleGroupCustomMessage(String groupId, int messageType, String sender, int sequence, String message) {
        //收到公告内容
        if (messageType == LiveMessageEnum.TeacherPublishAnnounce.getValue()) {
            try {
                Logger logger = Logger.get();
                logger.i("收到发布公告消息");

                // AnnounceResultType carries the full generic type so Gson can build the nested
                // business-data entity. Malformed JSON ends in the catch below instead of reaching
                // listeners.
                LiveBaseBusinessDataEntity<LiveAnnounceResultEntity> baseBusinessDataEntity = LiveGsonUtils.<LiveBaseBusinessDataEntity<LiveAnnounceResultEntity>>fromJson(message, new AnnounceResultType(this));
                if (baseBusinessDataEntity != null) {
                    LiveAnnounceResultEntity announceResultEntity = baseBusinessDataEntity.getBusinessData();
                    // When the business data is missing, the status and index stay untouched, but
                    // listeners are still notified below with a null entity, so they must accept
                    // null.
                    if (announceResultEntity != null) {
                        //收到发布公告消息
                        LiveGlobalManager.getInstance().getRoomStatusHolder().setReleasedAnnounceStatus(true);

                        // The stored index only moves forward. With 3 stored, an incoming 5 stores
                        // 5, while an incoming 2 or a repeated 3 leaves 3. getAnnounce later sends
                        // this value as its squence parameter.
                        int currentAnnounceIndex = LiveGlobalManager.getInstance().getUserStatusHolder().getAnnounceIndex();
                        int announceIndex = announceResultEntity.getNoticeIndex();
                        if (announceIndex > currentAnnounceIndex) {
                            LiveGlobalManager.getInstance().getUserStatusHolder().setAnnounceIndex(announceIndex);
                        }
                    }

                    //通知消息
                    notifyAnnounceListeners(announceResultEntity);
                }
            } catch (Exception e) {
                // Parsing or listener exceptions are reported and swallowed, so one bad message
                // does not break the caller delivering group messages.
                ErrorReporter.report(e, Logger.get());
            }
        }
    }

    /**
     * Requests the announce through the provider.notice.get call and hands the raw JSON string
     * from the response to the callback. Any error code from the server is replaced by the fixed
     * AnnounceGetInfoFailed code.
     */
    @Override
    public void getAnnounce(final ILiveValueCallback<String> valueCallback) {
        try {
            HashMap<String, String> treeMap = new HashMap<>();
            // The tenant parameter here comes from the session's user signature, while
            // publishAnnounce takes the tenant from the user entity.
            treeMap.put("tenant", SessionInfo.SessionInfoHolder.instance.getUserSig());
            treeMap.put("classId", LiveGlobalManager.getInstance().getRoomInfoHolder().getLiveClassId());
            treeMap.put("liveUserId", LiveGlobalManager.getInstance().getRoomInfoHolder().getLiveUserId());
            // The current announce index goes as a decimal string; an index of 5 is sent as "5".
            treeMap.put("squence", String.valueOf(LiveGlobalManager.getInstance().getUserStatusHolder().getAnnounceIndex()));

            HttpUtil.commonRequest(handlerId, "provider.notice.get", "1.0", treeMap, new HttpCallback<CommonJsonStringEntity>() {
                @Override
                public void onRequestSuccess(CommonJsonStringEntity response) {
                    CommonJsonStringEntity commonJsonStringEntity = response;

                    Logger logger = Logger.get();
                    logger.i("获取公告内容成功");

                    // The callback is optional. Success is logged even when no callback was given.
                    if (valueCallback != null) {
                        String announceContent = commonJsonStringEntity.getJsonString();
                        valueCallback.onSuccess(announceContent);
                    }
                }

                @Override
                public void onRequestError(String errorCode, String errorMessage) {
                    Logger logger = Logger.get();
                    logger.e("获取公告内容失败:errCode=" + errorCode + ",errMsg=" + errorMessage);
                    if (valueCallback != null) {
                        valueCallback.onError(LiveSdkErrorCodeEnum.AnnounceGetInfoFailed.getValue(), LiveSdkErrorCodeEnum.AnnounceGetInfoFailed.getLabel());
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions while building the request are reported, and the callback is then never
            // called.
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * Saves the content through provider.notice.save. The callback receives the index the server
     * returns, or 0 when the response carries none.
     */
    @Override
    public void publishAnnounce(final LivePublishAnnounceParamsEntity params, final ILiveValueCallback<Integer> valueCallback) {
        try {
            // The session holder instance is cast to UserInfoProvider to reach its user. A failed
            // cast lands in the catch at the end.
            LiveSdkUserEntity userEntity = ((UserInfoProvider) SessionInfo.SessionInfoHolder.instance).user;
            LiveRoomInfoDataHolder roomInfoDataHolder = LiveGlobalManager.getInstance().getRoomInfoHolder();
            // Returns without calling valueCallback, so a caller waiting on it gets no answer when
            // user or room info is missing.
            if (userEntity == null || roomInfoDataHolder == null) {
                return;
            }

            HashMap<String, String> treeMap = new HashMap<>();
            treeMap.put("tenant", userEntity.getTenant());
            treeMap.put("classId", roomInfoDataHolder.getLiveClassId());
            treeMap.put("roomId", roomInfoDataHolder.getLiveRoomId());
            treeMap.put("userId", userEntity.getId());
            treeMap.put("content", params.getContent());

            // The content key is passed as excluded from the request signature, while the other
            // parameters remain part of it.
            ArrayList<String> keysNotSign = new ArrayList<>();
            keysNotSign.add("content");

            HttpUtil.commonRequest(handlerId, "provider.notice.save", "1.0", treeMap, keysNotSign, new HttpCallback<CommonJsonStringEntity>() {
                @Override
                public void onRequestSuccess(CommonJsonStringEntity response) {
                    CommonJsonStringEntity commonJsonStringEntity = response;

                    Logger logger = Logger.get();
                    logger.i("发布公告请求成功");

                    // Stays 0 when the response or its string is empty. In that case no index is
                    // stored and no group message is sent, but the callback still gets 0.
                    int announceIndex = 0;
                    if (commonJsonStringEntity != null) {
                        String announceIndexName = commonJsonStringEntity.getJsonString();
                        if (LiveStringUtil.isNotEmpty(announceIndexName)) {
                            //当前公告序号
                            announceIndex = Integer.parseInt(announceIndexName);
                            // Stored as the publish index, separate from the announce index raised
                            // by incoming messages. The same index and content are then broadcast
                            // so other members' handleGroupCustomMessage receives them.
                            LiveGlobalManager.getInstance().getUserStatusHolder().setPublishAnnounceIndex(announceIndex);

                            //发送消息
                            sendAnnounceMessage(announceIndex, params.getContent());
                        }
                    }

                    if (valueCallback != null) {
                        valueCallback.onSuccess(announceIndex);
                    }
                }

                @Override
                public void onRequestError(String errorCode, String errorMessage) {
                    // Only the log keeps the server's error code; the callback gets the fixed
                    // AnnouncePublishAnnounceFailed code.
                    ErrorReporter.logError("发布公告请求失败:errCode=", errorCode, ",errMsg=", errorMessage, Logger.get());
                    if (valueCallback != null) {
                        valueCallback.onError(LiveSdkErrorCodeEnum.AnnouncePublishAnnounceFailed.getValue(), LiveSdkErrorCodeEnum.AnnouncePublishAnnounceFailed.getLabel());
                    }
                }
            });
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    @Override
    public void addLiveAnnounceListener(ILiveAnnounceListener listener) {
        try {
            //已经添加相同的监听器，则不再添加
            if (listeners != null && !listeners.isEmpty()) {
                // Duplicates are detected with equals on live referents, so adding the same
                // listener twice keeps a single entry. A null listener matches nothing and is
                // wrapped anyway, but it can never be notified.
                for (WeakReference<ILiveAnnounceListener> listenerWeakReference : listeners) {
                    ILiveAnnounceListener iLiveAnnounceListener = listenerWeakReference.get();
                    if (iLiveAnnounceListener != null && iLiveAnnounceListener.equals(listener)) {
                        return;
                    }
                }
            }

            if (listeners != null) {
                // Only a weak reference is kept, so the caller must hold the listener strongly for
                // as long as it should receive announcements.
                WeakReference<ILiveAnnounceListener> weakReference = new WeakReference<ILiveAnnounceListener>(listener);
                listeners.add(weakReference);
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    @Override
    public void removeLiveAnnounceListener(ILiveAnnounceListener listener) {
        try {
            if (listeners != null && !listeners.isEmpty()) {
                // An explicit iterator lets the matching entry be removed during traversal without
                // a ConcurrentModificationException. The loop stops at the first match, since
                // adding prevents duplicate live entries.
                Iterator<WeakReference<ILiveAnnounceListener>> reference = listeners.iterator();
                while (reference.hasNext()) {
                    ILiveAnnounceListener announceListener = reference.next().get();
                    if (announceListener != null && announceListener.equals(listener)) {
                        //找到相同的监听器，则移除
                        reference.remove();
                        break;
                    }
                }
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    @Override
    public void release() {
        try {
            // The base class is released first; the listener list is then emptied and nulled, and
            // later registrations are silently dropped.
            super.release();

            if (listeners != null) {
                listeners.clear();
                listeners = null;
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 发布公告消息
     *
     * @param announceIndex 公告序号
     * @param content       公告内容
     */
    public final void sendAnnounceMessage(int announceIndex, String content) {
        try {
            Logger logger = Logger.get();
            logger.i("发送发布公告消息");

            // Each broadcast gets a fresh UUID as its message id.
            String messageId = LiveStringUtil.getUUID();
            LiveAnnounceResultEntity announceResultEntity = new LiveAnnounceResultEntity();
            announceResultEntity.setNoticeIndex(announceIndex);
            announceResultEntity.setContent(content);
            // Sent through the message handler's limit-times group send. The outcome is only
            // logged, and publishAnnounce's caller has already been answered by then.
            LiveHandlerProvider.LiveHandlerProviderHolder.instance.getMessageHandler().sendLimitTimesGroupCustomMessage(messageId, LiveMessageEnum.TeacherPublishAnnounce.getValue(), announceResultEntity, new ILiveCallback() {
                @Override
                public void onSuccess() {
                    Logger logger = Logger.get();
                    logger.i("发布公告消息发送成功");
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    ErrorReporter.logError("发布公告消息发送失败:errCode=", errCode, ",errMsg=", errMsg, Logger.get());
                }
            });
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 通知监听器
     *
     * @param announceResultEntity 公告内容实体
     */
    public final void notifyAnnounceListeners(LiveAnnounceResultEntity announceResultEntity) {
        try {
            if (listeners != null && !listeners.isEmpty()) {
                // Iterates over a copy, so a listener that adds or removes listeners inside
                // onRecvAnnouncement does not disturb this loop.
                LinkedList<WeakReference<ILiveAnnounceListener>> tempListeners = new LinkedList<>(listeners);
                Iterator<WeakReference<ILiveAnnounceListener>> iterator = tempListeners.iterator();
                while (iterator.hasNext()) {
                    WeakReference<ILiveAnnounceListener> weakReference = iterator.next();
                    ILiveAnnounceListener listener = weakReference.get();
                    if (listener != null) {
                        // An exception thrown by one listener jumps to the catch, so listeners
                        // after it in the copy are not notified for this announcement.
                        listener.onRecvAnnouncement(announceResultEntity);
                    }
                }
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

}
