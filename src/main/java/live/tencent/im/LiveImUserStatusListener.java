/*
 * Implements the IM SDK's user status listener for forced-offline and user-signature-expiry
 * events.
 */
package live.tencent.im;

import com.tencent.imsdk.TIMUserStatusListener;

//用户状态通知监听类
public class LiveImUserStatusListener implements TIMUserStatusListener {

    @Override
    public void onForceOffline() {
    }

    @Override
    public void onUserSigExpired() {
    }
}
