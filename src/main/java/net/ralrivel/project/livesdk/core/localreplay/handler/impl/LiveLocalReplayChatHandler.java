/*
 * Keeps the replay chat message list, sorted by creation time, together with a list of weakly held
 * listeners. pushReplayChatMessageList hands the whole stored list to every live listener.
 * getReplayChatMessageList and getReplayDanMuMessageList turn a playback second into a
 * creation-time window using break-point periods and return the messages inside it. The chat and
 * danmu queries keep separate last-position and filter state, so each compares against its own
 * previous call to decide whether to report forward or backward. Methods touching the message list
 * are synchronized on the handler; listener add and remove are not.
 */
package net.ralrivel.project.livesdk.core.localreplay.handler.impl;

import common.util.log.report.ErrorReporter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import net.ralrivel.project.livesdk.core.localreplay.callback.ILiveLocalReplayChatCallback;
import net.ralrivel.project.livesdk.core.localreplay.handler.ILiveLocalReplayChatHandler;
import net.ralrivel.project.livesdk.core.localreplay.listener.ILocalReplayChatListener;
import net.ralrivel.project.livesdk.dictionary.LiveRoleTypeEnum;
import net.ralrivel.project.livesdk.entity.LiveChatMessageDataEntity;
import net.ralrivel.project.livesdk.entity.LiveTimePeriodEntity;
import net.ralrivel.project.livesdk.log.Logger;

public class LiveLocalReplayChatHandler extends LiveLocalReplayBaseHandler implements ILiveLocalReplayChatHandler {

    /**
     * Weak references keep listeners from staying reachable through this handler; entries whose
     * referent was collected stay in the list and are skipped when read.
     */
    public LinkedList<WeakReference<ILocalReplayChatListener>> listeners;

    /**
     * Sorted ascending by createTime in setReplayChatMessageList; the query loops rely on that
     * order to stop early.
     */
    public List<LiveChatMessageDataEntity> chatMessages;

    /**
     * Second asked by the last chat query; -1 means there was no earlier query, so the next one
     * counts as forward.
     */
    public long chatPosition = -1;
    /**
     * Filter flag used by the last chat query; a query with a different flag treats the previous
     * position as -1.
     */
    public boolean chatRoleFilter = false;

    /**
     * Same pair of state values as chatPosition and chatRoleFilter, kept for
     * getReplayDanMuMessageList only.
     */
    public long danMuPosition = -1;
    public boolean danMuRoleFilter = false;

    public LiveLocalReplayChatHandler() {
        listeners = new LinkedList<>();
    }

