// Stand-in for the Tencent IM SDK (TIMGroupManager): group membership in the in-process hub kept by
// TIMManager. Answers asynchronously on the main looper.
package com.tencent.imsdk;

import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;

import java.util.ArrayList;
import java.util.List;

public class TIMGroupManager {

    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    private TIMGroupManager() {
    }

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    /**
     * Joins the login user to the group. Errors: 6014 not logged in, 10015 empty group id, 10013
     * already a member.
     */
    public void applyJoinGroup(final String groupId, final String reason, final TIMCallBack callback) {
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                // The reason argument is ignored here, while the real SDK sends it with the join
                // request.
                String me = TIMManager.getInstance().getLoginUser();
                int code = 0;
                String desc = null;
                if (me == null) {
                    code = 6014;
                    desc = "not logged in";
                } else if (groupId == null || groupId.isEmpty()) {
                    code = 10015;
                    desc = "invalid group id";
                } else if (!TIMManager.join(groupId, me)) {
                    code = 10013;
                    desc = "already a member of group " + groupId;
                }
                if (callback == null) {
                    return;
                }
                if (code == 0) {
                    callback.onSuccess();
                } else {
                    callback.onError(code, desc);
                }
            }
        });
    }

    /** Takes the login user out of the group. Errors: 6014 not logged in, 10007 not a member. */
    public void quitGroup(final String groupId, final TIMCallBack callback) {
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                String me = TIMManager.getInstance().getLoginUser();
                int code = 0;
                String desc = null;
                if (me == null) {
                    code = 6014;
                    desc = "not logged in";
                } else if (!TIMManager.leave(groupId, me)) {
                    code = 10007;
                    desc = "not a member of group " + groupId;
                }
                if (callback == null) {
                    return;
                }
                if (code == 0) {
                    callback.onSuccess();
                } else {
                    callback.onError(code, desc);
                }
            }
        });
    }

    /**
     * One result per group id: code 0 for any non-empty id (a group of the hub comes into being when
     * it is named, so a room can be looked up before it is joined), 10015 for an empty one.
     * Not logged in: onError 6014.
     */
    public void getGroupInfo(final List<String> groupIds, final TIMValueCallBack<List<TIMGroupDetailInfoResult>> callback) {
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (TIMManager.getInstance().getLoginUser() == null) {
                    callback.onError(6014, "not logged in");
                    return;
                }
                List<TIMGroupDetailInfoResult> results = new ArrayList<>();
                if (groupIds != null) {
                    for (String groupId : groupIds) {
                        if (groupId == null || groupId.isEmpty()) {
                            results.add(new TIMGroupDetailInfoResult(groupId, 10015, "invalid group id", 0));
                        } else {
                            results.add(new TIMGroupDetailInfoResult(groupId, 0, "OK", TIMManager.memberCount(groupId)));
                        }
                    }
                }
                callback.onSuccess(results);
            }
        });
    }
}
