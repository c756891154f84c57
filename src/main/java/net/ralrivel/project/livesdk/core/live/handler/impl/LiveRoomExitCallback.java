/*
 * Serves as the callback of a room exit step. On success it tears down local media and messaging,
 * then asks the classroom service to quit. Teardown disables audio and video, stops the message
 * dispatcher, releases the room handler's connections and stops commodity updates, in that order,
 * before calling quitClassroom. The final quit result reaches the wrapped callback through
 * LiveRoomExitCallbackForwarder. An error from the exit step goes straight to the wrapped callback
 * and skips all teardown.
 */
package net.ralrivel.project.livesdk.core.live.handler.impl;

import app.live.chat.router.AudioController;
import app.live.chat.router.ClassroomService;
import app.live.chat.router.LiveHandlerProvider;
import app.live.chat.router.RtcConnectionController;
import app.live.chat.router.VideoController;
import app.message.MessageDispatcher;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.dictionary.LiveSingleStreamTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveTypeEnum;
import net.ralrivel.project.livesdk.entity.LiveQuitRoomParams;
import net.ralrivel.project.livesdk.global.LiveGlobalManager;
import net.ralrivel.project.livesdk.global.holder.LiveRoomInfoDataHolder;

public class LiveRoomExitCallback implements ILiveCallback {
    public final LiveRoomHandler roomHandler;

    public final ILiveCallback callback;

    public LiveRoomExitCallback(LiveRoomHandler roomHandler, ILiveCallback callback) {
        this.roomHandler = roomHandler;
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        // These fallback mode values are used only when the global room info holder is null.
        int livingType = LiveTypeEnum.CLOUD.getValue();
        int singleStream = LiveSingleStreamTypeEnum.Mutil.getValue();
        LiveRoomInfoDataHolder liveRoomInfoDataHolder =
                LiveGlobalManager.getInstance().getRoomInfoHolder();
        if (liveRoomInfoDataHolder != null) {
            //首先设置退出房间的上课模式
            livingType = liveRoomInfoDataHolder.getLivingType();
            singleStream = liveRoomInfoDataHolder.getSingleStream();
        }
        //关闭声音处理线程的计数
        AudioController.AudioControllerHolder.instance.setAudioEnabled(false);
        //重置视频处理线程的计数
        VideoController.VideoControllerHolder.instance.setVideoEnabled(false);
        //停止消息线程
        MessageDispatcher.DispatcherHolder.instance.stopHandling();
        //关闭各个通信通道
        roomHandler.releaseConnections();
        //重置眼罩功能->关闭学生眼罩
        RtcConnectionController.RtcConnectionControllerHolder.instance.start();
        LiveHandlerProvider.LiveHandlerProviderHolder.instance.getCommodityHandler().stopUpdateCommodityData();

        // The quit parameters carry the class mode read above, so quitClassroom sees the mode the
        // room had when the exit succeeded.
        LiveQuitRoomParams params = new LiveQuitRoomParams();
        params.setLivingType(livingType);
        params.setSingleStream(singleStream);
        params.setQuitTIM(false);
        params.setClearBoard(false);

        // The forwarder keeps a reference to this object and reports the quit result to its
        // callback field.
        ClassroomService.ClassroomServiceHolder.instance.quitClassroom(params,
                new LiveRoomExitCallbackForwarder(this));

    }

    @Override
    public void onError(int errCode, String errMsg) {
        if (callback != null) {
            callback.onError(errCode, errMsg);
        }
    }
}
