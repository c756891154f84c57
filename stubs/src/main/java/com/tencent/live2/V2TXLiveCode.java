// Stand-in for the V2TXLive result codes (com.tencent.live2.V2TXLiveCode): the two codes the
// project compares results with.
package com.tencent.live2;

public class V2TXLiveCode {

    public static final int V2TXLIVE_OK = 0;
    public static final int V2TXLIVE_ERROR_FAILED = -1;
}
