/*
 * Holds the replay chat message list sorted by creation time and answers pulls for the messages
 * between the previous pull position and the current playback second. Listeners are kept through
 * weak references, and pushReplayChatMessageList hands each of them the whole list. The three pull
 * methods read the same chatMessages but keep separate positions: both chat pulls share
 * lastChatTime and lastTeacherOnly, while the danmu pull uses lastDanMuTime and
 * lastDanMuTeacherOnly. Each result goes to onForwardPushData when the current second is not
 * before the previous one, otherwise to onBackPullData. Until setReplayChatMessageList runs, every
 * pull returns an empty list.
 */
package net.ralrivel.project.livesdk.core.replay.handler.impl;

import common.util.log.report.ErrorReporter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import net.ralrivel.project.livesdk.core.replay.callback.ILiveReplayChatCallback;
import net.ralrivel.project.livesdk.core.replay.handler.ILiveReplayChatHandler;
import net.ralrivel.project.livesdk.core.replay.listener.IReplayChatListener;
import net.ralrivel.project.livesdk.dictionary.LiveRoleTypeEnum;
import net.ralrivel.project.livesdk.entity.LiveChatMessageDataEntity;
import net.ralrivel.project.livesdk.entity.LiveTimePeriodEntity;
import net.ralrivel.project.livesdk.global.LiveReplayGlobalManager;
import net.ralrivel.project.livesdk.global.LiveSdkAppContext;
import net.ralrivel.project.livesdk.log.Logger;

/**
 * 直播回放聊天模块handler实现类。
 */
@SuppressWarnings("unused")
public class LiveReplayChatHandler extends LiveReplayBaseHandler implements ILiveReplayChatHandler {

    // 监听类
    public LinkedList<WeakReference<IReplayChatListener>> listeners;
    // 上次聊天数据拉取时间
    public long lastChatTime = -1L;
    /**
     * Teacher-only flag of the last chat pull, shared by both chat pull overloads. A pull whose
     * flag differs from this value treats the previous position as -1.
     */
    public boolean lastTeacherOnly = false;
    // 上次弹幕数据拉取时间
    public long lastDanMuTime = -1L;
    /**
     * Teacher-only flag of the last danmu pull.
     */
    public boolean lastDanMuTeacherOnly = false;
    // 初次开始录制时间戳
    public long startRecordTime = 0;
    // 聊天消息列表
    public List<LiveChatMessageDataEntity> chatMessages;


    /**
     * startRecordTime is read once here from the global room status holder. After that only
     * release or a direct field write changes it, and only the pull without time periods uses it.
     */
    public LiveReplayChatHandler() {
        listeners = new LinkedList<WeakReference<IReplayChatListener>>();

        startRecordTime = LiveReplayGlobalManager.getInstance().getRoomStatusHolder().getStartRecordTime();
    }

