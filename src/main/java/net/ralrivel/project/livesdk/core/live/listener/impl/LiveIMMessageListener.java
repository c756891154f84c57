/*
 * Receives batches of Tencent IM messages as a TIMMessageListener and routes them to abstract
 * callbacks that a subclass implements. onNewMessages sorts each message by conversation type.
 * One-to-one messages, and group messages for the current room, go to dispatchMessageElements,
 * which splits text and custom elements by conversation type. System conversations go to
 * dispatchGroupSystemMessage, which maps the dismiss, recycle and kick subtypes. Each room check
 * reads the group id from the global LiveRoomInfoDataHolder, so group traffic is delivered only
 * while that holder carries a matching id. Exceptions are reported through ErrorReporter and are
 * not passed back to the IM SDK.
 */
package net.ralrivel.project.livesdk.core.live.listener.impl;

import common.util.log.report.ErrorReporter;

import android.text.TextUtils;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMGroupSystemElem;
import com.tencent.imsdk.TIMGroupSystemElemType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;

import java.util.List;

import net.ralrivel.project.livesdk.base.ILiveBaseInterface;
import net.ralrivel.project.livesdk.global.LiveGlobalManager;
import net.ralrivel.project.livesdk.global.holder.LiveRoomInfoDataHolder;
import net.ralrivel.project.livesdk.log.Logger;

/**
 * Abstract because the seven receive callbacks must come from a subclass; the dispatch helpers are
 * final, so a subclass cannot override them.
 */
public abstract class LiveIMMessageListener implements TIMMessageListener, ILiveBaseInterface {

    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {

        // A null or empty batch is the only case that returns false; every non-empty batch returns
        // true, even if dispatch threw.
        if (null == msgs || msgs.isEmpty()) {
            return false;
        }

        try {

            // The catch sits outside the loop, so an exception on one message skips the rest of
            // the batch.
            for (TIMMessage msg : msgs) {

                // A message whose conversation is null throws here, and the catch below then stops
                // processing of the remaining messages.
                TIMConversationType type = msg.getConversation().getType();

                if (type == TIMConversationType.C2C || type == TIMConversationType.Group) {

                    String peer = msg.getConversation().getPeer();

                    //判断是否为群组消息，如果是群消息，则先校验是否为当前群消息
                    if (type == TIMConversationType.Group && !isCurrentGroup(peer)) {
                        // Group messages for another room are skipped, while C2C messages pass
                        // with no room check.
                        continue;
                    }

                    dispatchMessageElements(msg);

                } else if (type == TIMConversationType.System) {
                    // dispatchGroupSystemMessage checks each element's own group id, so the
                    // conversation peer is not consulted for system messages.
                    dispatchGroupSystemMessage(msg);
                }

            }

        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }

        //返回true不将消息向外抛出
        return true;
    }

    /**
     * 收到文本消息
     *
     * @param sender         发送者
     * @param text           消息内容
     * @param timestamp      发送时间戳
     */
    public abstract void onReceiveC2CTextMessage(String sender, String text, long timestamp);

    /**
     * 收到普通自定义消息
     *
     * @param sender    发送者
     * @param data      消息内容
     * @param timestamp 发送时间戳
     */
    public abstract void onReceiveC2CCustomMessage(String sender, byte[] data, long timestamp);

    /**
     * 收到文本消息
     *
     * @param sender         发送者
     * @param text           消息内容
     * @param timestamp      发送时间戳
     */
    public abstract void onReceiveGroupTextMessage(String sender, String text, long timestamp);

    /**
     * 收到普通自定义消息
     *
     * @param sender    发送者
     * @param data      消息内容
     * @param timestamp 发送时间戳
     */
    public abstract void onReceiveGroupCustomMessage(String sender, byte[] data, long timestamp);

    /**
     * 群被解散
     *
     * @param sender    消息发送者
     * @param groupId   群ID
     * @param timestamp 发送时间戳
     */
    public abstract void onGroupDismissed(String sender, String groupId, long timestamp);

    /**
     * 群被回收
     *
     * @param sender    消息发送者
     * @param groupId   群ID
     * @param timestamp 发送时间戳
     */
    public abstract void onGroupRecycled(String sender, String groupId, long timestamp);

    /**
     * 成员被踢
     *
     * @param sender    消息发送者
     * @param groupId   群ID
     * @param timestamp 发送时间戳
     */
    public abstract void onMemberKicked(String sender, String groupId, long timestamp);


