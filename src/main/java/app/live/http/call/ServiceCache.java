package app.live.http.call;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide registry shared across threads through a concurrent map keyed by string.
 */
public class ServiceCache {

    public static ConcurrentHashMap<String, HttpCallEntry> services = new ConcurrentHashMap<>();

}
