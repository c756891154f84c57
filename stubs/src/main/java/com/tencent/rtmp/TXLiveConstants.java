// Stand-in for the Tencent live SDK's constants (com.tencent.rtmp.TXLiveConstants): only the
// render rotation the project passes to TXLivePlayer.
package com.tencent.rtmp;

public class TXLiveConstants {

    public static final int RENDER_ROTATION_PORTRAIT = 0;
}
