/*
 * Wraps the library's download task in this package's own types. The nested Builder forwards each
 * setting to a library builder, and two of the constructors pass fixed defaults straight to the
 * library. enqueue installs a listener that turns library callbacks into IDownloadCallback calls
 * carrying this wrapper, and records the wrapper in the static sTaskMap by URL so Downloader can
 * cancel it later. Status queries combine StatusUtil with the dispatcher's pending and running
 * checks.
 */
package net.ralrivel.okdownload.util;

import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.StatusUtil;
import com.liulishuo.okdownload.core.Util;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.dispatcher.DownloadDispatcher;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class DownloadTask implements IDownloadTask {

    // Enqueued tasks keyed by their URL.
    public static final WeakHashMap<String, DownloadTask> sTaskMap = new WeakHashMap<>();

    /**
     * The library task that every getter, cancel and enqueue call delegates to; each constructor
     * assigns it exactly once.
     */
    public final com.liulishuo.okdownload.DownloadTask mRealTask;

    /**
     * Optional display name set by callers; toString prefers it over the filename and the URL.
     */
    public String mTaskName = null;

    /**
     * Reached only through Builder.build, so the wrapper is created from an already configured
     * library builder.
     */
    private DownloadTask(com.liulishuo.okdownload.DownloadTask.Builder builder) {
        this.mRealTask = builder.build();
    }

    /**
     * Collects settings on a library builder; every setter forwards its argument unchanged and
     * returns this so calls can be chained before build.
     */
    public static class Builder {
        public final com.liulishuo.okdownload.DownloadTask.Builder mRealBuilder;

        /**
         * Each constructor uses the matching library builder constructor, so the target can be a
         * directory path with an optional filename, a File, or a Uri.
         */
        public Builder(@NonNull String url, @NonNull String directoryFile, @Nullable String filename) {
            mRealBuilder = new com.liulishuo.okdownload.DownloadTask.Builder(url, directoryFile, filename);
        }

        public Builder(@NonNull String url, @NonNull File directoryFile) {
            mRealBuilder = new com.liulishuo.okdownload.DownloadTask.Builder(url, directoryFile);
        }

        public Builder(@NonNull String url, @NonNull Uri uri) {
            mRealBuilder = new com.liulishuo.okdownload.DownloadTask.Builder(url, uri);
        }

        /**
         * Set whether need to pre-allocate the target file's length before start the task.
         *
         * @param preAllocateLength whether need to pre-allocate the target file's length before start
         *                          the task.
         */
        public Builder setPreAllocateLength(boolean preAllocateLength) {
            mRealBuilder.setPreAllocateLength(preAllocateLength);
            return this;
        }

        /**
         * Set the connection count.
         *
         * @param count the connection count
         */
        public Builder setConnectionCount(int count) {
            mRealBuilder.setConnectionCount(count);
            return this;
        }

        /**
         * Only allowed when the uri has the file scheme.
         */
        public Builder setFilenameFromResponse(@Nullable Boolean filenameFromResponse) {
            // The real builder throws IllegalArgumentException for a uri without the file scheme.
            mRealBuilder.setFilenameFromResponse(filenameFromResponse);
            return this;
        }


        public Builder setAutoCallbackToUIThread(boolean autoCallbackToUIThread) {
            mRealBuilder.setAutoCallbackToUIThread(autoCallbackToUIThread);
            return this;
        }

        public Builder setMinIntervalMillisCallbackProcess(int minIntervalMillisCallbackProcess) {
            mRealBuilder.setMinIntervalMillisCallbackProcess(minIntervalMillisCallbackProcess);
            return this;
        }

        public Builder setHeaderMapFields(Map<String, List<String>> headerMapFields) {
            mRealBuilder.setHeaderMapFields(headerMapFields);
            return this;
        }

        public Builder addHeader(String key, String value) {
            mRealBuilder.addHeader(key, value);
            return this;
        }

        public Builder setPriority(int priority) {
            mRealBuilder.setPriority(priority);
            return this;
        }

        /**
         * Set the download buffer size for read from the input stream.
         *
         * @param readBufferSize buffer size for read from the input stream
         */
        public Builder setReadBufferSize(int readBufferSize) {
            mRealBuilder.setReadBufferSize(readBufferSize);
            return this;
        }

        /**
         * Set the download buffer size for flush to filesystem.
         *
         * @param flushBufferSize buffer size for flush to filesystem.
         */
        public Builder setFlushBufferSize(int flushBufferSize) {
            mRealBuilder.setFlushBufferSize(flushBufferSize);
            return this;
        }

        /**
         * Set the maximum dirty bytes size for force fsync processing.
         *
         * @param syncBufferSize each buffer size for force fsync to filesystem.
         */
        public Builder setSyncBufferSize(int syncBufferSize) {
            mRealBuilder.setSyncBufferSize(syncBufferSize);
            return this;
        }

        /**
         * Set the interval millisecond for fsync the output file.
         *
         * @param syncBufferIntervalMillis interval millisecond for fsync the output file.
         */
        public Builder setSyncBufferIntervalMillis(int syncBufferIntervalMillis) {
            mRealBuilder.setSyncBufferIntervalMillis(syncBufferIntervalMillis);
            return this;
        }

        /**
         * The filename of the task.
         *
         * @param filename the filename for the downloading task
         */
        public Builder setFilename(@Nullable String filename) {
            mRealBuilder.setFilename(filename);
            return this;
        }

        /**
         * Whether the task will pass if it has already been completed.
         *
         * @param passIfAlreadyCompleted whether the task will pass if it has already been completed.
         */
        public Builder setPassIfAlreadyCompleted(boolean passIfAlreadyCompleted) {
            mRealBuilder.setPassIfAlreadyCompleted(passIfAlreadyCompleted);
            return this;
        }

        /**
         * Set the download task only can be execute by the wifi.
         *
         * @param wifiRequired whether the task can only be execute by the wifi
         */
        public Builder setWifiRequired(boolean wifiRequired) {
            mRealBuilder.setWifiRequired(wifiRequired);
            return this;
        }

        /**
         * Each call constructs a new wrapper, which in turn calls build on the same library
         * builder.
         */
        public DownloadTask build() {
            DownloadTask task = new DownloadTask(mRealBuilder);
            return task;
        }
    }

    /**
     * Builds a task for a Uri target. For a content uri the filename comes from the provider's
     * display-name column; otherwise it stays null. All other settings take the fixed defaults
     * below, the same as the File constructor.
     */
    public DownloadTask(@NonNull String url, @NonNull Uri uri) {
        String filename = null;
        // For a content uri the filename is taken from the provider's display name.
        if (Util.isUriContentScheme(uri)) {
            // Queries through the context held by OkDownload; a null cursor leaves filename null.
            Cursor cursor = OkDownload.with().context().getContentResolver()
                    .query(uri, null, null, null, null);
            if (cursor != null) {
                // The try/finally closes the cursor even if moving to a row or reading a column
                // throws.
                try {
                    cursor.moveToFirst();
                    int index = cursor.getColumnIndex( OpenableColumns.DISPLAY_NAME);
                    filename = cursor.getString(index);
                } finally {
                    cursor.close();
                }
            }
        }

        // Fixed defaults passed straight to the library constructor: a 4096-byte read buffer, a
        // 16384-byte flush buffer, a 65536-byte sync threshold, a 2000 ms sync interval and a 3000
        // ms minimum callback interval.
        int priority = 0;
        int readBufferSize = 4096;
        int flushBufferSize = 16384;
        int syncBufferSize = 65536;
        int syncBufferIntervalMillis = 2000;
        boolean autoCallbackToUIThread = true;
        int minIntervalMillis = 3000;
        Map<String, List<String>> headerMap = null;
        boolean passIfAlreadyCompleted = true;
        boolean wifiRequired = false;
        // These three wrapper values are passed as null, so no explicit value is given for them.
        Boolean filenameFromResponse = null;
        Integer connectionCount = null;
        Boolean preAllocateLength = null;
        // The arguments are positional, so their order must match the library constructor's
        // parameter list exactly.
        mRealTask = new com.liulishuo.okdownload.DownloadTask(
                url, uri,
                priority, readBufferSize, flushBufferSize,
                syncBufferSize, syncBufferIntervalMillis,
                autoCallbackToUIThread,
                minIntervalMillis, headerMap,
                filename, passIfAlreadyCompleted,
                wifiRequired, filenameFromResponse,
                connectionCount, preAllocateLength
        );
    }



    /**
     * Uses the same defaults as the Uri constructor, but the target is a File turned into a
     * file-scheme Uri, and the filename is passed as null.
     */
    public DownloadTask(@NonNull String url, @NonNull File file) {
        int priority = 0;
        int readBufferSize = 4096;
        int flushBufferSize = 16384;
        int syncBufferSize = 65536;
        int syncBufferIntervalMillis = 2000;
        boolean autoCallbackToUIThread = true;
        int minIntervalMillis = 3000;
        Map<String, List<String>> headerMap = null;
        String filename = null;
        boolean passIfAlreadyCompleted = true;
        boolean wifiRequired = false;
        Boolean filenameFromResponse = null;
        Integer connectionCount = null;
        Boolean preAllocateLength = null;
        Uri uri = Uri.fromFile(file);
        mRealTask = new com.liulishuo.okdownload.DownloadTask(
                url, uri,
                priority, readBufferSize, flushBufferSize,
                syncBufferSize, syncBufferIntervalMillis,
                autoCallbackToUIThread,
                minIntervalMillis, headerMap,
                filename, passIfAlreadyCompleted,
                wifiRequired, filenameFromResponse,
                connectionCount, preAllocateLength
        );
    }

    /**
     * Unlike the other two public constructors, this one goes through the library Builder, so the
     * builder's own defaults apply instead of the fixed values above.
     */
    public DownloadTask(@NonNull String url, @NonNull String directoryFile, @Nullable String filename) {
        super();
        mRealTask = new com.liulishuo.okdownload.DownloadTask.Builder(url, directoryFile,filename).build();
    }

    public String getTaskName(){ return mTaskName; }
    public void setTaskName(String name){ this.mTaskName = name; }

    /**
     * The tag lives on the library task; Downloader.cancel compares against it with equals.
     */
    public Object getTag(){ return mRealTask.getTag(); }
    public void setTag(Object tag){ mRealTask.setTag(tag); }

    /**
     * @see #getFile()
     */
    public String getFilename(){ return mRealTask.getFilename(); }

    /**
     * @return resource URL
     */
    public String getUrl() {
        return mRealTask.getUrl();
    }


    public File getFile(){ return mRealTask.getFile(); }

    /**
     * Cancels the library task. The wrapper stays in sTaskMap until taskEnd runs with a non-null
     * callback.
     */
    public void cancel(){ mRealTask.cancel(); }

    /**
     * Starts from StatusUtil's answer. Unless that answer is COMPLETED, the dispatcher overrides
     * it with PENDING if the task is queued, or else RUNNING if the task is active; otherwise
     * StatusUtil's value is kept. Example: if StatusUtil reports IDLE while the dispatcher still
     * holds the task in its queue, the result is PENDING.
     */
    public DownloadStatus getDownloadStatus() {
        StatusUtil.Status realStatus;
        realStatus = StatusUtil.getStatus(mRealTask);
        if (realStatus != StatusUtil.Status.COMPLETED) {
            DownloadDispatcher dispatcher;
            dispatcher = OkDownload.with().downloadDispatcher();
            // Queued on the dispatcher means pending, otherwise check whether it is running.
            if (dispatcher.isPending(mRealTask)) {
                realStatus = StatusUtil.Status.PENDING;
            } else if (dispatcher.isRunning(mRealTask)) {
                realStatus = StatusUtil.Status.RUNNING;
            }
        }

        // parse maps by name, so IDLE and UNKNOWN pass through unchanged.
        return DownloadStatus.parse(realStatus);
    }

    /**
     * Registers this wrapper in sTaskMap under its URL, installs an adapter listener, and only
     * then hands the library task to the dispatcher. A null callback is allowed and silences every
     * event.
     */
    public void enqueue(final IDownloadCallback callback) {
        // A second wrapper with the same URL overwrites the first entry, so cancel by tag then
        // reaches only the latest one. Keys are weakly held, so an entry can also vanish once
        // nothing else references that URL string.
        sTaskMap.put(this.getUrl(), this);

        // replaceListener discards any listener set earlier on the library task. Each callback
        // passes this wrapper, not the library task, to the caller.
        mRealTask.replaceListener(new DownloadListener1() {
            @Override
            public void taskStart(@NonNull com.liulishuo.okdownload.DownloadTask task, @NonNull Listener1Assist.Listener1Model info) {
                if (callback != null) {
                    callback.taskStart(DownloadTask.this);
                }
            }

            @Override
            public void retry(@NonNull com.liulishuo.okdownload.DownloadTask task, @NonNull ResumeFailedCause cause) {
                if (callback != null) {
                    // parse returns null for a constant it has no case for, so the caller may
                    // receive a null cause.
                    DownloadResumeFailedCause realCause = DownloadResumeFailedCause.parse(cause);
                    callback.retry(DownloadTask.this, realCause);
                }
            }

            @Override
            public void connected(@NonNull com.liulishuo.okdownload.DownloadTask task, int blockCount, long currentOffset, long totalLength) {
                if (callback != null) {
                    callback.connected(DownloadTask.this, blockCount, currentOffset, totalLength);
                }
            }

            @Override
            public void progress(@NonNull com.liulishuo.okdownload.DownloadTask task, long currentOffset, long totalLength) {
                if (callback != null) {
                    callback.progress(DownloadTask.this, currentOffset, totalLength);
                }
            }

            @Override
            public void taskEnd(@NonNull com.liulishuo.okdownload.DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull Listener1Assist.Listener1Model info) {
                if (callback != null) {
                    DownloadEndCause realCause1 = DownloadEndCause.parse(cause);
                    // The entry leaves sTaskMap here, before the caller is told, and only in this
                    // non-null-callback branch.
                    sTaskMap.remove(DownloadTask.this.getUrl());
                    // realCause is the library's exception, which the listener signature allows to
                    // be null.
                    callback.taskEnd(DownloadTask.this, realCause1, realCause);
                }
            }
        });

        // Dispatch comes last so the map entry and the listener exist before any callback can
        // fire.
        DownloadDispatcher dispatcher = OkDownload.with().downloadDispatcher();
        dispatcher.enqueue(mRealTask);

    }

    @Override
    public @NonNull
    String toString(){
        // Falls back from the task name to the filename to the URL's last path segment. Example:
        // with no name or filename, a URL ending in /files/a.zip gives a.zip, while a URL ending
        // in a slash, or with no slash at all, gives an empty string.
        String ret = "";
        if (mTaskName != null){
            ret = mTaskName;
        }else if (mRealTask.getFilename() != null){
            ret = mRealTask.getFilename();
        }else if (mRealTask.getUrl().contains("/")){
            ret = mRealTask.getUrl().substring(mRealTask.getUrl().lastIndexOf("/") + 1);
        }

        return ret;
    }
}
