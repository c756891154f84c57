/*
 * Queues outgoing socket messages and resends them until acknowledged, sent too often or too old.
 * sendMessage wraps data in a LiveMessage, adds it to the list and flushes at once; start
 * schedules FlushTask every 3 s on one daemon thread to call processQueue. processQueue sorts
 * newest first and hands each idle message to sendQueuedMessage, which spaces sends 2 s apart and
 * drops a message after four sends or 10 s. receiveAcknowledgeMessage removes a queued message by
 * id, sendAcknowledgeMessage sends a confirmation once per messageId tracked in messagesById, and
 * stop cancels the timer and empties both collections.
 */
package app.message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import common.util.log.report.ErrorReporter;
import net.ralrivel.project.livesdk.log.Logger;
import net.ralrivel.project.livesdk.message.dictionary.MessageAckTypeEnum;
import net.ralrivel.project.livesdk.message.dictionary.MessageTargetTypeEnum;
import net.ralrivel.project.livesdk.message.entity.LiveMessage;
import net.ralrivel.project.livesdk.message.entity.LiveMessageData;
import net.ralrivel.project.livesdk.network.websocket.manager.WebSocketManager;
import net.ralrivel.project.livesdk.utils.LiveGsonUtils;

import org.apache.commons.lang3.concurrent.BasicThreadFactory;

/**
 * <b>描述:</b> 消息队列
 */
public class SocketMessageQueue implements MessageHandler {

    /**
     * Holder idiom: the single instance is built when InstanceHolder is first initialized, and JVM
     * class initialization makes that happen once.
     */
    public static class InstanceHolder {
        public static SocketMessageQueue instance =
                new SocketMessageQueue();
    }

    // 消息队列
    public List<LiveMessage> messages;

    // key:messageId,value:消息
    public Map<String, LiveMessage> messagesById;

    // 定时任务线程池
    public ScheduledExecutorService executor;

    // 定时设置的任务返回的句柄
    public ScheduledFuture scheduledTask;

    // 运行标识
    public volatile boolean running;

    // 存储消息对应数组中的index
    public int insertIndex = -1;

