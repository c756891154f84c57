/*
 * Listens for the X5 kernel setup during replay room init: the start is only logged, while
 * completion cancels the handler's timeout and then asks it to build the classroom.
 */
package livesdk.core.replay.init;

import net.ralrivel.project.livesdk.core.replay.handler.impl.LiveReplayInitHandler;
import net.ralrivel.project.livesdk.log.Logger;
import app.tbs.TbsInitializer;

/**
 * 回放初始化直播间时的X5内核初始化回调
 * 
 */
public class ReplayInitCallback implements TbsInitializer.InitCallback {

	/**
	 * 回放初始化处理器
	 */
	public final LiveReplayInitHandler handler;

	public ReplayInitCallback(LiveReplayInitHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onPreInit() {
		Logger.get().i("回放初始化直播间，初始化x5内核开始");
	}

	@Override
	public void onInitComplete() {
		Logger.get().i("回放初始化直播间，初始化x5内核成功");
		this.handler.cancelTimeout();
		this.handler.initClassroom();
	}
}
