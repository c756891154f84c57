/*
 * Declares the live room contract, covering the lifecycle of one session and the management of
 * stored rooms. Initialization delivers a room info entity asynchronously, whereas getRoomInfo
 * returns one directly. changeClassSate and exitRoom return nothing and take no callback. Class
 * start and end share the same status params entity, and classOver takes only a callback.
 */
package net.ralrivel.project.livesdk.core.live.handler;

import java.util.List;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.callback.ILiveValueCallback;
import net.ralrivel.project.livesdk.core.live.listener.ILiveRoomListener;
import net.ralrivel.project.livesdk.entity.LiveClassStatusParamsEntity;
import net.ralrivel.project.livesdk.entity.LiveRoomDataEntity;
import net.ralrivel.project.livesdk.entity.LiveRoomInfoEntity;
import net.ralrivel.project.livesdk.entity.LiveSaveRoomParamsEntity;
import net.ralrivel.project.livesdk.entity.LiveUpdateRoomParamsEntity;

/**
 * Room management is keyed by a session id string for listing, fetching and removing rooms, while
 * saving and updating take dedicated params entities. exitRoom pairs an integer reason with the
 * originating sender id, and saveExitReason records a class id with origin content and extra text.
 */
public interface ILiveRoomHandler extends ILiveBaseHandler {

    /** 添加直播间状态监听 */
    void addLiveRoomListener(ILiveRoomListener roomDelegate);

    /** 移除直播间状态监听 */
    void removeLiveRoomListener(ILiveRoomListener roomDelegate);

    /** 房间初始化 */
    void initRoom(ILiveValueCallback<LiveRoomInfoEntity> callback);

    /** 获取直播间信息 */
    LiveRoomInfoEntity getRoomInfo();

    /** 修改课堂状态 */
    void changeClassSate(int classState);

    /** 结束当前课程（老师权限） */
    void classOver(ILiveCallback callback);

    /** 离开房间 */
    void exitRoom(int reason, String originSenderId);

    /** 保存离开课堂记录信息 */
    void saveExitReason(int classId, String originContent, String originExtraText, ILiveCallback callback);

    /** 开始上课 */
    void startClass(LiveClassStatusParamsEntity liveClassStatusParam, ILiveCallback callback);

    /** 结束上课 */
    void endClass(LiveClassStatusParamsEntity liveClassStatusParam, ILiveCallback callback);

    /** 获取直播间列表 */
    void getRoomList(String sessionId, ILiveValueCallback<List<LiveRoomDataEntity>> callback);

    /** 删除直播间 */
    void removeRoom(String sessionId, ILiveCallback callback);

    /** 保存直播间 */
    void saveRoom(LiveSaveRoomParamsEntity liveRoomParams, ILiveCallback callback);

    /** 更新直播间 */
    void updateRoom(LiveUpdateRoomParamsEntity liveUpdateRoomParams, ILiveCallback callback);

    /** 获取直播间 */
    void getRoom(String sessionId, ILiveValueCallback<LiveRoomDataEntity> callback);

}