    /**
     * Private, so InstanceHolder is the only place an instance is made; the initial capacity of 50
     * matches the queue cap in sendMessage.
     */
    private SocketMessageQueue() {
        try {
            messages = new ArrayList<>(50);
            messagesById = new HashMap<>(50);
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    @Override
    public synchronized void sendMessage(String senderId, String messageId, String messageData,
                            Set<String> messageConsumers) {
        try {
            Logger.get().i("socket发布队列插入消息：messageId=" + messageId +
                ",messageData=" + messageData + ",messageConsumers=" + messageConsumers);
            LiveMessageData message = new LiveMessageData();
            message.setUserId(senderId);
            message.setMessageId(messageId);
            message.setTargetType(MessageTargetTypeEnum.Socket.getValue());
            message.setType(MessageAckTypeEnum.SendMessage.getValue());
            message.setData(messageData);
            message.setTimeStamp(System.currentTimeMillis());
            LiveMessage cacheMessage = new LiveMessage(message, messageConsumers);

            // Duplicate detection relies on LiveMessage equality; a duplicate is neither stored
            // nor flushed.
            if (messages.contains(cacheMessage))
                return;

            // The insert index wraps to 0 after 49, matching the cap of 50 below.
            if (++insertIndex >= 50)
                insertIndex = 0;

            // Below 50 entries the message is appended. At 50 the oldest pending entry, which is
            // last after the newest-first sort, is overwritten.
            if (messages.size() < 50) {
                messages.add(cacheMessage);
            } else {
                messages.set(messages.size() - 1, cacheMessage);
            }

            // processQueue does not check running, so the new message is tried at once even before
            // start has been called.
            processQueue();
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * Confirmations are sent directly and never enter the resend list; messagesById only
     * suppresses repeats of the same messageId.
     */
    @Override
    public void sendAcknowledgeMessage(String senderId, String messageId, String messageData,
                                       Set<String> messageConsumers) {
        try {
            Logger.get().i("socket接收队列插入消息：messageId=" + messageId +
                ",messageData=" + messageData + ",messageConsumers=" + messageConsumers);
            if (messagesById.containsKey(messageId))
                return;

            LiveMessageData message = new LiveMessageData();
            message.setUserId(senderId);
            message.setMessageId(messageId);
            message.setTargetType(MessageTargetTypeEnum.Socket.getValue());
            message.setType(MessageAckTypeEnum.ConfirmMessage.getValue());
            message.setData(messageData);
            message.setTimeStamp(System.currentTimeMillis());
            LiveMessage cacheMessage = new LiveMessage(message, messageConsumers);

            // Recorded before sending, so a confirmation whose send fails is still treated as done
            // and is skipped for that id afterwards.
            messagesById.put(messageId, cacheMessage);

            try {
                WebSocketManager.InstanceHolder.instance
                        .sendMessage(LiveGsonUtils.toJson(cacheMessage));
            } catch (Exception e) {
                try {
                    Logger.get().e(e.toString());
                    e.printStackTrace();
                } catch (Exception e2) {
                    ErrorReporter.report(e2, Logger.get());
                }
            }

        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * Looks up the first queued message with the given id and removes it, which ends its
     * resending; an unknown id changes nothing.
     */
    @Override
    public synchronized void receiveAcknowledgeMessage(String messageId, String clientId) {
        LiveMessage msg;

        try {
            msg = messages.stream()
                    .filter(x -> x.getMessage().getMessageId().equals(messageId))
                    .findFirst().orElse(null);
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
            return;
        }

        if (msg == null)
            return;

        try {
            if (messages == null || messages.isEmpty())
                return;

            messages.remove(msg);
        } catch (Exception e) {
            try {
                Logger.get().e(e.toString());
                e.printStackTrace();
            } catch (Exception e2) {
                ErrorReporter.report(e2, Logger.get());
            }
        }
    }

    /**
     * The first flush runs immediately (delay 0), then every 3000 ms; an existing executor is
     * reused.
     */
    @Override
    public void start() {
        try {
            Logger.get().i("socket发布队列定时处理消息开始");
            if (executor == null) {
                BasicThreadFactory factory = new BasicThreadFactory.Builder()
                        .daemon(true)
                        .namingPattern("CEduLiveSdkSocketMessage-pool-%d")
                        .uncaughtExceptionHandler((t, e) -> Logger.get().e(e.toString()))
                        .build();
                // One worker thread, so scheduled flushes never overlap each other.
                executor = new ScheduledThreadPoolExecutor(1, factory);
            }

            scheduledTask =
                    executor.scheduleAtFixedRate(new FlushTask(), 0L, 3000L, TimeUnit.MILLISECONDS);

            running = true;
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * running is cleared first so a FlushTask already past scheduling returns early; the executor
     * is dropped so a later start builds a new one, and all pending messages and confirmation ids
     * are discarded.
     */
    @Override
    public synchronized void stop() {
        try {
            Logger.get().i("socket发布队列定时处理消息结束");
            running = false;
            if (scheduledTask != null) {
                scheduledTask.cancel(true);
                scheduledTask = null;
            }

            if (executor != null) {
                executor.shutdown();
                executor = null;
            }

            if (messages != null)
                messages.clear();

            if (messagesById != null)
                messagesById.clear();
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    @Override
    public boolean isStarted() {
        return running;
    }

    /**
     * Reads the volatile running flag, so a stop from another thread is seen on the next tick.
     */
    public class FlushTask implements Runnable {
        @Override
        public void run() {
            if (!running)
                return;

            Logger.get().i("socket发布队列定时处理消息");
            processQueue();
        }
    }

    /**
     * Sorts by creation timestamp, newest first, then tries each message; the whole pass holds the
     * instance lock, so sendMessage and acknowledgements wait for it.
     */
    public final synchronized void processQueue() {
        try {
            Collections.sort(messages, new Comparator<LiveMessage>() {
                @Override
                public int compare(LiveMessage m1, LiveMessage m2) {
                    // Timestamps 1000 and 4000 as m1 and m2 give 3000, a positive result, so the
                    // 4000 message sorts ahead.
                    return (int) (m2.getMessage().getTimeStamp() - m1.getMessage().getTimeStamp());
                }
            });

            // Every message not marked as processing is tried on each call, newest first;
            // sendQueuedMessage keeps its own 2 s spacing and limits. A copy is walked, as
            // sendQueuedMessage may remove.
            for (LiveMessage msg : new ArrayList<>(messages)) {
                if (!msg.isProcessing())
                    sendQueuedMessage(msg);
            }

        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * Returns quietly for null or in-flight messages, for a message sent under 2 s ago, and after
     * removing one that has expired.
     */
    public final synchronized void sendQueuedMessage(LiveMessage msg) {
        if (msg == null)
            return;

        int index;
        LiveMessageData message;

        try {
            if (msg.isProcessing())
                return;

            long lastTime = msg.getLastTime();
            long nowTime = System.currentTimeMillis();
            // lastTime 0 means never sent. With lastTime 10000 and now 11500 the gap is 1500 ms,
            // below 2000, so this round skips it.
            if (lastTime > 0 && nowTime - lastTime < 2000L)
                return;

            message = msg.getMessage();
            if (message == null)
                return;

            // drop messages resent too often or too old
            if (message.getRepeatNum() > 3
                    || (System.currentTimeMillis() - message.getTimeStamp() >
                    10000L)) {
                messages.remove(msg);
                return;
            }

        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
            return;
        }

        try {
            try {
                // The processing flag and lastTime are set before the send, so concurrent passes
                // skip this message and the 2 s spacing counts from this attempt.
                msg.setProcessing(true);
                msg.setLastTime(System.currentTimeMillis());
                WebSocketManager.InstanceHolder.instance
                        .sendMessage(message.getData());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // In finally, so a send that throws still counts toward the limit and the
                // processing flag is always cleared.
                message.setRepeatNum(message.getRepeatNum() + 1);
                msg.setProcessing(false);
                index = messages.indexOf(msg);
                if (index >= 0) {
                    messages.set(index, msg);
                }
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }
}
