/*
 * Gson type token keeping the PPT action list's element type for deserialization.
 */
package replay.service.impl;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import net.ralrivel.project.livesdk.entity.LivePPTActionDataEntity;

public class PptActionTypeToken extends TypeToken<List<LivePPTActionDataEntity>> {

}
