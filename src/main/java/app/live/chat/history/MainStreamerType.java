/*
 * Gson type token capturing LiveBaseBusinessDataEntity<LiveMainStreamerResultEntity>, so the
 * payload type argument survives erasure when main streamer results are deserialized.
 */
package app.live.chat.history;

import com.google.gson.reflect.TypeToken;

import net.ralrivel.project.livesdk.core.live.handler.impl.LiveRTCHandler;
import net.ralrivel.project.livesdk.entity.LiveBaseBusinessDataEntity;
import net.ralrivel.project.livesdk.entity.LiveMainStreamerResultEntity;

public class MainStreamerType extends TypeToken<LiveBaseBusinessDataEntity<LiveMainStreamerResultEntity>> {
    public MainStreamerType(LiveRTCHandler handler) {}
}
