// Stand-in for the Tencent IM SDK (TIMConversation): a C2C, group or system conversation of the
// in-process hub. sendMessage hands the message to the hub (TIMManager) and answers asynchronously
// on the main looper.
package com.tencent.imsdk;

public class TIMConversation {

    private final TIMConversationType type;
    private final String peer;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    /**
     * Sends as the logged-in user: stamps sender, time and this conversation, then calls back
     * onSuccess with the message, and the hub delivers a copy to the other party (never to the
     * sender). Not logged in: 6014; a group the user is not a member of: 10007.
     */
    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> callback) {
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                String me = TIMManager.getInstance().getLoginUser();
                if (me == null) {
                    if (callback != null) {
                        callback.onError(6014, "not logged in");
                    }
                    return;
                }
                if (msg == null) {
                    if (callback != null) {
                        callback.onError(6017, "message is null");
                    }
                    return;
                }
                if (type == TIMConversationType.Group && !TIMManager.isMember(peer, me)) {
                    if (callback != null) {
                        callback.onError(10007, "not a member of group " + peer);
                    }
                    return;
                }
                msg.stamp(me, TIMConversation.this);
                TIMManager.record(msg);
                TIMManager.deliver(msg);
                if (callback != null) {
                    callback.onSuccess(msg);
                }
            }
        });
    }
}
