/*
 * Gson type token capturing LiveBaseBusinessDataEntity<LiveCommodityIMResultEntity>, so the
 * payload type argument survives erasure when commodity IM messages are deserialized.
 */
package app.live.chat.history;

import com.google.gson.reflect.TypeToken;

import net.ralrivel.project.livesdk.core.live.handler.impl.LiveCommodityHandler;
import net.ralrivel.project.livesdk.entity.LiveBaseBusinessDataEntity;
import net.ralrivel.project.livesdk.entity.LiveCommodityIMResultEntity;

public class CommodityImTypeB extends TypeToken<LiveBaseBusinessDataEntity<LiveCommodityIMResultEntity>> {
    public CommodityImTypeB(LiveCommodityHandler handler) {}
}
