/*
 * Keeps outgoing IM messages in a retry queue until every recipient acknowledges them, and sends
 * acknowledgement messages once each. sendMessage wraps the payload in a LiveMessage, stores it in
 * a list capped at 50 entries and triggers processNextMessage at once. A single daemon thread
 * created by start() also calls processNextMessage every 3 s. Each pass sends a message to its
 * remaining consumers through LiveIMMessageManager until receiveAcknowledgeMessage has removed
 * them all, or until the retry count or age limit drops it. The synchronized methods share
 * messageList and messageMap, and stop() cancels the timer and empties both.
 */
package net.ralrivel.project.livesdk.message;

import app.message.MessageHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import common.util.log.report.ErrorReporter;
import net.ralrivel.project.livesdk.callback.ILiveValueCallback;
import net.ralrivel.project.livesdk.core.manager.LiveIMMessageManager;
import net.ralrivel.project.livesdk.log.Logger;
import net.ralrivel.project.livesdk.message.dictionary.MessageAckTypeEnum;
import net.ralrivel.project.livesdk.message.dictionary.MessageTargetTypeEnum;
import net.ralrivel.project.livesdk.message.entity.LiveMessage;
import net.ralrivel.project.livesdk.message.entity.LiveMessageData;

import org.apache.commons.lang3.concurrent.BasicThreadFactory;