    @Override
    public void addReplayChatListener(ILocalReplayChatListener listener) {
        try {
            // The duplicate check uses equals on live referents, so registering an equal listener
            // twice keeps only one entry.
            boolean done = false;
            if (listeners != null && !listeners.isEmpty()) {
                for (WeakReference<ILocalReplayChatListener> temp : listeners) {
                    ILocalReplayChatListener tempListener = temp.get();
                    if (tempListener != null && tempListener.equals(listener)) {
                        done = true;
                        break;
                    }
                }
            }
            if (!done) {
                // listeners is null after release, so an add at that point is ignored.
                if (listeners != null) {
                    WeakReference<ILocalReplayChatListener> w = new WeakReference<>(listener);
                    listeners.add(w);
                }
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    @Override
    public void removeReplayChatListener(ILocalReplayChatListener listener) {
        try {
            if (listeners != null && !listeners.isEmpty()) {
                // An explicit iterator allows removal during the loop; only the first matching
                // entry is removed.
                for (Iterator<WeakReference<ILocalReplayChatListener>> it = listeners.iterator(); it.hasNext(); ) {
                    WeakReference<ILocalReplayChatListener> item = it.next();
                    ILocalReplayChatListener temp = item.get();
                    // Collected entries cannot match anything and are left in place.
                    if (temp == null) {
                        continue;
                    }
                    if (temp.equals(listener)) {
                        it.remove();
                        break;
                    }
                }
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    @Override
    public synchronized void setReplayChatMessageList(List<LiveChatMessageDataEntity> data) {
        try {
            if (data != null && !data.isEmpty()) {
                // Sorts the caller's list in place by createTime ascending; if sorting throws, the
                // previous list is kept and the method returns.
                Collections.sort(data, (o1, o2) -> Long.compare(o1.getCreateTime(), o2.getCreateTime()));
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
            return;
        }

        try {
            // The caller's list object itself is stored, not a copy.
            chatMessages = data;
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
            return;
        }
    }

    @Override
    public synchronized void pushReplayChatMessageList() {
        try {
            if (listeners != null && !listeners.isEmpty()) {
                // Iterates a snapshot copy, so a listener that adds or removes listeners during
                // its callback does not disturb the loop.
                LinkedList<WeakReference<ILocalReplayChatListener>> tempList = new LinkedList<>(listeners);
                for (Iterator<WeakReference<ILocalReplayChatListener>> it = tempList.iterator(); it.hasNext(); ) {
                    WeakReference<ILocalReplayChatListener> item = it.next();
                    ILocalReplayChatListener temp = item.get();
                    if (temp == null) {
                        continue;
                    }
                    // Each live listener receives the same stored list object, which is null if
                    // nothing was set.
                    temp.onRecvChatMessageList(chatMessages);
                }
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    @Override
    public synchronized void getReplayChatMessageList(long second, boolean filter, List<LiveTimePeriodEntity> breakPointList, ILiveLocalReplayChatCallback<List<LiveChatMessageDataEntity>> callback) {
        try {
            // If the filter changed since the last chat query, the previous position counts as -1.
            // The call is then forward, and fromTime stays 0, so the window starts from the
            // beginning.
            long last = filter == chatRoleFilter ? chatPosition : -1;
            // Equal positions count as forward: for example, a last position of 30 and a second of
            // 30 ends in onForwardPushData.
            boolean forward = second >= last;
            // State is updated before the empty check, so even an empty result moves the stored
            // position.
            chatPosition = second;
            chatRoleFilter = filter;
            // With no messages, an empty list still goes to the callback that matches the
            // direction.
            if (chatMessages == null || chatMessages.isEmpty()) {
                if (forward) {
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
            // fromTime and toTime are creation times for the previous and requested positions, in
            // startTime's units after scaling seconds by 1000. Both stay 0 when no break points
            // are given.
            long fromTime = 0;
            long toTime = 0;
            // These hold the largest startTime, startSecond and endSecond taken independently
            // across all periods, and are used to extrapolate positions past the last period.
            long lastSecond = 0;
            long lastStartSecond = 0;
            long lastEndSecond = 0;
            // 按断点时间段把播放进度(秒)换算为消息创建时间
            if (breakPointList != null && !breakPointList.isEmpty()) {
                // Copied before sorting so the caller's list order is not changed.
                breakPointList = new ArrayList<>(breakPointList);
                // Ordered by startSecond, so the earliest period containing a position wins when
                // periods overlap.
                Collections.sort(breakPointList, (o1, o2) -> (int) (o1.getStartSecond() - o2.getStartSecond()));
                boolean fromDone = false;
                boolean toDone = false;
                for (LiveTimePeriodEntity item : breakPointList) {
                    long startSecond = item.getStartSecond();
                    long endSecond = item.getEndSecond();
                    long startTime = item.getStartTime();
                    if (startTime > lastSecond) {
                        lastSecond = startTime;
                    }
                    if (startSecond > lastStartSecond) {
                        lastStartSecond = startSecond;
                    }
                    if (endSecond > lastEndSecond) {
                        lastEndSecond = endSecond;
                    }
                    // Maps a position inside a period to startTime plus the elapsed seconds,
                    // adding one extra second when the period does not start at 0. Example: a
                    // period 60..120 at startTime T with last 90 gives diff 31 and fromTime
                    // T+31000.
                    if (!fromDone && last >= startSecond && last <= endSecond) {
                        long diff = last - startSecond + (startSecond == 0 ? 0 : 1);
                        fromTime = startTime + diff * 1000;
                        fromDone = true;
                    }
                    // Same mapping for the requested second; for a period starting at 0, second 10
                    // gives toTime startTime+10000.
                    if (!toDone && second >= startSecond && second <= endSecond) {
                        long diff = second - startSecond + (startSecond == 0 ? 0 : 1);
                        toTime = startTime + diff * 1000;
                        toDone = true;
                    }
                }
                // A position after every period is extrapolated from the maxima. Example:
                // lastStartSecond 60 and lastSecond T with second 150 past lastEndSecond 120 gives
                // diff 91 and toTime T+91000. A position in a gap between periods leaves the value
                // at 0.
                if (!fromDone) {
                    if (last > lastEndSecond) {
                        long diff = last - lastStartSecond + (lastStartSecond == 0 ? 0 : 1);
                        fromTime = lastSecond + diff * 1000;
                    }
                }
                if (!toDone) {
                    if (second > lastEndSecond) {
                        long diff = second - lastStartSecond + (lastStartSecond == 0 ? 0 : 1);
                        toTime = lastSecond + diff * 1000;
                    }
                }
            }
            List<LiveChatMessageDataEntity> handleList = new ArrayList<>();
            for (LiveChatMessageDataEntity item : chatMessages) {
                LiveChatMessageDataEntity message = item;
                int roleType = message.getRoleType();
                long time = message.getCreateTime();
                // Messages without a positive creation time or a positive role type are never
                // returned.
                if (time <= 0 || roleType <= 0) {
                    continue;
                }
                int compareResult;
                // compareResult records whether the requested second falls before, at, or after
                // the end of the last period; it is the same for every message.
                if (second < lastEndSecond) {
                    compareResult = -1;
                } else if (second == lastEndSecond) {
                    compareResult = 0;
                } else {
                    compareResult = 1;
                }
                // Before the end of the last period, the sorted order lets the loop stop at the
                // first message newer than toTime.
                if (compareResult < 0) {
                    if (time > toTime) {
                        break;
                    }
                }

                boolean toFlag = false;
                // Moving forward selects messages in [fromTime, toTime]; at or past the last
                // period end it also takes everything after toTime. Example: fromTime 1000 and
                // toTime 5000 past the end lets messages at 3000 and 9000 through. When fromTime
                // equals toTime, including the case with no break points where both are 0, no
                // message passes.
                if (fromTime < toTime) {
                    if (time >= fromTime && time <= toTime) {
                        toFlag = true;
                    } else {
                        if (compareResult >= 0) {
                            if (time > toTime) {
                                toFlag = true;
                            }
                        }
                    }
                }
                if (!toFlag) {
                    // When toTime is below fromTime, as after a backward seek, every message up to
                    // toTime is returned: the full history to that point, not a delta.
                    if (toTime < fromTime) {
                        if (time <= toTime) {
                            toFlag = true;
                        }
                    }
                }
                if (!toFlag) {
                    continue;
                }

                // With filter on, only teacher and assistant roles are kept; otherwise all roles
                // pass.
                if (filter) {
                    if (roleType == LiveRoleTypeEnum.Teacher.getValue() || roleType == LiveRoleTypeEnum.Assistant.getValue()) {
                        handleList.add(message);
                    }
                } else {
                    handleList.add(message);
                }
            }
            // Direction alone picks the callback method; with a null callback the computed list is
            // dropped.
            if (forward) {
                if (callback != null) {
                    callback.onForwardPushData(handleList);
                }
            } else {
                if (callback != null) {
                    callback.onBackPullData(handleList);
                }
            }
        } catch (Exception e) {
            // Exceptions are only logged here and no callback runs, so the caller gets no result
            // for that query.
            try {
                Logger.get().e(e.toString());
                e.printStackTrace();
            } catch (Exception e2) {
                ErrorReporter.report(e2, Logger.get());
                return;
            }
        }
    }

    @Override
    public synchronized List<LiveChatMessageDataEntity> getReplayChatMessageList() {
        return chatMessages;
    }

    @Override
    public synchronized void getReplayDanMuMessageList(long second, boolean filter, List<LiveTimePeriodEntity> breakPointList, ILiveLocalReplayChatCallback<List<LiveChatMessageDataEntity>> callback) {
        try {
            // Compared only against danmu state; chat queries made in between do not change this
            // direction.
            long last = filter == danMuRoleFilter ? danMuPosition : -1;
            boolean forward = second >= last;
            // Updated before the empty check, as in the chat query.
            danMuPosition = second;
            danMuRoleFilter = filter;
            if (chatMessages == null || chatMessages.isEmpty()) {
                if (forward) {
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
            long fromTime = 0;
            long toTime = 0;
            long lastSecond = 0;
            long lastStartSecond = 0;
            long lastEndSecond = 0;
            // 按断点时间段把播放进度(秒)换算为消息创建时间
            if (breakPointList != null && !breakPointList.isEmpty()) {
                breakPointList = new ArrayList<>(breakPointList);
                Collections.sort(breakPointList, (o1, o2) -> (int) (o1.getStartSecond() - o2.getStartSecond()));
                boolean fromDone = false;
                boolean toDone = false;
                for (LiveTimePeriodEntity item : breakPointList) {
                    long startSecond = item.getStartSecond();
                    long endSecond = item.getEndSecond();
                    long startTime = item.getStartTime();
                    if (startTime > lastSecond) {
                        lastSecond = startTime;
                    }
                    if (startSecond > lastStartSecond) {
                        lastStartSecond = startSecond;
                    }
                    if (endSecond > lastEndSecond) {
                        lastEndSecond = endSecond;
                    }
                    if (!fromDone && last >= startSecond && last <= endSecond) {
                        long diff = last - startSecond + (startSecond == 0 ? 0 : 1);
                        fromTime = startTime + diff * 1000;
                        fromDone = true;
                    }
                    if (!toDone && second >= startSecond && second <= endSecond) {
                        long diff = second - startSecond + (startSecond == 0 ? 0 : 1);
                        toTime = startTime + diff * 1000;
                        toDone = true;
                    }
                }
                if (!fromDone) {
                    if (last > lastEndSecond) {
                        long diff = last - lastStartSecond + (lastStartSecond == 0 ? 0 : 1);
                        fromTime = lastSecond + diff * 1000;
                    }
                }
                if (!toDone) {
                    if (second > lastEndSecond) {
                        long diff = second - lastStartSecond + (lastStartSecond == 0 ? 0 : 1);
                        toTime = lastSecond + diff * 1000;
                    }
                }
            }
            List<LiveChatMessageDataEntity> handleList = new ArrayList<>();
            for (LiveChatMessageDataEntity item : chatMessages) {
                LiveChatMessageDataEntity message = item;
                int roleType = message.getRoleType();
                long time = message.getCreateTime();
                if (time <= 0 || roleType <= 0) {
                    continue;
                }
                int compareResult;
                if (second < lastEndSecond) {
                    compareResult = -1;
                } else if (second == lastEndSecond) {
                    compareResult = 0;
                } else {
                    compareResult = 1;
                }
                if (compareResult < 0) {
                    if (time > toTime) {
                        break;
                    }
                }

                boolean toFlag = false;
                if (fromTime < toTime) {
                    if (time >= fromTime && time <= toTime) {
                        toFlag = true;
                    } else {
                        if (compareResult >= 0) {
                            if (time > toTime) {
                                toFlag = true;
                            }
                        }
                    }
                }
                if (!toFlag) {
                    if (toTime < fromTime) {
                        if (time <= toTime) {
                            toFlag = true;
                        }
                    }
                }
                if (!toFlag) {
                    continue;
                }

                if (filter) {
                    if (roleType == LiveRoleTypeEnum.Teacher.getValue() || roleType == LiveRoleTypeEnum.Assistant.getValue()) {
                        handleList.add(message);
                    }
                } else {
                    handleList.add(message);
                }
            }
            if (forward) {
                if (callback != null) {
                    callback.onForwardPushData(handleList);
                }
            } else {
                if (callback != null) {
                    callback.onBackPullData(handleList);
                }
            }
        } catch (Exception e) {
            try {
                Logger.get().e(e.toString());
                e.printStackTrace();
            } catch (Exception e2) {
                ErrorReporter.report(e2, Logger.get());
                return;
            }
        }
    }

    @Override
    public void release() {
        try {
            super.release();
            // Setting listeners to null makes later add, remove and push calls do nothing.
            if (listeners != null) {
                listeners.clear();
                listeners = null;
            }
            if (chatMessages != null) {
                // clear empties the very list passed to setReplayChatMessageList, since it was
                // stored without copying.
                chatMessages.clear();
                chatMessages = null;
            }
            // Only the danmu position is reset here; chatPosition and both filter flags keep their
            // values.
            danMuPosition = -1;
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }
}
