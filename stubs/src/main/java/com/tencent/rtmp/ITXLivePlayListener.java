// Stand-in for the Tencent live player's event listener (com.tencent.rtmp.ITXLivePlayListener).
// Implemented by the project; the stand-in TXLivePlayer never plays, so it sends no events.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {

    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
