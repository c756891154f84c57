// Stand-in for the Tencent IM SDK (TIMCustomElem): an element carrying application bytes.
package com.tencent.imsdk;

public class TIMCustomElem extends TIMElem {

    private byte[] data;

    public TIMCustomElem() {
        super(TIMElemType.Custom);
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
