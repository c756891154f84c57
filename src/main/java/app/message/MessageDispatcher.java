package app.message;

import java.util.Set;

/**
 * 消息分发器,用于消息的发送和接收.
 */
public abstract class MessageDispatcher {

    /**
     * singleton：饿汉模式，获取{@link MessageDispatcher}
     */
    public static class DispatcherHolder {
        /**
         * Built eagerly when the holder class is first touched, and this also forces both handler
         * singletons to exist.
         */
        public static MessageDispatcher instance = new MessageDispatcherImpl();
    }

    /**
     * 根据消息类型发送某消息
     *
     * @param messageTargetType 消息类型
     * @param userId            用户ID
     * @param messageId         消息ID
     * @param messageData       消息内容
     * @param messageConsumer   消息消费者
     */
    public abstract void sendMessage(int messageTargetType, String userId, String messageId, String messageData, Set<String> messageConsumer);

    /**
     * 发送确认消息
     *
     * @param messageTargetType 消息类型
     * @param userId            用户ID
     * @param messageId         消息ID
     * @param messageData       消息内容
     * @param messageConsumer   消息消费者
     */
    public abstract void sendAcknowledgeMessage(int messageTargetType, String userId, String messageId, String messageData, Set<String> messageConsumer);

    /**
     * 接收确认消息
     *
     * @param messageTargetType 消息类型
     * @param messageId         消息ID
     * @param messageConsumer   消息消费者
     */
    public abstract void receiveAcknowledgeMessage(int messageTargetType, String messageId, String messageConsumer);

    /**
     * 停止消息处理
     */
    public abstract void stopHandling();

}
