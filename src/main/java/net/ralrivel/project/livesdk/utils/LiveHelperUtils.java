/*
 * Hands the Application to LiveFileUtils, Logger and LiveToastUtils, in that order, through one
 * static call.
 */
package net.ralrivel.project.livesdk.utils;

import android.app.Application;

import net.ralrivel.project.livesdk.log.Logger;

public class LiveHelperUtils {
    public static void init(Application application) {
        LiveFileUtils.init(application);
        Logger.init(application);
        LiveToastUtils.init(application);
    }
}
