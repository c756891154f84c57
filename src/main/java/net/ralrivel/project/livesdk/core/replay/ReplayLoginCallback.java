/*
 * Delays reporting a replay login until room data is ready. On success it first asks the replay
 * init handler to load room data, and the login result reaches the caller only through the
 * ReplayLoginInitRoomListener it creates. A login error goes straight to the caller unchanged, and
 * the impl argument is not stored.
 */
package net.ralrivel.project.livesdk.core.replay;

import replay.service.ReplayHandlerProvider;

import net.ralrivel.project.livesdk.callback.ILiveValueCallback;
import net.ralrivel.project.livesdk.entity.LiveLoginResultEntity;

public class ReplayLoginCallback implements ILiveValueCallback<LiveLoginResultEntity> {

    public final ILiveValueCallback callback;

    public ReplayLoginCallback(CEduLiveReplayImpl impl, ILiveValueCallback callback) {

        this.callback = callback;
    }

    @Override
    public void onSuccess(final LiveLoginResultEntity result) {

        ReplayHandlerProvider.ReplayHandlerProviderHolder.instance.getInitHandler().initRoomData(null, new ReplayLoginInitRoomListener(this, result));
    }

    @Override
    public void onError(int code, String msg) {

        if (callback != null) {
            callback.onError(code, msg);
        }
    }
}
