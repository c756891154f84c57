package net.ralrivel.project.livesdk.network.http.config;

/**
 * The http config
 */
public class HttpConfig extends LiveConfig {
}
