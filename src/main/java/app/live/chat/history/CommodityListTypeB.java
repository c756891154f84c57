package app.live.chat.history;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import net.ralrivel.project.livesdk.entity.LiveCommodityResultEntity;

/**
 * Gson type token for a reloaded commodity list.
 */
public class CommodityListTypeB extends TypeToken<List<LiveCommodityResultEntity>> {
    public CommodityListTypeB() {}
}