    @Override
    public void addReplayChatListener(IReplayChatListener listener) {
        // Duplicates are found with equals against listeners that are still reachable. References
        // whose listener was collected are not pruned here.
        try {
            // 重复添加判断
            if (listeners != null && !listeners.isEmpty()) {
                for (WeakReference<IReplayChatListener> weakReference : listeners) {
                    IReplayChatListener listener2 = weakReference.get();
                    if (listener2 != null && listener2.equals(listener)) {
                        return;
                    }
                }
            }
            // After release the list is null, so the listener is dropped without any error.
            if (listeners != null) {
                WeakReference<IReplayChatListener> wrListener = new WeakReference<IReplayChatListener>(listener);
                listeners.add(wrListener);
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    @Override
    public void removeReplayChatListener(IReplayChatListener listener) {
        // Removes only the first entry whose listener equals the argument, then stops. Cleared
        // references stay in the list.
        try {
            if (listeners != null && !listeners.isEmpty()) {
                Iterator<WeakReference<IReplayChatListener>> it = listeners.iterator();
                while (it.hasNext()) {
                    WeakReference<IReplayChatListener> weakReference = it.next();
                    IReplayChatListener next = weakReference.get();
                    if (next != null && next.equals(listener)) {
                        it.remove();
                        break;
                    }
                }
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * Returns the stored list object itself: the one passed to setReplayChatMessageList, or null
     * before any set and after release.
     */
    @Override
    public synchronized List<LiveChatMessageDataEntity> getReplayChatMessageList() {
        return chatMessages;
    }

    @Override
    public synchronized void setReplayChatMessageList(List<LiveChatMessageDataEntity> chatMessages) {
        try {
            // The caller's list is sorted in place and then kept by reference, so the caller sees
            // the new order and later changes to that list show up in pulls. A null or empty list
            // is stored without sorting.
            if (chatMessages != null && !chatMessages.isEmpty()) {
                // Sorting by creation time lets the pull loops stop at the first message later
                // than the target time.
                Collections.sort(chatMessages, new Comparator<LiveChatMessageDataEntity>() {

                    @Override
                    public int compare(LiveChatMessageDataEntity lhs, LiveChatMessageDataEntity rhs) {
                        // Long.compare orders by ascending creation time without the overflow that
                        // a subtraction cast to int could cause.
                        return Long.compare(lhs.getCreateTime(), rhs.getCreateTime());
                    }
                });
            }
            this.chatMessages = chatMessages;
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    @Override
    public synchronized void pushReplayChatMessageList() {
        try {
            if (listeners != null && !listeners.isEmpty()) {
                // Iterating a snapshot means a listener that adds or removes listeners inside its
                // callback does not change the list being walked.
                LinkedList<WeakReference<IReplayChatListener>> listeners2 = new LinkedList<WeakReference<IReplayChatListener>>(listeners);
                for (WeakReference<IReplayChatListener> weakReference : listeners2) {
                    IReplayChatListener listener = weakReference.get();
                    if (listener != null) {
                        // The list handed over may be null if nothing has been set yet.
                        listener.onRecvChatMessageList(chatMessages);
                    }
                }
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    @Override
    public synchronized void getReplayChatMessageList(final long currentSecond, boolean isTeacherOnly, final ILiveReplayChatCallback<List<LiveChatMessageDataEntity>> callback) {
        try {
            // 上次拉取的时间点，“仅老师”模式切换后重置为 -1
            final long lastChatTime = this.lastTeacherOnly != isTeacherOnly ? -1 : this.lastChatTime;
            // With no messages the method returns before lastChatTime and lastTeacherOnly are
            // updated, so the next pull still compares against the old position.
            if (this.chatMessages == null || this.chatMessages.isEmpty()) {
                LiveSdkAppContext.getInstance().getHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        if (currentSecond >= lastChatTime) {
                            if (callback != null) {
                                callback.onForwardPushData(new ArrayList<LiveChatMessageDataEntity>());
                            }
                        } else {
                            if (callback != null) {
                                callback.onBackPullData(new ArrayList<LiveChatMessageDataEntity>());
                            }
                        }
                    }
                });
                return;
            }
            final List<LiveChatMessageDataEntity> newChatMessages = new ArrayList<LiveChatMessageDataEntity>();
            // Example: startRecordTime 1,000,000 with lastChatTime 10 and currentSecond 15 gives
            // 1,010,000 and 1,015,000. A reset position of -1 gives startRecordTime minus 1000.
            long lastChatTimeMillis = lastChatTime * 1000 + startRecordTime;
            long currentTimeMillis = currentSecond * 1000 + startRecordTime;
            for (LiveChatMessageDataEntity item : this.chatMessages) {
                int roleType = item.getRoleType();
                long createTime = item.getCreateTime();
                // 按照创建时间戳获取，而上一次拉取时间戳同理
                if (createTime > currentTimeMillis) {
                    // This early exit relies on the sort done in setReplayChatMessageList: every
                    // message after this one is also past the target.
                    break;
                }
                // Older messages are skipped only when moving forward, so the forward window is
                // lastChatTimeMillis to currentTimeMillis, both ends included. In the example
                // above, a message at 1,010,000 is kept and one at 1,009,999 is dropped. When
                // seeking back, or staying on the same second, nothing is skipped and every
                // message up to the current time is returned.
                if (lastChatTimeMillis < currentTimeMillis && lastChatTimeMillis > createTime) {
                    continue;
                }
                // Teacher-only mode keeps the Teacher and Assistant roles and drops all others.
                if (isTeacherOnly) {
                    if (roleType == LiveRoleTypeEnum.Teacher.getValue()
                            || roleType == LiveRoleTypeEnum.Assistant.getValue()) {
                        newChatMessages.add(item);
                    }
                } else {
                    newChatMessages.add(item);
                }
            }
            
            // The list handed to the callback is built fresh for each call, so later pulls cannot
            // change it.
            LiveSdkAppContext.getInstance().getHandler().post(new Runnable() {

                @Override
                public void run() {
                    // 根据拉取方向回调
                    if (currentSecond >= lastChatTime) {
                        if (callback != null) {
                            callback.onForwardPushData(newChatMessages);
                        }
                    } else {
                        if (callback != null) {
                            callback.onBackPullData(newChatMessages);
                        }
                    }
                }
            });
            // The position and flag are stored after posting and still under the lock, so the next
            // pull compares against this second and flag.
            this.lastChatTime = currentSecond;
            this.lastTeacherOnly = isTeacherOnly;
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * Maps seconds to milliseconds through commonTimePeriodList instead of startRecordTime. The
     * callback is called directly on the calling thread while this handler's lock is held.
     */
    @Override
    public synchronized void getReplayChatMessageList(final long currentSecond, boolean isTeacherOnly, final List<LiveTimePeriodEntity> commonTimePeriodList, final ILiveReplayChatCallback<List<LiveChatMessageDataEntity>> callback) {
        try {
            // 上次拉取的时间点，“仅老师”模式切换后重置为 -1
            final long lastChatTime = this.lastTeacherOnly != isTeacherOnly ? -1 : this.lastChatTime;
            // Unlike the plain pull, the position and flag are stored before the empty check, so
            // even an empty pull moves the reference point.
            this.lastChatTime = currentSecond;
            this.lastTeacherOnly = isTeacherOnly;
            if (this.chatMessages == null || this.chatMessages.isEmpty()) {
                if (currentSecond >= lastChatTime) {
                    if (callback != null) {
                        callback.onForwardPushData(new ArrayList<LiveChatMessageDataEntity>());
                    }
                } else {
                    if (callback != null) {
                        callback.onBackPullData(new ArrayList<LiveChatMessageDataEntity>());
                    }
                }
                return;
            }
            // 按共有时间段把上次与本次拉取的秒数换算为时间戳
            long currentTimeMillis = 0;
            long lastChatTimeMillis = 0;
            // The three maxima are tracked on their own, so maxStartTime, maxStartSecond and
            // maxEndSecond may come from different periods. With a null or empty period list, all
            // of them and both timestamps stay 0, neither window check can pass, and the result is
            // an empty list.
            long maxStartTime = 0;
            long maxStartSecond = 0;
            long maxEndSecond = 0;
            if (commonTimePeriodList != null && !commonTimePeriodList.isEmpty()) {
                // Sorting a copy leaves the order of the caller's list untouched.
                List<LiveTimePeriodEntity> list2 = new ArrayList<LiveTimePeriodEntity>(commonTimePeriodList);
                Collections.sort(list2, new Comparator<LiveTimePeriodEntity>() {

                    @Override
                    public int compare(LiveTimePeriodEntity lhs, LiveTimePeriodEntity rhs) {
                        return (int)(lhs.getStartSecond() - rhs.getStartSecond());
                    }
                });
                boolean currentInPeriod = false;
                boolean lastInPeriod = false;
                for (LiveTimePeriodEntity item : list2) {
                    long nstartSecond = item.getStartSecond();
                    long nendSecond = item.getEndSecond();
                    long nstartTime = item.getStartTime();
                    if (nstartTime > maxStartTime) {
                        maxStartTime = nstartTime;
                    }
                    if (nstartSecond > maxStartSecond) {
                        maxStartSecond = nstartSecond;
                    }
                    if (nendSecond > maxEndSecond) {
                        maxEndSecond = nendSecond;
                    }
                    // 起始秒为 0 的时间段不额外加 1 秒偏移
                    if (!currentInPeriod && currentSecond >= nstartSecond && currentSecond <= nendSecond) {
                        // Example: a period with startSecond 60, endSecond 120 and startTime
                        // 5,000,000 maps second 90 to (90 - 60 + 1) * 1000 + 5,000,000 =
                        // 5,031,000. A period starting at second 0 with startTime 1,000,000 maps
                        // second 30 to 1,030,000. Only the first matching period in startSecond
                        // order is used.
                        currentTimeMillis = (nstartSecond == 0 ? currentSecond - nstartSecond : currentSecond - nstartSecond + 1) * 1000 + nstartTime;
                        currentInPeriod = true;
                    }
                    if (!lastInPeriod && lastChatTime >= nstartSecond && lastChatTime <= nendSecond) {
                        lastChatTimeMillis = (nstartSecond == 0 ? lastChatTime - nstartSecond : lastChatTime - nstartSecond + 1) * 1000 + nstartTime;
                        lastInPeriod = true;
                    }
                }
                // 超出所有共有时间段时按最晚的时间段换算
                if (!currentInPeriod && currentSecond > maxEndSecond) {
                    currentTimeMillis = (maxStartSecond == 0 ? currentSecond - maxStartSecond : currentSecond - maxStartSecond + 1) * 1000 + maxStartTime;
                }
                // A reset position of -1 is never above maxEndSecond, which starts at 0. So it
                // maps to 0 unless some period covers -1, and a forward pull then takes every
                // message up to the current timestamp.
                if (!lastInPeriod && lastChatTime > maxEndSecond) {
                    lastChatTimeMillis = (maxStartSecond == 0 ? lastChatTime - maxStartSecond : lastChatTime - maxStartSecond + 1) * 1000 + maxStartTime;
                }
            }
            final List<LiveChatMessageDataEntity> newChatMessages = new ArrayList<LiveChatMessageDataEntity>();
            // 处理与判断聊天
            for (LiveChatMessageDataEntity item : this.chatMessages) {
                int roleType = item.getRoleType();
                long createTime = item.getCreateTime();
                // Messages without a positive creation time or a positive role type are never
                // returned.
                if (createTime <= 0 || roleType <= 0) {
                    continue;
                }
                boolean flagForward = false;
                boolean flagBackword = false;
                int status = 0;
                // status depends only on currentSecond: -1 before the end of the latest period, 0
                // at that end, 1 past it.
                if (currentSecond < maxEndSecond) {
                    status = -1;
                } else if (currentSecond == maxEndSecond) {
                    status = 0;
                } else {
                    status = 1;
                }
                // 当前时间未超出共有时间段时，晚于当前时间戳的消息无需再判断
                if (status < 0 && createTime > currentTimeMillis) {
                    break;
                }
                // 正向拉取判断，用于正向播放
                if (lastChatTimeMillis < currentTimeMillis && (createTime >= lastChatTimeMillis && createTime <= currentTimeMillis || status >= 0 && createTime > currentTimeMillis)) {
                    flagForward = true;
                }
                // 反向拉取判断，用于反向跳转
                if (currentTimeMillis < lastChatTimeMillis && createTime <= currentTimeMillis) {
                    flagBackword = true;
                }
                if (!flagForward && !flagBackword) {
                    continue;
                }
                if (isTeacherOnly) {
                    if (roleType == LiveRoleTypeEnum.Teacher.getValue()
                            || roleType == LiveRoleTypeEnum.Assistant.getValue()) {
                        newChatMessages.add(item);
                    }
                } else {
                    newChatMessages.add(item);
                }
            }

            // 根据拉取方向回调
            if (currentSecond >= lastChatTime) {
                if (callback != null) {
                    callback.onForwardPushData(newChatMessages);
                }
            } else {
                if (callback != null) {
                    callback.onBackPullData(newChatMessages);
                }
            }
        } catch (Exception e) {
            // Failures are logged and their stack trace printed, and ErrorReporter is used only if
            // the logging itself throws. If the failure happens before the callback, the callback
            // is not called.
            try {
                Logger.get().e(e.toString());
                e.printStackTrace();
            } catch (Exception e1) {
                ErrorReporter.report(e1, Logger.get());
            }
        }
    }

    /**
     * Uses the same period mapping and window checks as the period-aware chat pull, over the same
     * chatMessages. It keeps its own lastDanMuTime and lastDanMuTeacherOnly, so chat and danmu
     * pulls do not move each other's reference point.
     */
    @Override
    public synchronized void getReplayDanMuMessageList(final long currentSecond, boolean isTeacherOnly, final List<LiveTimePeriodEntity> commonTimePeriodList, final ILiveReplayChatCallback<List<LiveChatMessageDataEntity>> callback) {
        try {
            // 上次拉取的时间点，“仅老师”模式切换后重置为 -1
            final long lastTime = this.lastDanMuTeacherOnly != isTeacherOnly ? -1 : this.lastDanMuTime;
            // Stores the reference point for the next danmu pull.
            this.lastDanMuTime = currentSecond;
            this.lastDanMuTeacherOnly = isTeacherOnly;
            // The danmu position was already stored above, so an empty pull still advances it.
            if (this.chatMessages == null || this.chatMessages.isEmpty()) {
                if (currentSecond >= lastTime) {
                    if (callback != null) {
                        callback.onForwardPushData(new ArrayList<LiveChatMessageDataEntity>());
                    }
                } else {
                    if (callback != null) {
                        callback.onBackPullData(new ArrayList<LiveChatMessageDataEntity>());
                    }
                }
                return;
            }
            // 按共有时间段把上次与本次拉取的秒数换算为时间戳
            long currentTimeMillis = 0;
            // Holds the mapped danmu position lastTime, not the chat position.
            long lastChatTimeMillis = 0;
            long maxStartTime = 0;
            long maxStartSecond = 0;
            long maxEndSecond = 0;
            if (commonTimePeriodList != null && !commonTimePeriodList.isEmpty()) {
                List<LiveTimePeriodEntity> list2 = new ArrayList<LiveTimePeriodEntity>(commonTimePeriodList);
                Collections.sort(list2, new Comparator<LiveTimePeriodEntity>() {

                    @Override
                    public int compare(LiveTimePeriodEntity lhs, LiveTimePeriodEntity rhs) {
                        return (int)(lhs.getStartSecond() - rhs.getStartSecond());
                    }
                });
                boolean currentInPeriod = false;
                boolean lastInPeriod = false;
                for (LiveTimePeriodEntity item : list2) {
                    long nstartSecond = item.getStartSecond();
                    long nendSecond = item.getEndSecond();
                    long nstartTime = item.getStartTime();
                    if (nstartTime > maxStartTime) {
                        maxStartTime = nstartTime;
                    }
                    if (nstartSecond > maxStartSecond) {
                        maxStartSecond = nstartSecond;
                    }
                    if (nendSecond > maxEndSecond) {
                        maxEndSecond = nendSecond;
                    }
                    // 起始秒为 0 的时间段不额外加 1 秒偏移
                    if (!currentInPeriod && currentSecond >= nstartSecond && currentSecond <= nendSecond) {
                        currentTimeMillis = (nstartSecond == 0 ? currentSecond - nstartSecond : currentSecond - nstartSecond + 1) * 1000 + nstartTime;
                        currentInPeriod = true;
                    }
                    if (!lastInPeriod && lastTime >= nstartSecond && lastTime <= nendSecond) {
                        lastChatTimeMillis = (nstartSecond == 0 ? lastTime - nstartSecond : lastTime - nstartSecond + 1) * 1000 + nstartTime;
                        lastInPeriod = true;
                    }
                }
                // 超出所有共有时间段时按最晚的时间段换算
                if (!currentInPeriod && currentSecond > maxEndSecond) {
                    currentTimeMillis = (maxStartSecond == 0 ? currentSecond - maxStartSecond : currentSecond - maxStartSecond + 1) * 1000 + maxStartTime;
                }
                if (!lastInPeriod && lastTime > maxEndSecond) {
                    lastChatTimeMillis = (maxStartSecond == 0 ? lastTime - maxStartSecond : lastTime - maxStartSecond + 1) * 1000 + maxStartTime;
                }
            }
            // Messages come from the same chat list; the teacher-only filter below is the only
            // extra selection.
            final List<LiveChatMessageDataEntity> newChatMessages = new ArrayList<LiveChatMessageDataEntity>();
            // 处理与判断聊天
            for (LiveChatMessageDataEntity item : this.chatMessages) {
                int roleType = item.getRoleType();
                long createTime = item.getCreateTime();
                if (createTime <= 0 || roleType <= 0) {
                    continue;
                }
                boolean flagForward = false;
                boolean flagBackword = false;
                int status = 0;
                if (currentSecond < maxEndSecond) {
                    status = -1;
                } else if (currentSecond == maxEndSecond) {
                    status = 0;
                } else {
                    status = 1;
                }
                // 当前时间未超出共有时间段时，晚于当前时间戳的消息无需再判断
                if (status < 0 && createTime > currentTimeMillis) {
                    break;
                }
                // 正向拉取判断，用于正向播放
                if (lastChatTimeMillis < currentTimeMillis && (createTime >= lastChatTimeMillis && createTime <= currentTimeMillis || status >= 0 && createTime > currentTimeMillis)) {
                    flagForward = true;
                }
                // 反向拉取判断，用于反向跳转
                if (currentTimeMillis < lastChatTimeMillis && createTime <= currentTimeMillis) {
                    flagBackword = true;
                }
                if (!flagForward && !flagBackword) {
                    continue;
                }
                if (isTeacherOnly) {
                    if (roleType == LiveRoleTypeEnum.Teacher.getValue()
                            || roleType == LiveRoleTypeEnum.Assistant.getValue()) {
                        newChatMessages.add(item);
                    }
                } else {
                    newChatMessages.add(item);
                }
            }
          
            // 根据拉取方向回调
            if (currentSecond >= lastTime) {
                if (callback != null) {
                    callback.onForwardPushData(newChatMessages);
                }
            } else {
                if (callback != null) {
                    callback.onBackPullData(newChatMessages);
                }
            }
        } catch (Exception e) {
            try {
                Logger.get().e(e.toString());
                e.printStackTrace();
            } catch (Exception e1) {
                ErrorReporter.report(e1, Logger.get());
            }
        }
    }


    /**
     * Empties the stored message list itself, which is the caller's list passed to
     * setReplayChatMessageList, then nulls both collections. Afterwards, added listeners are
     * ignored, pushes do nothing, and pulls return empty lists until a new list is set.
     * lastChatTime and the two teacher-only flags are not reset.
     */
    @Override
    public void release() {
        try {
            super.release();
            if (listeners != null) {
                listeners.clear();
                listeners = null;
            }
            if (chatMessages != null) {
                chatMessages.clear();
                chatMessages = null;
            }

            // startRecordTime is not read again, so plain pulls after a new set map seconds from
            // 0.
            startRecordTime = 0;
            lastDanMuTime = -1L;
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

}
