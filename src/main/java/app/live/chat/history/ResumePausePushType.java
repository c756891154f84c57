/*
 * Gson type token capturing LiveBaseBusinessDataEntity<LiveResumePausePushResultEntity>, so the
 * payload type argument survives erasure when resume or pause push results are parsed.
 */
package app.live.chat.history;

import com.google.gson.reflect.TypeToken;

import net.ralrivel.project.livesdk.core.live.handler.impl.LiveRTCHandler;
import net.ralrivel.project.livesdk.entity.LiveBaseBusinessDataEntity;
import net.ralrivel.project.livesdk.entity.LiveResumePausePushResultEntity;

public class ResumePausePushType extends TypeToken<LiveBaseBusinessDataEntity<LiveResumePausePushResultEntity>> {
    public ResumePausePushType(LiveRTCHandler handler) {}
}
