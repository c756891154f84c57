package net.ralrivel.okdownload.core.exception;

import java.io.IOException;

/**
 * The exception raised when the task may only be downloaded on the wifi network type.
 */
public class NetworkPolicyException extends IOException {
    /**
     * Message is fixed; the exception carries no task or network details.
     */
    public NetworkPolicyException() {
        super("Only allows downloading this task on the wifi network type!");
    }
}
