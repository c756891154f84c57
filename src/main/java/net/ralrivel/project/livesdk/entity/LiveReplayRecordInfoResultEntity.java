/*
 * Holds the reply that describes one replay record: class, room and group ids, an access token,
 * script and page addresses for whiteboard, IM and slide actions, a watch type, the room roles and
 * video metadata. Every field is public and mirrored by a getter and setter with no checks, so
 * values pass through as given.
 */
package net.ralrivel.project.livesdk.entity;

import java.util.List;

import net.ralrivel.project.livesdk.dictionary.LiveRecordWatchModeEnum;
import net.ralrivel.project.livesdk.network.http.entity.BaseResponseEntity;

/**
 * 功能：回放实体类
 */
public class LiveReplayRecordInfoResultEntity extends BaseResponseEntity {
    public String classId;

    public String roomId;

    /**
     * The field is spelled assessToken; with Gson's default naming it reads the JSON key of
     * exactly that spelling, so correcting the name would stop it being filled.
     */
    public String assessToken;

    public String groupId;

    public String whiteboardUrl;

    public String whiteboardJsUrl;

    public String imJsUrl;

    public String pptActionJsUrl;

    /**
     * Starts at the LiveRecordWatchModeEnum VideoOnly value, so a record parsed without a type key
     * keeps VideoOnly.
     */
    public int type = LiveRecordWatchModeEnum.VideoOnly.getValue();

    public List<LiveRoomRoleEntity> roleList;

    /**
     * A nested metadata object; it is null when the reply carries none, so check it before reading
     * from it.
     */
    public LiveRecordVideoMetaEntity video;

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

    public String getAssessToken() {
        return assessToken;
    }

    public void setAssessToken(String assessToken) {
        this.assessToken = assessToken;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getWhiteboardUrl() {
        return whiteboardUrl;
    }

    public void setWhiteboardUrl(String whiteboardUrl) {
        this.whiteboardUrl = whiteboardUrl;
    }

    public String getWhiteboardJsUrl() {
        return whiteboardJsUrl;
    }

    public void setWhiteboardJsUrl(String whiteboardJsUrl) {
        this.whiteboardJsUrl = whiteboardJsUrl;
    }

    public String getImJsUrl() {
        return imJsUrl;
    }

    public void setImJsUrl(String imJsUrl) {
        this.imJsUrl = imJsUrl;
    }

    public String getPptActionJsUrl() {
        return pptActionJsUrl;
    }

    public void setPptActionJsUrl(String pptActionJsUrl) {
        this.pptActionJsUrl = pptActionJsUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<LiveRoomRoleEntity> getRoleList() {
        return roleList;
    }

    public void setRoleList(List<LiveRoomRoleEntity> roleList) {
        this.roleList = roleList;
    }

    public LiveRecordVideoMetaEntity getVideo() {
        return video;
    }

    public void setVideo(LiveRecordVideoMetaEntity video) {
        this.video = video;
    }
}
