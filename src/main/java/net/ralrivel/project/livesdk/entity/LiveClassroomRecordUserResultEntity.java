/*
 * Server response for one user's record within a recorded class, on top of BaseResponseEntity: the
 * record id, a period id, the user's room id and a playback position.
 */
package net.ralrivel.project.livesdk.entity;

import net.ralrivel.project.livesdk.network.http.entity.BaseResponseEntity;

/**
 * 课堂录制用户信息结果实体
 */
public class LiveClassroomRecordUserResultEntity extends BaseResponseEntity {
    /**
     * 记录id
     */
    public String id;
    /**
     * 时段id
     */
    public String periodId;
    /**
     * 用户直播间id
     */
    public String userRoomId;
    /**
     * 播放位置
     */
    public long position;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPeriodId() {
        return periodId;
    }

    public void setPeriodId(String periodId) {
        this.periodId = periodId;
    }

    public String getUserRoomId() {
        return userRoomId;
    }

    public void setUserRoomId(String userRoomId) {
        this.userRoomId = userRoomId;
    }

    /**
     * The position is a long with no unit given here; it is stored and returned as is, and is 0
     * until set.
     */
    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }
}
