package net.ralrivel.project.livesdk.entity;

/**
 * 课堂测验题目数据实体
 */
public class LiveClassroomTestQuestionDataEntity extends LiveBaseEntity {
}
