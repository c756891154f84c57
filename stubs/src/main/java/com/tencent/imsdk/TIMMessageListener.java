// Stand-in for the Tencent IM SDK (TIMMessageListener): receives the messages the in-process hub
// delivers to the logged-in user.
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {

    boolean onNewMessages(List<TIMMessage> msgs);
}
