package net.ralrivel.okdownload.util;

import com.liulishuo.okdownload.StatusUtil;

/**
 * We use an enum to describe the relative download status of the current task.
 */
public enum DownloadStatus {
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
    IDLE,
    UNKNOWN;

    /**
     * Mirrors StatusUtil.Status by name. A null status throws NullPointerException at the switch;
     * an unmatched constant returns null.
     */
    public static DownloadStatus parse(StatusUtil.Status status) {
        switch (status) {
            case PENDING:
                return PENDING;
            case RUNNING:
                return RUNNING;
            case COMPLETED:
                return COMPLETED;
            case IDLE:
                return IDLE;
            case UNKNOWN:
                return UNKNOWN;
            default:
                return null;
        }
    }
}
