/*
 * Carries the List<LivePointDataEntity> type to Gson at runtime; the constructor ignores the
 * callback passed in.
 */
package livesdk.core.replay.init;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import net.ralrivel.project.livesdk.entity.LivePointDataEntity;

/**
 * 创建PointList type 用于json反序列化
 * 
 */
public class PointListTypeToken extends TypeToken<List<LivePointDataEntity>> {

	public PointListTypeToken(PointListCallback pointListCallback) {
		super();
	}

}
