/*
 * The constructor stores a new HttpUrl in the inherited mLiveBaseUrl field, and getLiveBaseUrl
 * returns whatever that field holds, which is the constructor's HttpUrl unless something replaces
 * it.
 */
package app.live.chat.session.store;

import net.ralrivel.project.livesdk.base.ILiveBaseHttpUrl;
import net.ralrivel.project.livesdk.core.manager.LiveConfigManager;
import net.ralrivel.project.livesdk.network.http.url.HttpUrl;

public class LiveConfigImpl extends LiveConfigManager{


    public static class LiveConfigImplHolder{

        public static LiveConfigImpl instance = new LiveConfigImpl();

    }

    public LiveConfigImpl(){
        mLiveBaseUrl = new HttpUrl();
    }

    @Override
    public ILiveBaseHttpUrl getLiveBaseUrl() {
        return mLiveBaseUrl;
    }
}
