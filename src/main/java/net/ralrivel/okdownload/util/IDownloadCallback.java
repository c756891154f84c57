package net.ralrivel.okdownload.util;

/**
 * The events of a download, in this package's types; DownloadTask.enqueue passes each event of
 * the underlying OkDownload task on to it.
 */
public interface IDownloadCallback {

    /**
     * Implementations must handle a null task in taskEnd, so code shared with the other methods
     * cannot assume a task exists.
     */
    void taskStart(DownloadTask task);

    void retry(DownloadTask task, DownloadResumeFailedCause resumeFailedCause);

    void connected(DownloadTask task, int blockCount, long currentOffset, long totalLength);

    void progress(DownloadTask task, long currentOffset, long totalLength);

    /**
     * task is null when Downloader.download cannot create its temp file.
     */
    void taskEnd(DownloadTask task, DownloadEndCause cause, Throwable realCause);
}
