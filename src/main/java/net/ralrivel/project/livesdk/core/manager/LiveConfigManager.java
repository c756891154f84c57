/*
 * Provides one shared configuration object, taken from the LiveConfigImpl holder on first
 * getInstance call, whose subclasses must supply the base HTTP URL.
 */
package net.ralrivel.project.livesdk.core.manager;

import net.ralrivel.project.livesdk.base.ILiveBaseHttpUrl;
import app.live.chat.session.store.LiveConfigImpl;

/**
 * 直播SDK配置管理器
 **/
public abstract class LiveConfigManager {
    public static LiveConfigManager getInstance(){
        return LiveConfigManagerHolder.instance;
    }

    public static class LiveConfigManagerHolder {
        public static LiveConfigManager instance = LiveConfigImpl.LiveConfigImplHolder.instance;
    }

    public ILiveBaseHttpUrl mLiveBaseUrl;

    abstract public ILiveBaseHttpUrl getLiveBaseUrl();
}
