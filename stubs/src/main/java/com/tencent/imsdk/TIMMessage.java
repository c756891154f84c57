// Stand-in for the Tencent IM SDK (TIMMessage): a message of the in-process hub. Sending it stamps
// the sender, the time (seconds) and the conversation; each receiver gets its own copy.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {

    private final List<TIMElem> elements = new ArrayList<>();
    private String sender;
    private long timestamp = System.currentTimeMillis() / 1000L;
    private TIMConversation conversation;

    public TIMMessage() {
    }

    public void addElement(TIMElem elem) {
        if (elem != null) {
            elements.add(elem);
        }
    }

    public int getElementCount() {
        return elements.size();
    }

    public TIMElem getElement(int i) {
        return i >= 0 && i < elements.size() ? elements.get(i) : null;
    }

    public String getSender() {
        return sender;
    }

    /** Send time in seconds. */
    public long timestamp() {
        return timestamp;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    /** Marks the message as sent now by sender in the given conversation. */
    void stamp(String sender, TIMConversation conversation) {
        this.sender = sender;
        this.conversation = conversation;
        this.timestamp = System.currentTimeMillis() / 1000L;
    }

    /** The copy a receiver gets: same elements, sender and time, seen in the receiver's conversation. */
    TIMMessage copyFor(TIMConversation receiverConversation) {
        TIMMessage copy = new TIMMessage();
        copy.elements.addAll(elements);
        copy.sender = sender;
        copy.timestamp = timestamp;
        copy.conversation = receiverConversation;
        return copy;
    }
}
