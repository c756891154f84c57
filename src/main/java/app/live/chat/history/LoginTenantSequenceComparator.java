/*
 * Orders login tenant entities by sequence number, smallest first, for sorting raw collections.
 */
package app.live.chat.history;

import java.util.Comparator;

import net.ralrivel.project.livesdk.entity.LiveLoginTenantDataEntity;

/**
 * Function:直播登录机构队列排序
 *
 */
public class LoginTenantSequenceComparator implements Comparator {
    /**
     * Sorts tenants in ascending sequence order.
     */
    public LoginTenantSequenceComparator() {}

    @Override
    public int compare(Object o1, Object o2) {
        LiveLoginTenantDataEntity entity1 = (LiveLoginTenantDataEntity) o1;
        LiveLoginTenantDataEntity entity2 = (LiveLoginTenantDataEntity) o2;
        // Sequence 3 against 7 gives -4, so the tenant with 3 comes first; equal sequences return
        // zero and keep their relative order.
        return entity1.getSequence() - entity2.getSequence();
    }
}
