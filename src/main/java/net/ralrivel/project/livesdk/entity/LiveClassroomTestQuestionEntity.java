/*
 * Payload that wraps one classroom test question under testingSheetQuestion, so the question can
 * travel as the businessData of a message.
 */
package net.ralrivel.project.livesdk.entity;

/**
 * 课堂测试实体
 */
public class LiveClassroomTestQuestionEntity extends LiveBusinessDataEntity
{
    /**
     * 课堂测试题目实体
     */
    public LiveClassroomTestQuestionDataEntity testingSheetQuestion;

    public LiveClassroomTestQuestionDataEntity getTestingSheetQuestion()
    {
        return testingSheetQuestion;
    }

    public void setTestingSheetQuestion(LiveClassroomTestQuestionDataEntity testingSheetQuestion)
    {
        this.testingSheetQuestion = testingSheetQuestion;
    }
}
