/*
 * No-op implementation of IDownloadCallback in which every method ignores its arguments.
 * Subclasses override only the events they need, such as progress or taskEnd.
 */
package net.ralrivel.okdownload.util;

public class DownloadCallback implements IDownloadCallback {
    @Override
    public void taskStart(DownloadTask task) {
    }

    @Override
    public void retry(DownloadTask task, DownloadResumeFailedCause resumeFailedCause) {
    }

    @Override
    public void connected(DownloadTask task, int blockCount, long currentOffset, long totalLength) {
    }

    @Override
    public void progress(DownloadTask task, long currentOffset, long totalLength) {
    }

    @Override
    public void taskEnd(DownloadTask task, DownloadEndCause cause, Throwable realCause) {

    }
}
