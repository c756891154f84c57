/*
 * Result of a class replay request: the replay content type, the recording metadata, the teacher
 * name, the IM group id and the role list, added to the fields of BaseResponseEntity. The
 * constructor presets the type so that an instance whose type is never set reads as video-only.
 * The getters return the stored objects as they are, with no copying.
 */
package net.ralrivel.project.livesdk.entity;

import java.util.List;

import net.ralrivel.project.livesdk.dictionary.LiveRecordContentTypeEnum;
import net.ralrivel.project.livesdk.network.http.entity.BaseResponseEntity;

/**
 * 课堂回放请求结果实体
 */
public class LiveClassRecordInfoResultEntity extends BaseResponseEntity
{
    /**
     * 回放视频内容类型
     */
    public int type;
    /**
     * 回放元信息
     */
    public LiveRecordMetaEntity video;
    /**
     * 讲师姓名
     */
    public String teacherName;
    /**
     * IM 群组 ID
     */
    public String groupId;
    /**
     * 带角色信息的用户列表（IM 群成员列表）
     */
    public List<LiveRoomRoleEntity> roleList;

    /**
     * 获取群组id
     * @return
     */
    public String getGroupId()
    {
        return groupId;
    }

    /**
     * 设置群组id
     * @param groupId
     */
    public void setGroupId(String groupId)
    {
        this.groupId = groupId;
    }

    /**
     * 获取角色列表
     * @return
     */
    public List<LiveRoomRoleEntity> getRoleList()
    {
        // Returns the stored list itself, so changes made by a caller show up in this entity. It
        // is null until setRoleList is called.
        return roleList;
    }

    /**
     * 设置角色列表
     * @param roleList
     */
    public void setRoleList(List<LiveRoomRoleEntity> roleList)
    {
        this.roleList = roleList;
    }

    /**
     * 构造函数
     */
    public LiveClassRecordInfoResultEntity()
    {
        // Without this line the int would start at 0. With it, a result whose type is never set
        // keeps the VideoOnly code of LiveRecordContentTypeEnum.
        type = LiveRecordContentTypeEnum.VideoOnly.getValue();
    }

    /**
     * 获取课堂回放信息类型
     */
    public int getType()
    {
        // The result is a raw code from LiveRecordContentTypeEnum, not an enum constant.
        return type;
    }

    /**
     * 设置类型
     */
    public void setType(int type)
    {
        this.type = type;
    }

    /**
     * 视频信息类型实体
     * @return
     */
    public LiveRecordMetaEntity getVideo()
    {
        return video;
    }

    /**
     * 设置视频信息
     * @param video
     */
    public void setVideo(LiveRecordMetaEntity video)
    {
        this.video = video;
    }

    /**
     * 获取讲师姓名
     * @return
     */
    public String getTeacherName()
    {
        return teacherName;
    }

    /**
     * 设置讲师姓名
     * @param teacherName
     */
    public void setTeacherName(String teacherName)
    {
        this.teacherName = teacherName;
    }
}
