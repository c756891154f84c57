/*
 * Keeps the HTTP response code that could not be handled in a public final field and a getter; the
 * offset argument appears only in the message.
 */
package net.ralrivel.okdownload.core.exception;

import java.io.IOException;

/**
 * This exception raised when the response code can't be handled.
 */
public class ServerCanceledException extends IOException {

    public final int responseCode;

    public ServerCanceledException(int responseCode, long contentLength) {
        super("Response code can't handled on internal " + responseCode
                + " with current offset " + contentLength);

        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
