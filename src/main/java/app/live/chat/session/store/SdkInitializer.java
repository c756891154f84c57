/*
 * Brings up the live SDK for an Application. It stores the app and config, hooks activity
 * lifecycle tracking and wires the live message dispatcher to the IM manager. It then hands the
 * app context to the replay providers and starts preferences, app context, helpers, network status
 * and crash reporting. All steps run in order inside one try, so an exception such as a failed
 * cast is reported and every later step is skipped. unInit removes the listener stored on the
 * dispatcher during init, so init must run first.
 */
package app.live.chat.session.store;

import android.app.Application;

import common.util.log.report.ErrorReporter;
import net.ralrivel.project.livesdk.cache.sharedpreference.LiveSharedPreference;
import net.ralrivel.project.livesdk.config.LiveSdkInitConfig;
import net.ralrivel.project.livesdk.core.live.manager.impl.DispatcherMessageListener;
import net.ralrivel.project.livesdk.core.manager.LiveIMMessageManager;
import net.ralrivel.project.livesdk.core.manager.LiveSdkInitManager;
import net.ralrivel.project.livesdk.global.LiveSdkAppContext;
import net.ralrivel.project.livesdk.lifecycle.LiveActivityLifecycleManager;
import net.ralrivel.project.livesdk.log.Logger;
import net.ralrivel.project.livesdk.network.status.NetworkStatusManager;
import net.ralrivel.project.livesdk.utils.LiveHelperUtils;
import app.live.chat.router.LiveHandlerProvider;
import app.live.agora.LiveMessageDispatcher;
import app.live.replay.api.ReplayHandlerBase;
import app.replay.local.LocalReplayHandlers;
import replay.service.ReplayHandlerProvider;
import replay.service.impl.ReplayHandlerProviderImpl;
import app.live.chat.session.CrashReporter;

public class SdkInitializer extends LiveSdkInitManager {

    public Application application;
    public LiveSdkInitConfig config;

    private SdkInitializer() {
    }

    @Override
    public void init(Application application, LiveSdkInitConfig config) {
        try {
            this.application = application;
            // 未传入配置时使用默认配置，不自动登录
            if (config == null) {
                config = new LiveSdkInitConfig();
                config.setAutoLogin(false);
            }
            this.config = config;
            LiveActivityLifecycleManager.getInstance().register(this.application);
            // The provider singleton is cast to LiveMessageDispatcher so that its context and
            // messageListener fields can be set directly.
            LiveMessageDispatcher handlerProvider = (LiveMessageDispatcher) LiveHandlerProvider.LiveHandlerProviderHolder.instance;
            handlerProvider.context = this.application;
            // The listener is kept on the dispatcher so that unInit can later remove this exact
            // instance.
            handlerProvider.messageListener = new DispatcherMessageListener(handlerProvider);
            LiveIMMessageManager.getInstance().addIMMessageListener(handlerProvider.messageListener);
            ((ReplayHandlerProviderImpl) ReplayHandlerProvider.ReplayHandlerProviderHolder.instance).appContext = this.application;
            ((LocalReplayHandlers) ReplayHandlerBase.Holder.instance).context = this.application;
            LiveSharedPreference.init(this.application);
            LiveSdkAppContext.getInstance().init(this.application);
            LiveHelperUtils.init(this.application);
            NetworkStatusManager.getInstance().init(this.application);
            CrashReporter.CrashReporterHolder.instance.initCrash(this.application, "YOUR_APP_ID");
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * Undoes what init registered: the activity callbacks, the network listeners and the IM bridge.
     */
    @Override
    public void unInit() {
        LiveActivityLifecycleManager.getInstance().unRegister(this.application);
        NetworkStatusManager.getInstance().release();
        LiveIMMessageManager.getInstance().removeIMMessageListener(((LiveMessageDispatcher) LiveHandlerProvider.LiveHandlerProviderHolder.instance).messageListener);
    }

    @Override
    public LiveSdkInitConfig getLiveSdkConfig() {
        // Null until init runs; after init it is the caller's config, or the default one with auto
        // login off.
        return this.config;
    }

    public static class InstanceHolder {
        public static SdkInitializer instance = new SdkInitializer();
    }

}
