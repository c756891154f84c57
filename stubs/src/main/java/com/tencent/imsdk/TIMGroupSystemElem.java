// Stand-in for the Tencent IM SDK (TIMGroupSystemElem): a group system notice element. The public
// constructor lets the example and tests build one to send through TIMManager.sendMessageAs.
package com.tencent.imsdk;

public class TIMGroupSystemElem extends TIMElem {

    private final String groupId;
    private final TIMGroupSystemElemType subtype;

    public TIMGroupSystemElem(String groupId, TIMGroupSystemElemType subtype) {
        super(TIMElemType.GroupSystem);
        this.groupId = groupId;
        this.subtype = subtype;
    }

    public String getGroupId() {
        return groupId;
    }

    public TIMGroupSystemElemType getSubtype() {
        return subtype;
    }
}
