/*
 * Wraps one app-private SharedPreferences file in a static instance that init creates and get
 * returns. It offers boolean reads and writes.
 */
package net.ralrivel.project.livesdk.cache.sharedpreference;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 直播SDK本地键值存储（基于 Android SharedPreferences），需先调用 init
 */
public class LiveSharedPreference {

    /**
     * 存储文件名
     */
    public static final String PREFERENCE_NAME = "live_sdk_preference";

    /**
     * The instance is replaced on each init, and it stays null until the first init, so get()
     * before init gives null.
     */
    public static LiveSharedPreference instance;

    public SharedPreferences preferences;

    public LiveSharedPreference(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * 初始化存储
     */
    public static synchronized void init(Application application) {
        // Calling init again makes a new wrapper over the same named file.
        instance = new LiveSharedPreference(application.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE));
    }

    /**
     * 获取存储实例，未初始化时为 null
     */
    public static LiveSharedPreference get() {
        return instance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        // Returns defValue when the key has never been written.
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply() updates the in-memory values at once and writes to disk in the background.
        preferences.edit().putBoolean(key, value).apply();
    }
}
