package net.ralrivel.project.livesdk.network.http.config;

/**
 * 配置基类
 */
public abstract class LiveConfig {
}
