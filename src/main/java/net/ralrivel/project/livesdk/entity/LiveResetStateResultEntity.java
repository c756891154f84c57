package net.ralrivel.project.livesdk.entity;

/**
 * 重置状态消息实体
 */
public class LiveResetStateResultEntity extends LiveBusinessDataEntity {
}
