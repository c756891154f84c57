/*
 * Keeps one progress record per download task, keyed by task id: the first record created sits in
 * the primary slot and later ones go into a SparseArray. getOrCreate builds a record through the
 * factory, fills it from breakpoint data when that is given, and stores it. get checks primary,
 * then the map, and creates a record only when enabled is true. remove takes the record out of
 * wherever it is held, or builds an unstored one if none exists. Reads and writes of primary
 * happen under the store's own lock.
 */
package app.download.listener;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;

/**
 * 用于存储在任务活动期间更改的数据
 * @param <T> 任务对象
 */
public class InfoStore<T extends InfoStore.StoredInfo> implements ListenerBase {
    public final InfoFactory<T> factory;
    public final SparseArray<T> infoMap = new SparseArray<>();
    /**
     * Tri-state flag where null counts as disabled, as isEnabled shows.
     */
    public Boolean enabled;

    /**
     * Volatile so that reads made outside the lock see the latest record; remove clears it, and
     * the next getOrCreate fills it again.
     */
    public volatile T primary;

    public InfoStore(InfoFactory<T> factory) {
        this.factory = factory;
    }

    public boolean isEnabled() {
        return enabled != null && enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @NonNull
    public T getOrCreate(@NonNull DownloadTask task, @Nullable BreakpointInfo info) {
        // Builds a new record on every call; it takes the primary slot if that is free, otherwise
        // it is put in the map under the task id and replaces any earlier entry.
        final T ret = (T) ((DownloadListener) factory).createInfo(task.getId());
        synchronized (this) {
            if (primary == null) {
                primary = ret;
            } else {
                infoMap.put(task.getId(), ret);
            }

            if (info != null) {
                // 从BreakpointInfo中恢复数据到ret
                ((DownloadListener.TaskInfo) ret).restoreFrom(info);
            }
        }
        return ret;
    }

    @Nullable
    public T get(@NonNull DownloadTask task, @Nullable BreakpointInfo info) {
        final T ret;
        synchronized (this) {
            // Primary counts only when its taskId equals this task's id; otherwise the map is
            // searched, and that lookup runs outside the lock.
            ret = primary != null && ((DownloadListener.TaskInfo) primary).taskId == task.getId() ? primary : null;
        }
        T realInfo = ret == null ? infoMap.get(task.getId()) : ret;

        // When nothing is stored and the store is disabled, null is returned.
        if (realInfo == null && isEnabled()) {
            return getOrCreate(task, info);
        }

        return realInfo;
    }

    @NonNull
    public T remove(@NonNull DownloadTask task, @Nullable BreakpointInfo info) {
        T ret;
        synchronized (this) {
            ret = primary != null && ((DownloadListener.TaskInfo) primary).taskId == task.getId() ? primary : null;
            if (ret != null) {
                primary = null;
            } else {
                ret = infoMap.get(task.getId());
                infoMap.remove(task.getId());
            }
        }

        // The result is never null: with no stored record, a fresh one is built and restored from
        // the breakpoint info if given, but it is not stored.
        if (ret == null) {
            ret = (T) ((DownloadListener) factory).createInfo(task.getId());
            if (info != null) {
                ((DownloadListener.TaskInfo) ret).restoreFrom(info);
            }
        }
        return ret;
    }

    public interface StoredInfo {
    }

    /**
     * 创建任务信息的工厂
     */
    public interface InfoFactory<T extends StoredInfo> {
    }
}
