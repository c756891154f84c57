package net.ralrivel.project.livesdk.entity;

/**
 * 发布抽奖结果实体
 */
public class LivePublishLotteryResultEntity extends LiveBaseEntity {
}
