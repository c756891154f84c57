// Stand-in for the Tencent IM SDK (TIMManager): no IM service runs here, so this is an in-process
// message hub. It keeps the logged-in user of this process, the members of each group and the
// message listeners, and delivers each sent message to the other party's listeners (never back to
// the sender). Callbacks and deliveries are posted to the main looper, as the real SDK answers.
// sendMessageAs lets the example and tests play another user of a class.
package com.tencent.imsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class TIMManager {

    /** Login status while a user is logged in (the project tests for 1). */
    public static final int STATUS_LOGGED_IN = 1;
    /** Login status while nobody is logged in. */
    public static final int STATUS_LOGGED_OUT = 0;

    private static final TIMManager INSTANCE = new TIMManager();

    /** Members of each group, by group id. */
    private static final Map<String, Set<String>> groupMembers = new HashMap<>();
    /** Every message the login user sent through a conversation, in order. */
    private static final List<TIMMessage> sentMessages = new ArrayList<>();
    private static Handler mainHandler;

    private volatile boolean inited;
    private volatile String loginUser;
    private final TIMUserConfig userConfig = new TIMUserConfig();
    private final List<TIMMessageListener> messageListeners = new CopyOnWriteArrayList<>();

    private TIMManager() {
    }

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /** Succeeds for a config with an app id above zero. */
    public boolean init(Context context, TIMSdkConfig config) {
        if (config == null || config.getSdkAppId() <= 0) {
            return false;
        }
        inited = true;
        return true;
    }

    public boolean isInited() {
        return inited;
    }

    public void unInit() {
        inited = false;
    }

    /** Succeeds for a non-empty user id and sig; the user is then this process's login user. */
    public void login(final String userId, final String userSig, final TIMCallBack callback) {
        post(new Runnable() {
            @Override
            public void run() {
                // Any non-empty sig is accepted here, while the real SDK has the IM service verify
                // the sig and fails the login on a bad one.
                if (userId == null || userId.isEmpty() || userSig == null || userSig.isEmpty()) {
                    if (callback != null) {
                        callback.onError(6017, "userId or userSig is empty");
                    }
                    return;
                }
                loginUser = userId;
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    public void logout(final TIMCallBack callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (loginUser == null) {
                    if (callback != null) {
                        callback.onError(6014, "not logged in");
                    }
                    return;
                }
                loginUser = null;
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    public int getLoginStatus() {
        return loginUser != null ? STATUS_LOGGED_IN : STATUS_LOGGED_OUT;
    }

    /** The logged-in user's id, or null when nobody is logged in. */
    public String getLoginUser() {
        return loginUser;
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(type, peer);
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(TIMMessageListener listener) {
        messageListeners.remove(listener);
    }

    public TIMUserConfig getUserConfig() {
        return userConfig;
    }

    /**
     * Stand-in hook for the example and tests: sends message as user senderId. Group (peer = group
     * id) reaches the group's members, C2C (peer = receiving user id) reaches that user, System
     * (peer = group id, with TIMGroupSystemElem elements) reaches the group's members. As with any
     * message, the sender itself gets no copy.
     */
    public static void sendMessageAs(String senderId, TIMConversationType type, String peer, TIMMessage message) {
        message.stamp(senderId, new TIMConversation(type, peer));
        deliver(message);
    }

    /** Stand-in hook for the example and tests: the messages the login user sent, oldest first. */
    public static List<TIMMessage> getSentMessages() {
        synchronized (sentMessages) {
            return new ArrayList<>(sentMessages);
        }
    }

    static void record(TIMMessage msg) {
        synchronized (sentMessages) {
            sentMessages.add(msg);
        }
    }

    /**
     * Hands a stamped message to its receivers. In-process the only user with listeners is the
     * login user, so a copy goes to this manager's listeners when the login user is a receiver and
     * is not the sender.
     */
    static void deliver(final TIMMessage msg) {
        post(new Runnable() {
            @Override
            public void run() {
                String me = INSTANCE.loginUser;
                String sender = msg.getSender();
                TIMConversation conversation = msg.getConversation();
                if (me == null || me.equals(sender) || conversation == null || conversation.getType() == null) {
                    return;
                }
                TIMConversation receiverConversation;
                if (conversation.getType() == TIMConversationType.C2C) {
                    if (!me.equals(conversation.getPeer())) {
                        return;
                    }
                    // a C2C conversation is named after the other party
                    receiverConversation = new TIMConversation(TIMConversationType.C2C, sender);
                } else {
                    if (!isMember(conversation.getPeer(), me)) {
                        return;
                    }
                    receiverConversation = new TIMConversation(conversation.getType(), conversation.getPeer());
                }
                for (TIMMessageListener listener : INSTANCE.messageListeners) {
                    List<TIMMessage> batch = new ArrayList<>();
                    batch.add(msg.copyFor(receiverConversation));
                    listener.onNewMessages(batch);
                }
            }
        });
    }

    static boolean isMember(String groupId, String userId) {
        synchronized (groupMembers) {
            Set<String> members = groupMembers.get(groupId);
            return members != null && members.contains(userId);
        }
    }

    /** Adds userId to the group; false when it was a member already. */
    static boolean join(String groupId, String userId) {
        synchronized (groupMembers) {
            Set<String> members = groupMembers.get(groupId);
            if (members == null) {
                members = new HashSet<>();
                groupMembers.put(groupId, members);
            }
            return members.add(userId);
        }
    }

    /** Removes userId from the group; false when it was not a member. */
    static boolean leave(String groupId, String userId) {
        synchronized (groupMembers) {
            Set<String> members = groupMembers.get(groupId);
            return members != null && members.remove(userId);
        }
    }

    static int memberCount(String groupId) {
        synchronized (groupMembers) {
            Set<String> members = groupMembers.get(groupId);
            return members == null ? 0 : members.size();
        }
    }

    /** Runs r later on the main looper. */
    static void post(Runnable r) {
        synchronized (TIMManager.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(r);
    }
}
