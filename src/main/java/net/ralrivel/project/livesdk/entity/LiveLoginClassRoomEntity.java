/*
 * Result of logging into a classroom. To the fields of BaseResponseEntity it adds the app tokens,
 * the room information, the role list, the room status and a list of sensitive words. Each part is
 * a separate object or list held by reference, and every part stays null until its setter is
 * called.
 */
package net.ralrivel.project.livesdk.entity;

import java.util.List;

import net.ralrivel.project.livesdk.network.http.entity.BaseResponseEntity;

/**
 * 登陆课堂结果
 */
public class LiveLoginClassRoomEntity extends BaseResponseEntity
{
    /**
     * 直播Token
     */
    public LiveAppEntity app;
    /**
     * 直播基础信息
     */
    public LiveRoomInfoResultEntity liveRoom;
    /**
     * 带角色信息名单
     */
    public List<LiveRoomRoleEntity> roleList;
    /**
     * 课堂状态
     */
    public LiveRoomStatusEntity roomStatus;
    /**
     * 过滤词语
     */
    public List<String> sensitiveWords;

    public LiveAppEntity getApp()
    {
        return app;
    }

    public void setApp(LiveAppEntity app)
    {
        this.app = app;
    }

    public LiveRoomInfoResultEntity getLiveRoom()
    {
        return liveRoom;
    }

    public void setLiveRoom(LiveRoomInfoResultEntity liveRoom)
    {
        this.liveRoom = liveRoom;
    }

    /**
     * Returns the stored list without copying, so edits made through it change this result.
     */
    public List<LiveRoomRoleEntity> getRoleList()
    {
        return roleList;
    }

    public void setRoleList(List<LiveRoomRoleEntity> roleList)
    {
        this.roleList = roleList;
    }

    public LiveRoomStatusEntity getRoomStatus()
    {
        return roomStatus;
    }

    public void setRoomStatus(LiveRoomStatusEntity roomStatus)
    {
        this.roomStatus = roomStatus;
    }

    /**
     * Returns the stored word list itself, which is null until setSensitiveWords is called.
     * Callers that filter text with it must handle that case.
     */
    public List<String> getSensitiveWords()
    {
        return sensitiveWords;
    }

    public void setSensitiveWords(List<String> sensitiveWords)
    {
        this.sensitiveWords = sensitiveWords;
    }
}
