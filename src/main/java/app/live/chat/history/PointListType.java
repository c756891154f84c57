/*
 * Gson type token for List<LivePointDataEntity>, used by PointListCallback to parse the point list
 * JSON.
 */
package app.live.chat.history;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import net.ralrivel.project.livesdk.entity.LivePointDataEntity;

public class PointListType extends TypeToken<List<LivePointDataEntity>> {
    public PointListType(PointListCallback callback) {}
}
