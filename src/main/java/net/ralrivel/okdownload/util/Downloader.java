/*
 * Static entry points that build DownloadTask wrappers for a URL and target file, enqueue them
 * with one callback, query their status, and cancel them through DownloadTask.sTaskMap. Calls made
 * without a file create a new temporary file each time.
 */
package net.ralrivel.okdownload.util;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public class Downloader {

    public static DownloadTask download(String url, IDownloadCallback callback){
        try {
            // If creating the temp file fails, the callback gets taskEnd with a null task and
            // ERROR, and null is returned, so the callback must be non-null.
            File tempFile = File.createTempFile("samplelivefile_",".txt");
            DownloadTask task = new DownloadTask(url, tempFile);
            Downloader.download(task,callback);
            return task;
        } catch (IOException e) {
            callback.taskEnd(null,DownloadEndCause.ERROR, e);
            return null;
        }
    }

    public static DownloadTask download(String url, File tempFile, IDownloadCallback callback){
        DownloadTask task = new DownloadTask(url, tempFile);
        Downloader.download(task,callback);
        return task;
    }

    public static DownloadTask download(DownloadTask task, IDownloadCallback callback){
        Downloader.download(new DownloadTask[]{task},callback);
        return task;
    }

    /**
     * Enqueues each task in array order with the same callback and returns the same array.
     */
    public static DownloadTask[] download(DownloadTask[] tasks, IDownloadCallback callback){
        for (DownloadTask task : tasks) {
            task.enqueue(callback);
        }
        return tasks;
    }

    /**
     * Builds a throwaway task on a new temp file just to query its status; any exception yields
     * null.
     */
    public static DownloadStatus getDownloadStatus(String url){
        DownloadStatus status = null;
        try {
            File tempFile = File.createTempFile("samplelivefile_",".txt");
            DownloadTask task = new DownloadTask(url, tempFile);
            status = task.getDownloadStatus();
        } catch (Exception e) {
        }
        return status;
    }

    public static DownloadStatus getDownloadStatus(String url, File tempFile){
        DownloadStatus status = null;
        try {
            DownloadTask task = new DownloadTask(url, tempFile);
            status = task.getDownloadStatus();
        } catch (Exception e) {
        }
        return status;
    }

    public static void cancel(@NonNull Object tag){
        for (Map.Entry<String, DownloadTask> entry : DownloadTask.sTaskMap.entrySet()) {
            try {
                // Matches tags with equals, and a failure on one entry is swallowed so the loop
                // continues. Cancelled tasks stay in the map until their end callback removes
                // them.
                if (tag.equals(entry.getValue().getTag()))
                    entry.getValue().cancel();
            } catch (Exception e) { }
        }
    }

    public static void cancelAll(){
        for (Map.Entry<String, DownloadTask> entry : DownloadTask.sTaskMap.entrySet()) {
            try {
                entry.getValue().cancel();
            } catch (Exception e) { }
        }
        // Empties the map right after cancelling, without waiting for end callbacks.
        DownloadTask.sTaskMap.clear();
    }
}
