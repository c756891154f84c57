package app.live.chat.router;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.core.live.manager.impl.LiveClassroomManagerImpl;
import net.ralrivel.project.livesdk.entity.LiveClassRoomParams;
import net.ralrivel.project.livesdk.entity.LiveQuitRoomParams;

/**
 * Function:课堂管理业务类，包括：进出房间、更新课堂状态等操作
 *
 */
public abstract class ClassroomService {
    /**
     * The holder binds to the LiveClassroomManagerImpl instance when this holder class is first
     * loaded.
     */
    public static class ClassroomServiceHolder {
        public static ClassroomService instance = LiveClassroomManagerImpl.InstanceHolder.instance;
    }

    /**
     * Function: 进入课堂
     *
     * @param classRoomParams 进入教室参数
     * @param liveCallback 回调函数
     */
    public abstract void enterClassroom(LiveClassRoomParams classRoomParams, ILiveCallback liveCallback);

    /**
     * Function: 退出课堂
     *
     * @param classRoomParams  退出教室参数
     * @param liveCallback  回调函数
     */
    public abstract void quitClassroom(LiveQuitRoomParams classRoomParams, ILiveCallback liveCallback);

    /**
     * Function: 更新房间状态
     *
     * @param callback 回调函数
     */
    public abstract void updateRoomStatus(int recordId, int isNormalFinish, ILiveCallback callback);

    /**
     * Public mutable room parameters that are shared by every caller of the single instance.
     */
    public LiveClassRoomParams classRoomParams;
}
