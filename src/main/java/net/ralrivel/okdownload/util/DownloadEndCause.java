/*
 * Mirrors the library EndCause so callers of this package need not import library types. parse
 * maps each library constant to the value with the same name here. A constant without a case
 * returns null, and a null argument throws NullPointerException at the switch.
 */
package net.ralrivel.okdownload.util;

import com.liulishuo.okdownload.core.cause.EndCause;

public enum DownloadEndCause {

    /**
     * complete
     */
    COMPLETED,

    /**
     * error
     */
    ERROR,

    CANCELED,

    FILE_BUSY,

    SAME_TASK_BUSY,

    PRE_ALLOCATE_FAILED

    ;

    public static DownloadEndCause parse(EndCause cause) {
        switch (cause) {
            case COMPLETED:
                return COMPLETED;
            case ERROR:
                return ERROR;
            case CANCELED:
                return CANCELED;
            case FILE_BUSY:
                return FILE_BUSY;
            case SAME_TASK_BUSY:
                return SAME_TASK_BUSY;
            case PRE_ALLOCATE_FAILED:
                return PRE_ALLOCATE_FAILED;
            default:
                return null;
        }
    }

}
