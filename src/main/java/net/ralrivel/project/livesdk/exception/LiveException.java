/*
 * Checked exception carrying an int error code beside its message, so callers can branch on
 * getCode instead of parsing the text.
 */
package net.ralrivel.project.livesdk.exception;

/**
 * 直播SDK异常：携带错误码与错误信息
 */
public class LiveException extends Exception {

    /**
     * 错误码
     */
    public int code;

    public LiveException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
