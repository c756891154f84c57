/*
 * Declares room-data initialization, reporting to a listener supplied with the call itself.
 */
package net.ralrivel.project.livesdk.core.live.handler;

import net.ralrivel.project.livesdk.core.live.listener.ILiveInitRoomListener;

public interface ILiveInitHandler extends ILiveBaseHandler {

    /** 初始化房间数据 */
    void initRoomData(ILiveInitRoomListener listener);

}
