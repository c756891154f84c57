/*
 * Captures the provider's context into the static appContext when Android creates the provider, so
 * code without its own Context can reach it. Every query, type, insert, delete and update method
 * does nothing and returns null or 0. Android creates content providers before
 * Application.onCreate runs, so appContext is set early in process start-up.
 */
package net.ralrivel.okdownload;

import android.annotation.SuppressLint;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class OkDownloadProvider extends ContentProvider {

    /**
     * Static so that any class can read it without being handed a Context; the lint suppression
     * covers holding a Context in a static field.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;

    @Override
    public boolean onCreate() {

        appContext = getContext();

        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] strings, @Nullable String s,
                        @Nullable String[] strings1, @Nullable String s1) {
        return null;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues contentValues) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String s, @Nullable String[] strings) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues contentValues, @Nullable String s,
                      @Nullable String[] strings) {
        return 0;
    }
}
