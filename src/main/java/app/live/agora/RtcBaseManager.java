/*
 * Holds a public context field and a shared instance built by RtcBaseHolder; refreshState has an
 * empty body, so calling it does nothing.
 */
package app.live.agora;

import android.content.Context;

import app.live.chat.router.LiveStateProvider;

public class RtcBaseManager extends LiveStateProvider {

    public Context context;

    public static class RtcBaseHolder {
        public static RtcBaseManager instance = new RtcBaseManager();
    }

    public RtcBaseManager() {

    }

    @Override
    public void refreshState() {

    }
}
