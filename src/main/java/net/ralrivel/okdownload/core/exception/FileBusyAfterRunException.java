/*
 * IOException with a fixed message; SIGNAL is one shared instance of an anonymous subclass, reused
 * wherever this condition is raised.
 */
package net.ralrivel.okdownload.core.exception;

import java.io.IOException;

public class FileBusyAfterRunException extends IOException {
    // Shared instance used as a signal.
    public static final FileBusyAfterRunException SIGNAL = new FileBusyAfterRunException() {};

    public FileBusyAfterRunException() {
        super("File busy after run");
    }
}
