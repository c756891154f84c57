/*
 * Static wrappers that send receiver registration and broadcasts through LocalBroadcastManager, so
 * the intents stay inside this app's process.
 */
package net.ralrivel.project.livesdk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class LiveLocalBroadcastUtil {

    public static void registerReceiver(@NonNull Context context, @NonNull BroadcastReceiver receiver, @NonNull IntentFilter filter) {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    /**
     * Pass the same receiver instance that was registered; it is removed from every filter it was
     * registered with.
     */
    public static void unregisterReceiver(@NonNull Context context, @NonNull BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    public static void sendBroadcast(@NonNull Context context,@NonNull Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Unlike sendBroadcast, which queues the intent, this one dispatches to any matching receivers
     * before returning.
     */
    public static void sendBroadcastSync(@NonNull Context context,@NonNull Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcastSync(intent);
    }
}
