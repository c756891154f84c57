package app.live.chat.router;

import android.content.Context;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.entity.LiveClassRoomParams;

import app.live.agora.TrtcCloudManagerImpl;

/**
 * Entry point for opening and closing the live room screen.
 */
public abstract class LiveRoomLauncher {
    public static class LiveRoomLauncherHolder {
        /**
         * The holder binds to the TrtcCloudManagerImpl instance when this holder class is first
         * loaded.
         */
        public static LiveRoomLauncher instance = TrtcCloudManagerImpl.InstanceHolder.instance;
    }

    /**
     * requestCode is passed to the launch along with the context.
     */
    public abstract void launch(Context context, int requestCode);

    public abstract void finish();

    public abstract void startClass(LiveClassRoomParams classRoomParams, ILiveCallback liveCallback);
}
