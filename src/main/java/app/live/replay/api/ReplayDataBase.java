/*
 * Declares loaders for a local replay's record info, a file's contents, chat messages, PPT actions
 * and room roles. Each returns void and hands its result to an ILiveValueCallback. Holder binds
 * the abstraction to ReplayDataLoader's singleton when Holder is first loaded.
 */
package app.live.replay.api;

import java.io.File;
import java.util.List;

import net.ralrivel.project.livesdk.callback.ILiveValueCallback;
import net.ralrivel.project.livesdk.entity.LiveChatMessageDataEntity;
import net.ralrivel.project.livesdk.entity.LiveLocalReplayRecordInfoResultEntity;
import net.ralrivel.project.livesdk.entity.LivePPTActionDataEntity;
import net.ralrivel.project.livesdk.entity.LiveRoomRoleEntity;

import app.replay.local.ReplayDataLoader;

public abstract class ReplayDataBase {

    public static class Holder {
        public static ReplayDataBase instance = ReplayDataLoader.InstanceHolder.instance;
    }

    /**
     * Takes a single replay file, while the other loaders take the replay folder.
     */
    public abstract void loadReplayRecordInfo(File localReplayFile, ILiveValueCallback<LiveLocalReplayRecordInfoResultEntity> callback);

    public abstract void loadReplayFile(File replayFolder, ILiveValueCallback<String> callback);

    public abstract void loadChatMessages(File replayFolder, ILiveValueCallback<List<LiveChatMessageDataEntity>> callback);

    public abstract void loadPptActions(File replayFolder, ILiveValueCallback<List<LivePPTActionDataEntity>> callback);

    public abstract void loadRoomRoles(File replayFolder, ILiveValueCallback<List<LiveRoomRoleEntity>> callback);

}
