/*
 * Orders chat messages by ascending sequence via the difference of the two sequences: 7 versus 9
 * gives -2, so 7 sorts first; elements that are not LiveChatMessageDataEntity throw
 * ClassCastException.
 */
package app.live.chat.history;

import java.util.Comparator;

import net.ralrivel.project.livesdk.entity.LiveChatMessageDataEntity;

public class ChatSequenceComparatorB implements Comparator {
    public ChatSequenceComparatorB() {}

    @Override
    public int compare(Object lhs, Object rhs) {
        LiveChatMessageDataEntity lhsChatMsg = (LiveChatMessageDataEntity) lhs;
        LiveChatMessageDataEntity rhsChatMsg = (LiveChatMessageDataEntity) rhs;
        return lhsChatMsg.getSequence() - rhsChatMsg.getSequence();
    }
}
