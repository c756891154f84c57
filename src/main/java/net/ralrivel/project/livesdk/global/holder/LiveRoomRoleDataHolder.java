/*
 * Keeps the room's role list and turns an int role value into a display label by scanning that
 * list. Both lookups return an empty string when the list is null or empty or has no matching
 * entry. destroy() empties the list and then drops the reference.
 */
package net.ralrivel.project.livesdk.global.holder;

import java.io.Serializable;
import java.util.List;

import net.ralrivel.project.livesdk.entity.LiveRoomRoleEntity;

public class LiveRoomRoleDataHolder implements Serializable {

    /**
     * 角色列表
     */
    public List<LiveRoomRoleEntity> mRoomRoleList;

    public List<LiveRoomRoleEntity> getRoomRoleList() {
        return this.mRoomRoleList;
    }

    public void setRoomRoleList(List<LiveRoomRoleEntity> roomRoleList) {
        this.mRoomRoleList = roomRoleList;
    }

    /**
     * Linear scan in which the first entity whose getValue() equals value wins. Example: entries
     * with value 1 labelled A and then B return A.
     */
    public String getRoleName(int value) {
        String roleName = "";
        if (mRoomRoleList != null && !mRoomRoleList.isEmpty()) {
            for (LiveRoomRoleEntity entity : mRoomRoleList) {
                if (value == entity.getValue()) {
                    roleName = entity.getLabel();
                    break;
                }
            }
        }
        return roleName;
    }

    /**
     * Same scan and empty-string fallback as getRoleName, but returns the matching entity's
     * getMainLabel().
     */
    public String getMainStreamerRoleName(int value) {
        String roleName = "";
        if (mRoomRoleList != null && !mRoomRoleList.isEmpty()) {
            for (LiveRoomRoleEntity entity : mRoomRoleList) {
                if (value == entity.getValue()) {
                    roleName = entity.getMainLabel();
                    break;
                }
            }
        }
        return roleName;
    }

    /**
     * clear() empties the very list passed to setRoomRoleList, so any other code holding that
     * reference sees it emptied.
     */
    public void destroy() {
        if(mRoomRoleList != null) {
            mRoomRoleList.clear();
            mRoomRoleList = null;
        }
    }
}