public class LiveIMMessageHandleImpl
    implements MessageHandler
{
    
    /**
     * Single-thread executor that runs MessagePublishTask; it is created lazily in start() and set
     * back to null by stop(), so a later start() builds a fresh one.
     */
    public ScheduledExecutorService scheduler;
    
    /**
     * Handle of the 3 s periodic task, kept so stop() can cancel it.
     */
    public ScheduledFuture scheduledTask;
    
    /**
     * Volatile because the scheduler thread reads it outside the instance lock; start() sets it
     * and stop() clears it.
     */
    public volatile boolean running;
    
    /**
     * Pending outgoing messages, at most 50; it is changed only by synchronized methods or by
     * helpers they call.
     */
    public List<LiveMessage> messageList;
    
    /**
     * Acknowledgement messages keyed by message id, used only to suppress duplicates; entries stay
     * until stop() clears the map.
     */
    public Map<String, LiveMessage> messageMap;
    
    public int writeIndex = -1;
    
    /**
     * Holder idiom: the JVM builds the singleton on first access to InstanceHolder, and class
     * initialisation makes that thread-safe without locking.
     */
    public static class InstanceHolder
    {
        public static LiveIMMessageHandleImpl instance = new LiveIMMessageHandleImpl();
    }
    
    private LiveIMMessageHandleImpl()
    {
        try
        {
            // Initial capacities match the 50-entry cap that sendMessage enforces.
            messageList = new ArrayList<>(50);
            messageMap = new HashMap<>(50);
            
        }
        catch (Exception e)
        {
            ErrorReporter.reportException(e, Logger.get());
        }
        
    }
    
    public class MessagePublishTask
        implements Runnable
    {
        @Override
        public void run()
        {
            // Ticks that arrive after stop() has cleared the flag, but before cancellation takes
            // effect, do nothing.
            if (!running)
            {
                return;
            }
            
            Logger.get().i("IM发布队列定时处理消息");
            processNextMessage();
        }
    }
    
    @Override
    public synchronized void sendMessage(String messageName, String messageId, String messageBody, Set<String> messageConsumers)
    {
        try
        {
            Logger.get().i("IM发布队列插入消息：messageId=" + messageId + ",messageData=" + messageBody + ",messageConsumers="
                + messageConsumers);
            LiveMessageData messageData = new LiveMessageData();
            messageData.setUserId(messageName);
            messageData.setMessageId(messageId);
            messageData.setTargetType(MessageTargetTypeEnum.IM.getValue());
            messageData.setType(MessageAckTypeEnum.SendMessage.getValue());
            messageData.setData(messageBody);
            messageData.setTimeStamp(System.currentTimeMillis());
            LiveMessage transferMessageData = new LiveMessage(messageData, messageConsumers);
            // Duplicate detection relies on LiveMessage.equals, so an equal entry that is already
            // queued is not queued again.
            if (messageList.contains(transferMessageData))
            {
                return;
            }
            
            // 写入位置循环使用，超过上限后从头覆盖
            if (++writeIndex >= 50)
            {
                writeIndex = 0;
            }
            
            // Below 50 entries the message is appended. At 50 the oldest pending entry, which is
            // last after the newest-first sort, is overwritten.
            if (messageList.size() < 50)
            {
                messageList.add(transferMessageData);
            }
            else
            {
                // For example, with 50 queued entries sorted newest-first, index 49 holds the
                // oldest one, and that entry is replaced by the new message.
                messageList.set(messageList.size() - 1, transferMessageData);
            }
            // Each insert tries the queue straight away instead of waiting up to 3 s for the next
            // scheduled tick.
            processNextMessage();
        }
        catch (Exception e)
        {
            ErrorReporter.reportException(e, Logger.get());
        }
        
    }
    
    @Override
    public synchronized void sendAcknowledgeMessage(String messageName, String messageId, String messageBody,
        Set<String> messageConsumers)
    {
        try
        {
            Logger.get().i("IM接收队列插入消息：messageId=" + messageId + ",messageData=" + messageBody + ",messageConsumers="
                + messageConsumers);
            // Each acknowledgement id is broadcast only once; a repeat call with the same id
            // returns before building anything.
            if (messageMap.containsKey(messageId))
            {
                return;
            }
            
            LiveMessageData messageData = new LiveMessageData();
            messageData.setUserId(messageName);
            messageData.setMessageId(messageId);
            messageData.setTargetType(MessageTargetTypeEnum.IM.getValue());
            messageData.setType(MessageAckTypeEnum.ConfirmMessage.getValue());
            messageData.setData(messageBody);
            messageData.setTimeStamp(System.currentTimeMillis());
            LiveMessage transferMessageData = new LiveMessage(messageData, messageConsumers);
            // The message is recorded before broadcasting, so a duplicate that arrives during or
            // after the broadcast is still suppressed.
            messageMap.put(messageId, transferMessageData);
            // Acknowledgements are sent a single time and never enter messageList, so they are not
            // retried.
            broadcastToConsumers(transferMessageData, messageConsumers);
        }
        catch (Exception e)
        {
            ErrorReporter.reportException(e, Logger.get());
        }
        
    }
    
    @Override
    public synchronized void receiveAcknowledgeMessage(String messageId, String uid)
    {
        try
        {
            LiveMessage message = null;
            // Linear search that takes the first entry whose id matches; an id with no queued
            // message is ignored.
            for (LiveMessage liveMessage : messageList)
            {
                if (liveMessage.getMessage().getMessageId().equals(messageId))
                {
                    message = liveMessage;
                    break;
                }
            }
            
            if (message != null)
            {
                removeConsumer(message, uid);
            }
            
        }
        catch (Exception e)
        {
            ErrorReporter.reportException(e, Logger.get());
        }
    }
    
    @Override
    public void start()
    {
        try
        {
            Logger.get().i("IM发布队列定时处理消息开始");
            // The scheduler is reused if it still exists; start() does not check whether a task is
            // already scheduled.
            if (scheduler == null)
            {
                BasicThreadFactory factory = new BasicThreadFactory.Builder().daemon(true)
                    .namingPattern("CEduLiveSdkIMMessage-pool-%d")
                    .uncaughtExceptionHandler((t, e) -> {
                        Logger.get().e(e.toString());
                    })
                    .build();
                scheduler = new ScheduledThreadPoolExecutor(1, factory);
            }
            
            // Zero initial delay gives one pass right away, then one every 3000 ms.
            scheduledTask = scheduler.scheduleAtFixedRate(new MessagePublishTask(), 0, 3000L,
                TimeUnit.MILLISECONDS);
            running = true;
        }
        catch (Exception e)
        {
            ErrorReporter.reportException(e, Logger.get());
        }
    }
    
    @Override
    public synchronized void stop()
    {
        try
        {
            Logger.get().i("IM发布队列定时处理消息结束");
            running = false;
            
            if (scheduledTask != null)
            {
                // The true argument interrupts a pass that is already running on the scheduler
                // thread.
                scheduledTask.cancel(true);
                scheduledTask = null;
            }
            
            if (scheduler != null)
            {
                scheduler.shutdown();
                scheduler = null;
            }
            
            // Pending messages are dropped rather than sent, so anything not yet acknowledged is
            // lost on stop.
            if (messageList != null)
            {
                messageList.clear();
            }
            
            if (messageMap != null)
            {
                messageMap.clear();
            }
        }
        catch (Exception e)
        {
            ErrorReporter.reportException(e, Logger.get());
        }
        
    }
    
    @Override
    public boolean isStarted()
    {
        return running;
    }
    
    /**
     * 发布消息
     * 
     */
    public final synchronized void processNextMessage()
    {
        // Holds the instance lock for the whole sort and send pass, so calls from sendMessage and
        // from the scheduler thread never interleave.
        try
        {
            // Sorting newest-first means each call tries the most recent messages first.
            Collections.sort(messageList, new Comparator()
            {
                @Override
                public int compare(Object o1, Object o2)
                {
                    LiveMessage p1 = (LiveMessage)o1;
                    LiveMessage p2 = (LiveMessage)o2;
                    // The result is positive when p2 is newer, so p2 sorts first. For example,
                    // timestamps 1000 and 4000 compare as 4000 - 1000 = 3000, which puts the 4000
                    // entry ahead.
                    return (int)(p2.getMessage().getTimeStamp() - p1.getMessage().getTimeStamp());
                }
            });
            
            // Every message that is not in flight is tried on each call; sendQueuedMessage keeps
            // its own 2000 ms spacing and limits. A copy is walked, as sendQueuedMessage may remove.
            for (LiveMessage queuedMessageData : new ArrayList<>(messageList))
            {
                if (queuedMessageData.isProcessing())
                {
                    continue;
                }
                
                sendQueuedMessage(queuedMessageData);
            }
        }
        catch (Exception e)
        {
            ErrorReporter.reportException(e, Logger.get());
        }
        
    }
    
    public final void sendQueuedMessage(LiveMessage liveMessage)
    {
        // Not synchronized itself; it relies on being called from processNextMessage, which holds
        // the lock while this method changes messageList.
        if (liveMessage == null)
        {
            return;
        }
        
        try
        {
            if (liveMessage.isProcessing())
            {
                return;
            }
            
            long lastTime = liveMessage.getLastTime();
            long currentTime = System.currentTimeMillis();
            // A lastTime of 0 means the message has never been sent, so it goes out immediately.
            // Otherwise sends are at least 2000 ms apart: a message sent at T is skipped at T+1500
            // and may go again at T+3000.
            if (lastTime > 0 && (currentTime - lastTime) < 2000L)
            {
                return;
            }
            
            LiveMessageData messageData = liveMessage.getMessage();
            if (messageData == null)
            {
                return;
            }
            
            // Drops the entry when its repeat count is above 3, when no consumers remain, or when
            // it is more than 10 s old. If the count starts at 0, that allows at most four rounds,
            // for example at T, T+3000, T+6000 and T+9000.
            if (messageData.getRepeatNum() > 3L || liveMessage.getConsumers() == null
                || liveMessage.getConsumers().isEmpty()
                || System.currentTimeMillis() - messageData.getTimeStamp() > 10000L)
            {
                messageList.remove(liveMessage);
                return;
            }
            
            try
            {
                Logger.get().i("IM发布队列设置消息处理状态为正在处理");
                // The flag and lastTime are set before any send, so a nested pass skips this entry
                // and the 2000 ms spacing counts from this attempt.
                liveMessage.setProcessing(true);
                liveMessage.setLastTime(System.currentTimeMillis());
                for (String consumer : liveMessage.getConsumers())
                {
                    Logger.get().i("发布队列发送消息体：receiver=" + consumer + ",messageBody=" + messageData.getData());
                    // Sending is asynchronous; success is shown only by a later
                    // receiveAcknowledgeMessage call, and the callbacks only log the outcome.
                    LiveIMMessageManager.getInstance()
                        .sendC2CCustomMessage(consumer, messageData.getData().getBytes(), new ILiveValueCallback()
                        {
                            
                            @Override
                            public void onSuccess(Object data)
                            {
                                Logger.get().i("发布队列发送消息成功");
                            }
                            
                            @Override
                            public void onError(int link, String reason)
                            {
                                ErrorReporter.reportError("发布队列发送消息失败：errCode", link, ",errMsg=", reason, Logger.get());
                            }
                        });
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                Logger.get().i("IM发布队列发送消息异常：e" + e.toString());
            }
            finally
            {
                // Runs even if a send throws, so a failing message still uses up one of its
                // retries and is never left marked as processing.
                messageData.setRepeatNum(messageData.getRepeatNum() + 1);
                liveMessage.setProcessing(false);
                int index = messageList.indexOf(liveMessage);
                if (index >= 0)
                {
                    messageList.set(index, liveMessage);
                }
            }
            
        }
        catch (Exception e)
        {
            ErrorReporter.reportException(e, Logger.get());
        }
    }
    
    /**
     * 广播消息给所有参会者
     * 
     * @param transferMessage 传递消息
     * @param messageConsumers 所有参会者
     */
    public final void broadcastToConsumers(LiveMessage transferMessage, Set<String> messageConsumers)
    {
        // Sends the same payload to every receiver with no retry or ordering; a null consumer set
        // throws, and the error is reported to ErrorReporter.
        try
        {
            // Each receiver gets its own C2C send; a failure for one receiver is only logged and
            // does not stop the others.
            for (String receiver : messageConsumers)
            {
                LiveIMMessageManager.getInstance()
                    .sendC2CCustomMessage(receiver, transferMessage.getMessage().getData().getBytes(), new ILiveValueCallback()
                    {
                        
                        @Override
                        public void onSuccess(Object data)
                        {
                            Logger.get().i("接收队列发送回执消息成功");
                        }
                        
                        @Override
                        public void onError(int link, String reason)
                        {
                            ErrorReporter.reportError("接收队列发送回执消息失败：errCode=", link, ",errMsg=", reason, Logger.get());
                        }
                    });
            }
        }
        catch (Exception e)
        {
            ErrorReporter.reportException(e, Logger.get());
        }
        
    }
    
    /**
     * 从消息队列中移除相应消息
     * 
     * @param liveMessage 传递消息
     * @param liveUid 接收人UID
     */
    public final void removeConsumer(LiveMessage liveMessage, String liveUid)
    {
        try
        {
            // Changes the message's own consumer set in place, so the next retry round sends only
            // to receivers that have not acknowledged.
            Set<String> messageConsumers = liveMessage.getConsumers();
            if (messageConsumers != null && !messageConsumers.isEmpty())
            {
                Iterator<String> consumers = messageConsumers.iterator();
                while (consumers.hasNext())
                {
                    String id = consumers.next();
                    if (liveUid.equals(id))
                    {
                        consumers.remove();
                        messageConsumers.remove(id);
                    }
                }
            }
            
            // Once the last receiver has acknowledged, the message leaves the queue, so no further
            // retry pass picks it up.
            if (messageConsumers == null || messageConsumers.isEmpty())
            {
                messageList.remove(liveMessage);
            }
            else
            {
                int index = messageList.indexOf(liveMessage);
                if (index >= 0)
                {
                    messageList.set(index, liveMessage);
                }
                
            }
        }
        catch (Exception e)
        {
            ErrorReporter.reportException(e, Logger.get());
        }
        
    }
}
