/*
 * Defines how the SDK is started with an Application and LiveSdkInitConfig, shut down, and asked
 * for its config. The single instance is taken from the SdkInitializer holder on the first
 * getInstance call.
 */
package net.ralrivel.project.livesdk.core.manager;

import android.app.Application;

import app.live.chat.session.store.SdkInitializer;

import net.ralrivel.project.livesdk.config.LiveSdkInitConfig;

/**
 * LiveSDK初始化管理器
 */
public abstract class LiveSdkInitManager {
    public static LiveSdkInitManager getInstance(){
        return LiveSdkInitManagerHolder.instance;
    }

    public static class LiveSdkInitManagerHolder {
        public static LiveSdkInitManager instance =  SdkInitializer.InstanceHolder.instance;
    }

    abstract public void init(Application application, LiveSdkInitConfig initConfig);

    abstract public void unInit();

    abstract public LiveSdkInitConfig getLiveSdkConfig();
}
