/*
 * Abstract replay setup whose Holder resolves to ReplayInitializer's singleton; initReplay takes a
 * context and config and returns an int result.
 */
package app.live.replay.api;

import android.content.Context;

import net.ralrivel.project.livesdk.config.LiveReplayInitConfig;

import app.replay.local.ReplayInitializer;

public abstract class ReplayInitBase {

    public static class Holder {
        public static ReplayInitBase instance = ReplayInitializer.InstanceHolder.instance;
    }

    public abstract int initReplay(Context context, LiveReplayInitConfig initConfig);

}
