package net.ralrivel.okdownload.core.cause;

/**
 * Describe where is task finish.
 */
public enum EndCause {

    /**
     * Each constant needs a matching case in DownloadEndCause.parse, else null.
     */
    COMPLETED,/// complete
    ERROR,/// error
    CANCELED,
    FILE_BUSY,
    SAME_TASK_BUSY,
    PRE_ALLOCATE_FAILED

}
