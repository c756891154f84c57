// Stand-in for the Tencent IM SDK (TIMConversationType): kinds of conversation.
package com.tencent.imsdk;

public enum TIMConversationType {
    /** One user to one user; the peer is the other user's id. */
    C2C,
    /** A group; the peer is the group id. */
    Group,
    /** System notices about a group; the in-process hub takes the group id as the peer. */
    System
}