    /**
     * Compares groupId with the holder's group id. For example, with a holder id of "g1", the
     * value "g1" gives true, while "g2", null or an empty string give false. With no holder, the
     * current id is null, so every call gives false. A lookup exception is reported and false is
     * returned.
     */
    public final boolean isCurrentGroup(String groupId) {

        boolean isCurrentGroup = false;

        try {

            String currentRoomId;
            LiveRoomInfoDataHolder roomHolder = LiveGlobalManager.getInstance().getRoomInfoHolder();
            if (null != roomHolder) {
                currentRoomId = roomHolder.getGroupId();
            } else {
                currentRoomId = null;
            }

            if (!TextUtils.isEmpty(groupId) && groupId.equals(currentRoomId)) {
                isCurrentGroup = true;
            } else {
                isCurrentGroup = false;
            }

        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }

        return isCurrentGroup;
    }

    /**
     * Walks the elements of one message in order and calls the text or custom callback that
     * matches both the element type and the conversation type. A message with a text element and a
     * custom element therefore produces two callbacks, and other element types are skipped.
     */
    public final void dispatchMessageElements(TIMMessage msg) {

        if (null == msg) {
            return;
        }

        try {

            if (msg.getElementCount() <= 0) {
                return;
            }

            for (int i = 0; i < msg.getElementCount(); ++i) {

                TIMElem elem = msg.getElement(i);
                TIMElemType elemType = elem.getType();

                if (TIMElemType.Text == elemType) {

                    // The text is read outside the inner try, so a failing cast or getter falls to
                    // the outer catch and stops the remaining elements.
                    String text = ((TIMTextElem) elem).getText();

                    // A failure inside the callback is only logged, so later elements of the same
                    // message are still dispatched.
                    try {
                        String sender = msg.getSender();
                        long timestamp = msg.timestamp();
                        TIMConversation conv = msg.getConversation();
                        if (null != conv) {
                            TIMConversationType convType = conv.getType();
                            if (convType == TIMConversationType.C2C) {
                                onReceiveC2CTextMessage(sender, text, timestamp);
                            } else if (convType == TIMConversationType.Group) {
                                onReceiveGroupTextMessage(sender, text, timestamp);
                            }
                        }
                    } catch (Exception e) {
                        Logger.get().e(e.toString());
                        e.printStackTrace();
                    }

                } else if (TIMElemType.Custom == elemType) {

                    // Custom data is passed through as raw bytes, and the subclass callback
                    // receives it undecoded.
                    byte[] data = ((TIMCustomElem) elem).getData();

                    try {
                        String sender = msg.getSender();
                        long timestamp = msg.timestamp();
                        TIMConversation conv = msg.getConversation();
                        if (null != conv) {
                            TIMConversationType convType = conv.getType();
                            if (convType == TIMConversationType.C2C) {
                                onReceiveC2CCustomMessage(sender, data, timestamp);
                            } else if (convType == TIMConversationType.Group) {
                                onReceiveGroupCustomMessage(sender, data, timestamp);
                            }
                        }
                    } catch (Exception e) {
                        Logger.get().e(e.toString());
                        e.printStackTrace();
                    }
                }
            }

        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * Maps each group system element to onGroupDismissed, onGroupRecycled or onMemberKicked;
     * sender and timestamp are read once for the whole message. Other element types and subtypes
     * are ignored.
     */
    public final void dispatchGroupSystemMessage(TIMMessage msg) {

        if (null == msg) {
            return;
        }

        try {

            String sender = msg.getSender();
            long timestamp = msg.timestamp();

            if (msg.getElementCount() > 0) {

                for (int i = 0; i < msg.getElementCount(); ++i) {

                    TIMElem elem = msg.getElement(i);
                    TIMElemType elemType = elem.getType();

                    if (TIMElemType.GroupSystem == elemType) {

                        TIMGroupSystemElem groupElem = (TIMGroupSystemElem) elem;

                        //如果系统消息是群组消息，则校验，否则丢弃不处理
                        String groupId = groupElem.getGroupId();
                        // Each element is checked against the current room on its own, so a notice
                        // for another group is dropped while later elements can still match.
                        if (!isCurrentGroup(groupId)) {
                            continue;
                        }

                        TIMGroupSystemElemType systemElemType = groupElem.getSubtype();

                        if (systemElemType == TIMGroupSystemElemType.TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE) {
                            onGroupDismissed(sender, groupId, timestamp);
                        } else if (systemElemType == TIMGroupSystemElemType.TIM_GROUP_SYSTEM_REVOKE_GROUP_TYPE) {
                            onGroupRecycled(sender, groupId, timestamp);
                        } else if (systemElemType == TIMGroupSystemElemType.TIM_GROUP_SYSTEM_KICK_OFF_FROM_GROUP_TYPE) {
                            onMemberKicked(sender, groupId, timestamp);
                        }

                    }

                }

            }

        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

}
