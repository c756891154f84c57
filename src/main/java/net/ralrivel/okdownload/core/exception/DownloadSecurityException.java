/*
 * IOException subtype for security-related download failures, carrying only a message.
 */
package net.ralrivel.okdownload.core.exception;

import java.io.IOException;

public class DownloadSecurityException extends IOException {

    public DownloadSecurityException(String detailMessage) {
        super(detailMessage);
    }

}
