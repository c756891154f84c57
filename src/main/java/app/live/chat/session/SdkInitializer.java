/*
 * Declares SDK setup from a context and LiveInitConfig, returning an int status;
 * SdkInitializerImpl, the shared instance, returns 0 or -1.
 */
package app.live.chat.session;

import android.content.Context;

import app.live.chat.session.store.SdkInitializerImpl;

import net.ralrivel.project.livesdk.config.LiveInitConfig;

public abstract class SdkInitializer {

    public static class SdkInitializerHolder{
        public static SdkInitializer instance = SdkInitializerImpl.SdkInitializerImplHolder.instance;
    }

    public abstract  int init(Context context, LiveInitConfig initConfig);
}
