package app.live.chat.history;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import net.ralrivel.project.livesdk.core.live.handler.impl.LiveCommodityHandler$CommodityReloadCallback;
import net.ralrivel.project.livesdk.entity.LiveCommodityResultEntity;

/**
 * Gson type token for a reloaded commodity list; the callback argument is not used.
 */
public class CommodityListTypeB extends TypeToken<List<LiveCommodityResultEntity>> {
    public CommodityListTypeB(LiveCommodityHandler$CommodityReloadCallback callback) {}
}
