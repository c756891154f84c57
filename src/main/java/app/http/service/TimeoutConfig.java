/*
 * Holds connect, read and write timeouts, all three measured in the single timeUnit passed with
 * them.
 */
package app.http.service;

import java.util.concurrent.TimeUnit;

public class TimeoutConfig {

    public int connectTimeout;
    public int readTimeout;
    public int writeTimeout;
    public TimeUnit timeUnit;

    public TimeoutConfig(int connectTimeout,
                         int readTimeout,
                         int writeTimeout,
                         TimeUnit timeUnit) {

        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.writeTimeout = writeTimeout;
        this.timeUnit = timeUnit;
    }
}
