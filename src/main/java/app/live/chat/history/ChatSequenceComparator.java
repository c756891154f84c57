/*
 * Orders chat messages by ascending sequence via the difference of the two sequences: 5 versus 3
 * gives 2, so 5 sorts after 3; elements that are not LiveChatMessageDataEntity throw
 * ClassCastException.
 */
package app.live.chat.history;

import java.util.Comparator;

import net.ralrivel.project.livesdk.entity.LiveChatMessageDataEntity;

public class ChatSequenceComparator implements Comparator {
    public ChatSequenceComparator() {}

    @Override
    public int compare(Object lhs, Object rhs) {
        LiveChatMessageDataEntity lhsChatMsg = (LiveChatMessageDataEntity) lhs;
        LiveChatMessageDataEntity rhsChatMsg = (LiveChatMessageDataEntity) rhs;
        return lhsChatMsg.getSequence() - rhsChatMsg.getSequence();
    }
}
