/*
 * Holds the values used to start a live board session: group, class and room ids, the board URL, a
 * start timestamp and three int switches. Each value is a public field with a matching getter and
 * setter, so callers may use either way and both see the same state.
 */
package net.ralrivel.project.livesdk.core.component.board.param;

import net.ralrivel.project.livesdk.entity.LiveBaseEntity;

public class LiveBoardInitParam extends LiveBaseEntity {

    public String groupId;
    public String classId;
    public String roomId;
    /**
     * The three switches below start at 2 when no setter runs. Nothing here checks their range, so
     * any int is kept as given.
     */
    public int isSaveFileAction = 2;
    public int isDataSyncEnable = 2;
    public int isDrawEnable = 2;
    public String boardUrl;
    /**
     * Stays 0 until setStartTimestamp is called. The string fields stay null until they are set.
     */
    public long startTimestamp;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public int getIsSaveFileAction() {
        return isSaveFileAction;
    }

    public void setIsSaveFileAction(int isSaveFileAction) {
        this.isSaveFileAction = isSaveFileAction;
    }

    public int getIsDataSyncEnable() {
        return isDataSyncEnable;
    }

    public void setIsDataSyncEnable(int isDataSyncEnable) {
        this.isDataSyncEnable = isDataSyncEnable;
    }

    public int getIsDrawEnable() {
        return isDrawEnable;
    }

    public void setIsDrawEnable(int isDrawEnable) {
        this.isDrawEnable = isDrawEnable;
    }

    public String getBoardUrl() {
        return boardUrl;
    }

    public void setBoardUrl(String boardUrl) {
        this.boardUrl = boardUrl;
    }

    public long getStartTimestamp() {
        return startTimestamp;
    }

    public void setStartTimestamp(long startTimestamp) {
        this.startTimestamp = startTimestamp;
    }
}
