package app.live.chat.history;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import net.ralrivel.project.livesdk.entity.LiveCommodityResultEntity;

/**
 * Gson type token for a commodity list.
 */
public class CommodityListType extends TypeToken<List<LiveCommodityResultEntity>> {
    public CommodityListType() {}
}
