/*
 * Raw Comparator that casts both arguments to LivePointDataEntity and orders them by action time,
 * earliest first.
 */
package livesdk.core.replay.init;

import java.util.Comparator;

import net.ralrivel.project.livesdk.entity.LivePointDataEntity;

/**
 * 创建PointList Time Comparator 用于排序
 * 
 */
public class PointTimeComparator implements Comparator {

	/**
	 * 按时间从小到大顺序
	 */
	@Override
	public int compare(Object arg0, Object arg1) {
		LivePointDataEntity point0 = (LivePointDataEntity) arg0;
		LivePointDataEntity point1 = (LivePointDataEntity) arg1;
		// Action times 1000 and 2500 give -1500, so the first point sorts earlier.
		return (int) (point0.getActionTime() - point1.getActionTime());
	}

	public PointTimeComparator(PointListCallback pointListCallback) {
		super();
	}

}
