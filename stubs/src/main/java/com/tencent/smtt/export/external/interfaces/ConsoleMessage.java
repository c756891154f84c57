// Stand-in for the X5 WebView SDK (ConsoleMessage): a line a page wrote to its console.
package com.tencent.smtt.export.external.interfaces;

public class ConsoleMessage {

    private final String message;

    public ConsoleMessage(String message) {
        this.message = message;
    }

    public String message() {
        return message;
    }
}
