// Stand-in for the Tencent IM SDK (TIMGroupDetailInfoResult): one group's answer to
// TIMGroupManager.getGroupInfo. Result code 0 means the group was found.
package com.tencent.imsdk.ext.group;

public class TIMGroupDetailInfoResult {

    private final String groupId;
    private final int resultCode;
    private final String resultInfo;
    private final int memberNum;

    public TIMGroupDetailInfoResult(String groupId, int resultCode, String resultInfo, int memberNum) {
        this.groupId = groupId;
        this.resultCode = resultCode;
        this.resultInfo = resultInfo;
        this.memberNum = memberNum;
    }

    public int getResultCode() {
        return resultCode;
    }
}
