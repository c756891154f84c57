// Stand-in for the Tencent live SDK's base (com.tencent.rtmp.TXLiveBase): licence registration.
// The stand-in players and pushers need no licence to run; setLicence records the licence URL and
// key it is given. The project never reads the result.
package com.tencent.rtmp;

import android.content.Context;

public class TXLiveBase {

    private static TXLiveBase instance;

    private String licenceUrl;
    private String licenceKey;

    private TXLiveBase() {
    }

    public static synchronized TXLiveBase getInstance() {
        if (instance == null) {
            instance = new TXLiveBase();
        }
        return instance;
    }

    public synchronized void setLicence(Context context, String url, String key) {
        this.licenceUrl = url;
        this.licenceKey = key;
    }
}
