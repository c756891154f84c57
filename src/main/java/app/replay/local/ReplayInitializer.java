/*
 * Prepares local replay. initReplay stores the application context in the public field and, when a
 * config is given, initializes the board manager with it, then returns 0. Any exception, including
 * one from a null context, makes it return -1.
 */
package app.replay.local;

import android.content.Context;

import net.ralrivel.project.livesdk.config.LiveReplayInitConfig;
import net.ralrivel.project.livesdk.core.localreplay.manager.LiveLocalReplayBoardManager;
import net.ralrivel.project.livesdk.log.Logger;

import app.live.replay.api.ReplayInitBase;

public class ReplayInitializer extends ReplayInitBase {

    public Context context;

    private ReplayInitializer() {
    }

    @Override
    public int initReplay(Context context, LiveReplayInitConfig replayInitConfig) {
        try {
            try {
                // Stores the application context rather than the one passed in, so the kept
                // reference lives as long as the app.
                this.context = context.getApplicationContext();

                if (replayInitConfig != null) {
                    LiveLocalReplayBoardManager.getInstance().init(this.context);
                }

                return 0;
            } catch (Exception e) {
                Logger.get().e(e.toString());
                e.printStackTrace();
                return -1;
            }
        } catch (Throwable t) {
            // any other failure, including one while logging, also yields -1
            return -1;
        }
    }


    public static class InstanceHolder {
        public static ReplayInitializer instance = new ReplayInitializer();
    }
}
