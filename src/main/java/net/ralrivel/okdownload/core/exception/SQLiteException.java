package net.ralrivel.okdownload.core.exception;

import java.io.IOException;

/**
 * The exception raised by the database has a problem.
 */
public class SQLiteException extends IOException {

    /**
     * Unlike android.database.sqlite.SQLiteException, this one is a checked IOException.
     */
    public SQLiteException(String detailMessage) {
        super(detailMessage);
    }
}
