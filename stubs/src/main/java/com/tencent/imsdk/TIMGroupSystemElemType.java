// Stand-in for the Tencent IM SDK (TIMGroupSystemElemType): kinds of group system notice.
package com.tencent.imsdk;

public enum TIMGroupSystemElemType {
    /** The group was dismissed. */
    TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE(1),
    /** The group was reclaimed by the service. */
    TIM_GROUP_SYSTEM_REVOKE_GROUP_TYPE(2),
    /** The receiving user was removed from the group. */
    TIM_GROUP_SYSTEM_KICK_OFF_FROM_GROUP_TYPE(3);

    private final int value;

    TIMGroupSystemElemType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
