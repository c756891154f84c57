// Stand-in for the Tencent IM SDK (TIMUserStatusListener): user status events (kicked offline,
// signature expired).
package com.tencent.imsdk;

public interface TIMUserStatusListener {

    void onForceOffline();

    void onUserSigExpired();
}
