// Stand-in for the Tencent IM SDK (TIMUserConfig): the per-user config held by TIMManager; the listeners set on it are not called.
package com.tencent.imsdk;

public class TIMUserConfig {

    private Object groupEventListener;

    public TIMUserConfig setUserStatusListener(TIMUserStatusListener listener) {
        return this;
    }

    /** The project only ever clears this listener (passes null). */
    public TIMUserConfig setGroupEventListener(Object listener) {
        this.groupEventListener = listener;
        return this;
    }
}
