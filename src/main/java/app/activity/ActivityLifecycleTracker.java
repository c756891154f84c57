/*
 * Turns the platform's activity lifecycle callbacks into overridable hooks plus app-level
 * foreground and background events. The constructor registers an anonymous callback object with
 * the Application. That object drops every event from child activities and forwards the rest to
 * delegate, which starts as this tracker. A count of started activities turns the first start into
 * onAppForeground, called before onActivityStarted, and turns the stop that brings the count back
 * to zero into onAppBackground, called before onActivityStopped. Subclasses override the empty
 * hooks they need.
 */
package app.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Activity管理类用于跟踪App所处的生命周期状态.下面是一些监听器,可用于自定义监听.
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Set by the field initializer before the constructor body runs, so the registered callbacks
     * already have a target; assigning another tracker redirects every forwarded event.
     */
    public ActivityLifecycleTracker delegate = this;

    /**
     * The callbacks registered at construction; unregistering them stops the hooks.
     */
    public Application.ActivityLifecycleCallbacks registered;

    public ActivityLifecycleTracker(final Application application) {

        // The tracker itself is never registered; only this inner object receives platform events,
        // and it is stored in registered.
        application.registerActivityLifecycleCallbacks(registered = new Application.ActivityLifecycleCallbacks() {

            /**
             * 已启动(显示)的Activity数,不包括子Activity
             */
            public int count = 0;

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (activity.isChild()) {
                    return;
                }
                delegate.onActivityCreated(activity, savedInstanceState);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (activity.isChild()) {
                    return;
                }
                // Example: A starts (count 1, foreground), B starts (2), A stops (1), B stops (0,
                // background); moving from one activity to another fires neither app event, since
                // the new one starts before the old one stops.
                ++count;
                if (count == 1) {
                    delegate.onAppForeground(application);
                }
                delegate.onActivityStarted(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (activity.isChild()) {
                    return;
                }
                delegate.onActivityResumed(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (activity.isChild()) {
                    return;
                }
                delegate.onActivityPaused(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (activity.isChild()) {
                    return;
                }
                --count;
                if (count == 0) {
                    delegate.onAppBackground(application);
                }
                delegate.onActivityStopped(activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                if (activity.isChild()) {
                    return;
                }
                delegate.onActivitySaveInstanceState(activity, outState);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity.isChild()) {
                    return;
                }
                delegate.onActivityDestroyed(activity);
            }
        });
    }

    /**
     * app进入前台时触发
     */
    public void onAppForeground(Application app) {

    }

    /**
     * app进入后台时触发
     */
    public void onAppBackground(Application app) {

    }

    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    public void onActivityStarted(Activity activity) {

    }

    public void onActivityResumed(Activity activity) {

    }

    public void onActivityPaused(Activity activity) {

    }

    public void onActivityStopped(Activity activity) {

    }

    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    public void onActivityDestroyed(Activity activity) {

    }
}
