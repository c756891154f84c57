package app.download.listener;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.atomic.AtomicLong;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import net.ralrivel.okdownload.core.cause.EndCause;
import net.ralrivel.okdownload.core.cause.ResumeFailedCause;

/**
 * 监听下载任务
 */
public class DownloadListener implements ListenerBase, InfoStore.InfoFactory<DownloadListener.TaskInfo> {
    /**
     * 回调函数集合
     */
    public Callback callback;
    /**
     * 任务集
     */
    public final InfoStore<TaskInfo> infoStore = new InfoStore<>(DownloadListener.this);

    /**
     * 单个任务的进度信息
     */
    public static class TaskInfo implements InfoStore.StoredInfo {
        /**
         * Fields describe one task. The Boolean flags use null to mean "not yet known", which lets
         * restoreFrom tell unset apart from false.
         */
        public final int taskId;
        public int blockCount;
        public long totalLength;
        /**
         * Atomic, so progress can be added and read across threads without a lock.
         */
        public final AtomicLong bytesDone = new AtomicLong();
        public Boolean resumable;
        public Boolean ready;
        public volatile Boolean active;

        public TaskInfo(int taskId) {
            this.taskId = taskId;
        }

        /**
         * Copies size and progress from a breakpoint. Flags that are already set keep their value;
         * only null flags get defaults.
         */
        public void restoreFrom(@NonNull BreakpointInfo breakpointInfo) {
            blockCount = breakpointInfo.getBlockCount();
            totalLength = breakpointInfo.getTotalLength();
            bytesDone.set(breakpointInfo.getTotalOffset());

            if (ready == null) ready = false;
            // Resumable only if the breakpoint already holds bytes. For example, 0 bytes done
            // gives false and 4096 gives true.
            if (resumable == null) resumable = bytesDone.get() > 0;
            if (active == null) active = true;
        }
    }

    /**
     * 创建任务信息
     * @param id 任务ID
     * @return 任务信息
     */
    public InfoStore.StoredInfo createInfo(int id) {
        // InfoStore calls this through a cast to DownloadListener, so every entry it stores is a
        // TaskInfo.
        return new TaskInfo(id);
    }

    /**
     * 回调函数集合
     */
    public interface Callback {

        /**
         * 任务开始的地方
         * @param task 任务
         * @param taskInfo 任务信息
         */
        void taskStart(@NonNull DownloadTask task, @NonNull TaskInfo taskInfo);

        /**
         * 重试机制
         * @param task 任务
         * @param cause 原因
         */
        void retry(@NonNull DownloadTask task, @NonNull ResumeFailedCause cause);

        /**
         * 连接的时候
         * @param task 任务
         * @param blockCount 分块数
         * @param currentOffset 当前偏移
         * @param totalLength 总长度
         */
        void connected(@NonNull DownloadTask task, @IntRange(from = 0) int blockCount, @IntRange(from = 0) long currentOffset, @IntRange(from = 0) long totalLength);

        /**
         * 进度
         * @param task 任务
         * @param currentOffset 当前偏移
         * @param totalLength 总长度
         */
        void progress(@NonNull DownloadTask task, @IntRange(from = 0) long currentOffset, @IntRange(from = 0) long totalLength);

        /**
         * 结束的时候
         * @param task 任务
         * @param cause 原因
         * @param realCause 失败原因
         * @param model 任务信息
         */
        void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull TaskInfo model);
    }
}
