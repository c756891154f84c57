/*
 * Wrapper copy of the library's resume-failure reasons, handed to IDownloadCallback.retry so
 * callers need not import library types. Its constants match the library's by name and declaration
 * order.
 */
package net.ralrivel.okdownload.util;

import com.liulishuo.okdownload.core.cause.ResumeFailedCause;

/**
 * The cause which why not resume.
 */
public enum DownloadResumeFailedCause {

    INFO_DIRTY,
    FILE_NOT_EXIST,
    OUTPUT_STREAM_NOT_SUPPORT,
    RESPONSE_ETAG_CHANGED,
    RESPONSE_PRECONDITION_FAILED,
    RESPONSE_CREATED_RANGE_NOT_FROM_0,
    RESPONSE_RESET_RANGE_NOT_FROM_0,
    CONTENT_LENGTH_CHANGED

    ;

    /**
     * Maps by name. A null cause throws NullPointerException at the switch, and a constant without
     * a case returns null. A new library constant needs both a constant and a case here.
     */
    public static DownloadResumeFailedCause parse(ResumeFailedCause cause) {
        switch (cause) {
            case INFO_DIRTY:
                return INFO_DIRTY;
            case FILE_NOT_EXIST:
                return FILE_NOT_EXIST;
            case OUTPUT_STREAM_NOT_SUPPORT:
                return OUTPUT_STREAM_NOT_SUPPORT;
            case RESPONSE_ETAG_CHANGED:
                return RESPONSE_ETAG_CHANGED;
            case RESPONSE_PRECONDITION_FAILED:
                return RESPONSE_PRECONDITION_FAILED;
            case RESPONSE_CREATED_RANGE_NOT_FROM_0:
                return RESPONSE_CREATED_RANGE_NOT_FROM_0;
            case RESPONSE_RESET_RANGE_NOT_FROM_0:
                return RESPONSE_RESET_RANGE_NOT_FROM_0;
            case CONTENT_LENGTH_CHANGED:
                return CONTENT_LENGTH_CHANGED;
            default:
                return null;
        }
    }

}
