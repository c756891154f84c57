/*
 * IOException subtype that carries only the given detail message.
 */
package net.ralrivel.okdownload.core.exception;

import java.io.IOException;

public class RetryException extends IOException {
    public RetryException(String detailMessage) {
        super(detailMessage);
    }
}
