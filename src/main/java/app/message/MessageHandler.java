package app.message;

import java.util.Set;

/**
 * 消息处理接口,用于定义消息发送和接收的规范.
 */
public interface MessageHandler {

    /**
     * 发送消息,根据指定的目标类型发送某业务模块的消息至某用户的指定消息类型消息处理模块.
     *
     * @param userId          用户ID
     * @param messageId       消息ID
     * @param messageData     消息
     * @param messageConsumer 消息消费者.即:最终处理消息的模块类型
     */
    void sendMessage(String userId, String messageId, String messageData, Set<String> messageConsumer);

    /**
     * 发送确认消息,根据指定的目标类型发送某业务模块的确认消息至某用户的指定消息类型消息处理模块.
     *
     * @param userId          用户ID
     * @param messageId       消息ID
     * @param messageData     消息
     * @param messageConsumer 发送原始消息的消息消费者.即:最终处理消息的模块类型
     * @see #sendMessage(String, String, String, Set)
     */
    void sendAcknowledgeMessage(String userId, String messageId, String messageData, Set<String> messageConsumer);

    /**
     * 消息确认接收.
     */
    void receiveAcknowledgeMessage(String messageId, String messageConsumerId);

    /**
     * 开始处理消息
     */
    void start();

    /**
     * 停止处理消息
     */
    void stop();

    /**
     * 是否开始处理消息
     */
    boolean isStarted();
}
