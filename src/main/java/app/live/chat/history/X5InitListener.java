/*
 * Callback for the TBS initializer that logs the start and the success of X5 kernel setup.
 */
package app.live.chat.history;

import net.ralrivel.project.livesdk.core.live.handler.impl.LiveInitHandler;
import net.ralrivel.project.livesdk.log.Logger;

import app.tbs.TbsInitializer;

/**
 * Function:初始化x5内核监听实现类
 *
 */
public class X5InitListener implements TbsInitializer.InitCallback {

    public final LiveInitHandler handler;

    public X5InitListener(LiveInitHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onPreInit() {
        Logger.get().i("初始化直播间，初始化x5内核开始");
    }

    @Override
    public void onInitComplete() {
        Logger.get().i("初始化直播间，初始化x5内核成功");
        // Joining the group is held back until the kernel reports that initialization has
        // completed.
        handler.joinGroup();
    }
}
