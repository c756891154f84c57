/*
 * Gson type token capturing LiveBaseBusinessDataEntity<LiveCommonStateEntity>, so the payload type
 * argument survives erasure when RTC common state data is parsed.
 */
package app.live.chat.history;

import com.google.gson.reflect.TypeToken;

import net.ralrivel.project.livesdk.core.live.handler.impl.LiveRTCHandler;
import net.ralrivel.project.livesdk.entity.LiveBaseBusinessDataEntity;
import net.ralrivel.project.livesdk.entity.LiveCommonStateEntity;

public class RtcCommonStateType extends TypeToken<LiveBaseBusinessDataEntity<LiveCommonStateEntity>> {
    public RtcCommonStateType(LiveRTCHandler handler) {}
}
