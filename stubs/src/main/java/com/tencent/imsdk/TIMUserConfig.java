// Stand-in for the Tencent IM SDK (TIMUserConfig): the per-user listeners held by TIMManager.
package com.tencent.imsdk;

public class TIMUserConfig {

    private TIMUserStatusListener userStatusListener;
    private Object groupEventListener;

    public TIMUserConfig setUserStatusListener(TIMUserStatusListener listener) {
        this.userStatusListener = listener;
        return this;
    }

    /** The status listener set last (null when none); the example and tests raise status events on it. */
    public TIMUserStatusListener getUserStatusListener() {
        return userStatusListener;
    }

    /** The project only ever clears this listener (passes null). */
    public TIMUserConfig setGroupEventListener(Object listener) {
        this.groupEventListener = listener;
        return this;
    }
}
