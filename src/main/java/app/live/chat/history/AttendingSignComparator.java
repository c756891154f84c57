/*
 * Orders sign-in records by start time, later starts first, for sorting raw collections.
 */
package app.live.chat.history;

import java.util.Comparator;

import net.ralrivel.project.livesdk.entity.LiveAttendingSignDataEntity;

/**
 * Function:签到信息比较类（按开始时间倒序）
 *
 */
public class AttendingSignComparator implements Comparator {
    /**
     * Sorts sign-in records newest first by start time.
     */
    public AttendingSignComparator() {}

    @Override
    public int compare(Object lhs, Object rhs) {
        LiveAttendingSignDataEntity entity1 = (LiveAttendingSignDataEntity) lhs;
        LiveAttendingSignDataEntity entity2 = (LiveAttendingSignDataEntity) rhs;
        // Subtracts lhs start from rhs start, so lhs 100 and rhs 250 give 150 and rhs sorts ahead
        // of lhs.
        return (int) (entity2.getStartTime() - entity1.getStartTime());
    }
}
