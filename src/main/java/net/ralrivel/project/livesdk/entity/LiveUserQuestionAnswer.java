package net.ralrivel.project.livesdk.entity;

/**
 * 用户题目作答实体
 */
public class LiveUserQuestionAnswer extends LiveBaseEntity {
}
