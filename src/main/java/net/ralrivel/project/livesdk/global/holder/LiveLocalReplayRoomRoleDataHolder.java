/*
 * Keeps a list of role entries and looks up labels by numeric role type; both lookups scan the
 * list in order and return the first match's label or an empty string.
 */
package net.ralrivel.project.livesdk.global.holder;

import java.io.Serializable;
import java.util.List;

import net.ralrivel.project.livesdk.entity.LiveRoomRoleEntity;

public class LiveLocalReplayRoomRoleDataHolder implements Serializable {
    public List<LiveRoomRoleEntity> mRoomRoleList;


    public List<LiveRoomRoleEntity> getRoomRoleList() {
        return mRoomRoleList;
    }

    public void setRoomRoleList(List<LiveRoomRoleEntity> mRoomRoleList) {
        this.mRoomRoleList = mRoomRoleList;
    }


    /**
     * Returns the label of the first entry whose value equals roleType, so later entries with a
     * duplicate value are never reached; a null or empty list, or no match, yields an empty
     * string.
     */
    public String getRoleName(int roleType) {
        String roleName = "";

        if (mRoomRoleList != null && !mRoomRoleList.isEmpty()) {
            for (LiveRoomRoleEntity entity : mRoomRoleList) {
                if (roleType == entity.getValue()) {
                    roleName = entity.getLabel();
                    break;
                }
            }
        }

        return roleName;
    }

    /**
     * Same scan as getRoleName, but returns the entry's main label.
     */
    public String getMainStreamerRoleName(int roleType) {
        String roleName = "";

        if (mRoomRoleList != null && !mRoomRoleList.isEmpty()) {
            for (LiveRoomRoleEntity entity : mRoomRoleList) {
                if (roleType == entity.getValue()) {
                    roleName = entity.getMainLabel();
                    break;
                }
            }
        }

        return roleName;
    }

    /**
     * The setter stores the caller's list by reference, so clearing here also empties that list
     * for anyone else holding it.
     */
    public void destroy() {

        if (null != mRoomRoleList) {

            mRoomRoleList.clear();
            mRoomRoleList = null;

        }

    }
}
