package app.live.chat.router;

import android.content.Context;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.entity.LiveClassRoomParams;

import app.live.sdk.core.engine.classroom.router.impl.RoomLauncherImpl;

/**
 * Entry point for opening and closing the live room screen.
 */
public abstract class LiveRoomLauncher {
    public static class LiveRoomLauncherHolder {
        /**
         * The holder binds to the RoomLauncherImpl instance when this holder class is first
         * loaded.
         */
        public static LiveRoomLauncher instance = RoomLauncherImpl.InstanceHolder.instance;
    }

    /**
     * requestCode is passed to the launch along with the context.
     */
    public abstract void launch(Context context, int requestCode);

    public abstract void finish();

    public abstract void startClass(LiveClassRoomParams classRoomParams, ILiveCallback liveCallback);
}
