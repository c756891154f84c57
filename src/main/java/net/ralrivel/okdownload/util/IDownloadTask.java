package net.ralrivel.okdownload.util;

/**
 * A download that callers handle through this package's types only (see DownloadTask).
 */
public interface IDownloadTask {
}
