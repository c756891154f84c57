package livesdk.core.replay.init;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import net.ralrivel.project.livesdk.entity.LiveRoomRoleEntity;

/**
 * 教师角色信息 创建RoomRole List type 用于json反序列化
 * 
 */
public class RoomRoleListTypeToken extends TypeToken<List<LiveRoomRoleEntity>> {
	
	/**
	 * The subclass keeps List<LiveRoomRoleEntity> available for Gson at runtime.
	 */
	public RoomRoleListTypeToken() {
		super();
	}

}
