/*
 * Routes each call to the MessageHandler registered under its integer target type and ignores
 * types with no handler. The constructor fills the map with the IM and Socket handler singletons.
 * sendMessage starts a handler on first use, the acknowledgement methods call it as it is, and
 * stopHandling stops every mapped handler. Any exception goes to ErrorReporter with the logger and
 * never reaches the caller. The three message methods are synchronized on this instance.
 */
package app.message;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import common.util.log.report.ErrorReporter;
import net.ralrivel.project.livesdk.log.Logger;
import net.ralrivel.project.livesdk.message.LiveIMMessageHandleImpl;
import net.ralrivel.project.livesdk.message.dictionary.MessageTargetTypeEnum;

/**
 * 消息分发器实现类
 */
public class MessageDispatcherImpl extends MessageDispatcher {

    /**
     * 依赖的消息消费者处理map
     *
     * @see MessageTargetTypeEnum
     */
    public Map<Integer, MessageHandler> messageConsumers = new HashMap<>(2);

    /**
     * Keys are the enum's int values, the same ints callers pass as messageTargetType.
     */
    public MessageDispatcherImpl() {
        messageConsumers.put(MessageTargetTypeEnum.IM.getValue(), LiveIMMessageHandleImpl.InstanceHolder.instance);
        messageConsumers.put(MessageTargetTypeEnum.Socket.getValue(), SocketMessageQueue.InstanceHolder.instance);
    }

    @Override
    public synchronized void sendMessage(int messageTargetType, String userId, String messageId, String messageData, Set<String> messageConsumer) {
        try {
            Logger.get().i("sendMessage:" + "messageTargetType=" + messageTargetType + ",userId=" + userId + ",messageId=" + messageId + ",messageData=" + messageData + ",messageConsumers=" + messageConsumer);

            MessageHandler consumer = messageConsumers.get(messageTargetType);
            if (consumer != null) {
                // Only this path starts a handler; an acknowledgement sent before any message goes
                // to a handler that may not be started.
                if (!consumer.isStarted()) {
                    consumer.start();
                }
                consumer.sendMessage(userId, messageId, messageData, messageConsumer);
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    @Override
    public synchronized void sendAcknowledgeMessage(int messageTargetType, String userId, String messageId, String messageData, Set<String> messageConsumer) {
        try {
            Logger.get().i("sendAcknowledgeMessage:" + "messageTargetType=" + messageTargetType + ",userId=" + userId + ",messageId=" + messageId + ",messageData=" + messageData + ",messageConsumers=" + messageConsumer);

            MessageHandler consumer = messageConsumers.get(messageTargetType);
            if (consumer != null) {
                consumer.sendAcknowledgeMessage(userId, messageId, messageData, messageConsumer);
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    @Override
    public synchronized void receiveAcknowledgeMessage(int messageTargetType, String messageId, String messageConsumer) {
        try {
            MessageHandler consumer = messageConsumers.get(messageTargetType);
            if (consumer != null) {
                consumer.receiveAcknowledgeMessage(messageId, messageConsumer);
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
        // Logged after dispatch, so it appears even when the handler threw, following the error
        // report.
        Logger.get().i("receiveAcknowledgeMessage:" + "messageTargetType=" + messageTargetType + ",messageId=" + messageId + ",messageConsumers=" + messageConsumer);
    }

    @Override
    public void stopHandling() {
        try {
            Logger.get().i("stopHandleMessage：停止处理所有消息");
            // An exception from one handler's stop leaves the loop, so handlers later in the map's
            // iteration order are not stopped.
            for (Integer consumerType : messageConsumers.keySet()) {
                MessageHandler consumer = messageConsumers.get(consumerType);
                if (consumer != null) consumer.stop();
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }
}
