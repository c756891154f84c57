/*
 * Orders LivePointDataEntity items by ascending action time, casting the long difference to int:
 * times 1000 and 400 give 600, so 1000 sorts after 400. PointListCallback sorts with it.
 */
package app.live.chat.history;

import java.util.Comparator;

import net.ralrivel.project.livesdk.entity.LivePointDataEntity;

public class PointTimeComparator implements Comparator {
    public PointTimeComparator(PointListCallback callback) {}

    @Override
    public int compare(Object lhs, Object rhs) {
        LivePointDataEntity lhsEntity = (LivePointDataEntity) lhs;
        LivePointDataEntity rhsEntity = (LivePointDataEntity) rhs;
        return (int) (lhsEntity.getActionTime() - rhsEntity.getActionTime());
    }
}
