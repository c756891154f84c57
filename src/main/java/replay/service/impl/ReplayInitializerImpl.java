/*
 * Initializes the replay SDK by storing the application context and, when a config is given,
 * setting up the board manager. It returns 0 on success and -1 on any failure.
 */
package replay.service.impl;

import android.content.Context;

import net.ralrivel.project.livesdk.config.LiveReplayInitConfig;
import net.ralrivel.project.livesdk.core.replay.manager.LiveReplayBoardManager;
import net.ralrivel.project.livesdk.log.Logger;
import replay.service.ReplayInitializer;

public class ReplayInitializerImpl extends ReplayInitializer {

    private ReplayInitializerImpl() {
    }

    public Context appContext;

    @Override
    public int initialize(Context context, LiveReplayInitConfig config) {
        try {
            try {
                Logger.get().i("LiveReplayManagerImpl:init, context:" + context);
                // A null context throws here and is turned into -1 by the catch below.
                appContext = context.getApplicationContext();
                // With a null config the board manager is left untouched, yet the method still
                // returns 0.
                if (config != null) {
                    config.getLivingType();
                    LiveReplayBoardManager.getInstance().init(appContext);
                }
            } catch (Exception e) {
                Logger.get().e(e.toString());
                e.printStackTrace();
                return -1;
            }
        } catch (Throwable e) {
            // 任何其他错误同样视为初始化失败
            return -1;
        }
        return 0;
    }


    /**
     * 持有类
     */
    public static class ReplayInitializerImplHolder {
        public static ReplayInitializerImpl instance = new ReplayInitializerImpl();
    }
}
