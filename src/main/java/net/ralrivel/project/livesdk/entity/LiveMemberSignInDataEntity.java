package net.ralrivel.project.livesdk.entity;

/**
 * 成员签到数据实体
 */
public class LiveMemberSignInDataEntity extends LiveBaseEntity {
}
