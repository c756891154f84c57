// Stand-in for the Tencent live player's event listener (com.tencent.rtmp.ITXLivePlayListener).
// Implemented by the project; the stand-in TXLivePlayer sends it the first-frame event.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {

    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
