package net.ralrivel.okdownload;

/**
 * We use an enum to describe the relative download status of the current task.
 */
public enum TaskStatus {
    /**
     * The task is pending.
     */
    PENDING,
    /**
     * The task is running.
     */
    RUNNING,
    /**
     * The task is completed.
     */
    COMPLETED,
    /**
     * Any constant added here needs a case in DownloadStatus.parse.
     */
    IDLE,
    /**
     * Declaration order sets ordinal(), so inserting a constant before this one changes its
     * ordinal.
     */
    UNKNOWN
}
