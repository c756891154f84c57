/*
 * Tracks whether the app as a whole is in the foreground and passes each foreground or background
 * change on to the registered listeners. register builds an ActivityLifecycleTracker subclass
 * whose two hooks log the change, notify every listener in the list, and then update
 * mIsAppForeground, which isAppForeground reads. unRegister needs register to have run first,
 * because it casts and reads the stored callbacks object. getInstance hands out the instance the
 * holder class creates on first access, but the public constructor can still build others.
 */
package net.ralrivel.project.livesdk.lifecycle;

import android.app.Application;

import app.activity.ActivityLifecycleTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.ralrivel.project.livesdk.lifecycle.listener.ILiveActivityLifecycleListener;
import net.ralrivel.project.livesdk.log.Logger;

public class LiveActivityLifecycleManager {

    public LiveActivityLifecycleManager() {
        // synchronizedList makes each add or remove lock the list. The 10 is only the starting
        // capacity, not a limit.
        mLiveActivityLifecycleListeners = Collections.synchronizedList(new ArrayList<ILiveActivityLifecycleListener>(10));
    }

    public static LiveActivityLifecycleManager getInstance() {
        return LiveActivityLifecycleManager.SingletonHolder.instance;
    }

    /**
     * Stays false until the tracker reports the first foreground change.
     */
    public boolean mIsAppForeground = false;
    public List<ILiveActivityLifecycleListener> mLiveActivityLifecycleListeners;

    public static class SingletonHolder {
        public static LiveActivityLifecycleManager instance = new LiveActivityLifecycleManager();
    }


    public Application.ActivityLifecycleCallbacks activityLifecycleCallbacks;


    public void register(Application application) {
        activityLifecycleCallbacks = new ActivityLifecycleTracker(application) {

            @Override
            public void onAppForeground(Application application) {
                super.onAppForeground(application);
                //进入前台
                Logger.get().i("程序进入前台");
                // Listeners run before the flag flips, so a listener that calls isAppForeground
                // inside onAppGoForeground still sees false.
                if (mLiveActivityLifecycleListeners != null && !mLiveActivityLifecycleListeners.isEmpty()
                        ) {
                    for (ILiveActivityLifecycleListener liveActivityLifecycleListener : mLiveActivityLifecycleListeners) {
                        liveActivityLifecycleListener.onAppGoForeground();
                    }
                }
                mIsAppForeground = true;

            }

            @Override
            public void onAppBackground(Application application) {
                super.onAppBackground(application);
                //进入后台
                Logger.get().i("程序进入后台");

                // As with the foreground hook, the flag is updated last, so isAppForeground still
                // returns true inside onAppGoBackground.
                if (mLiveActivityLifecycleListeners != null && !mLiveActivityLifecycleListeners.isEmpty()
                        ) {
                    for (ILiveActivityLifecycleListener liveActivityLifecycleListener : mLiveActivityLifecycleListeners) {
                        liveActivityLifecycleListener.onAppGoBackground();
                    }
                }
                mIsAppForeground = false;

            }
        };

        // Calling register again overwrites the field, so unRegister can then reach only the
        // newest tracker.
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);

    }

    public void unRegister(Application application) {
        // Removes both the tracker and the object in its registered field. The cast and field read
        // need the non-null tracker that register stored.
        application.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
        application.unregisterActivityLifecycleCallbacks(((ActivityLifecycleTracker) activityLifecycleCallbacks).registered);
    }

    /**
     * Duplicates are not checked: a listener added twice is notified twice, and each
     * removeListener call drops one occurrence.
     */
    public void addListener(ILiveActivityLifecycleListener liveActivityLifecycleListener) {
        mLiveActivityLifecycleListeners.add(liveActivityLifecycleListener);
    }

    public void removeListener(ILiveActivityLifecycleListener liveActivityLifecycleListener) {
        mLiveActivityLifecycleListeners.remove(liveActivityLifecycleListener);
    }


    public boolean isAppForeground() {
        return mIsAppForeground;
    }

}
