/*
 * Orders chat messages by ascending sequence number.
 */
package replay.service.impl;

import java.util.Comparator;

import net.ralrivel.project.livesdk.entity.LiveChatMessageDataEntity;

public class ChatSequenceComparator implements Comparator<LiveChatMessageDataEntity> {

    @Override
    public int compare(LiveChatMessageDataEntity o1, LiveChatMessageDataEntity o2) {
        // Sequence 3 against 5 yields -2, so 3 sorts first.
        return o1.getSequence() - o2.getSequence();
    }

}
