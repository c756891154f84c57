/*
 * Drives a replay whiteboard page over a JS bridge and keeps it in step with media playback.
 * ReplayBridgeCallback flips ready and loaded as the page reports them. dispatchBoardData waits
 * for ready by retrying on the SDK handler, then deliverBoardData sends the recorded board data
 * and notifies listeners. Progress callbacks need both flags, drop repeated seconds and forward
 * the time as HandleBoardFromNative messages. release sends ClassIsOver or QuitBoardGroup, frees
 * the view and bridge, invalidates pending retries and resets progress state.
 */
package app.live.board;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import common.util.log.report.ErrorReporter;
import net.ralrivel.project.livesdk.core.component.board.dictionary.LiveBoardInteractiveTypeEnum;
import net.ralrivel.project.livesdk.core.component.board.param.LiveReplayBoardInitParam;
import net.ralrivel.project.livesdk.core.component.board.view.LiveReplayBoardView;
import net.ralrivel.project.livesdk.core.live.listener.ILiveBoardListener;
import net.ralrivel.project.livesdk.dictionary.LiveBooleanEnum;
import net.ralrivel.project.livesdk.global.LiveSdkAppContext;
import net.ralrivel.project.livesdk.jsbridge.IJsBridge;
import net.ralrivel.project.livesdk.jsbridge.entity.JsBridgeAppReplayDataEntity;
import net.ralrivel.project.livesdk.jsbridge.entity.JsBridgeSendBaseBusinessDataEntity;
import net.ralrivel.project.livesdk.jsbridge.entity.JsBridgeSynchronizeBoardDataEntity;
import net.ralrivel.project.livesdk.log.Logger;
import net.ralrivel.project.livesdk.utils.LiveGsonUtils;

/**
 * 回放白板控制器
 *
 */
public class ReplayBoardController {
    /**
     * 上下文
     * */
    public Context context;
    /**
     * 回放白板视图
     * */
    public LiveReplayBoardView replayView;
    /**
     * JS通信桥
     * */
    public IJsBridge jsBridge;
    /**
     * 回放白板初始化参数
     * */
    public LiveReplayBoardInitParam initParam;
    /**
     * 业务事件回调
     * */
    public List<WeakReference<ILiveBoardListener>> listeners = new ArrayList<>();

    /**
     * Last second forwarded to the page. A value of -1 means nothing has been synced since
     * construction or clearData, which makes the next progress call a first sync.
     */
    public long lastSecond = -1;

    public String boardUrl;

    /**
     * Set true by ReplayBridgeCallback on BoardReadyForNative and false by clearData. It is
     * volatile so handler retries and progress callbacks on other threads see each write.
     */
    public volatile boolean ready = false;
    /**
     * Set on BoardLoadSuccess. Progress sync waits for it, but data dispatch does not.
     */
    public volatile boolean loaded = false;

    /**
     * Bumped by release so retries scheduled before it stop rescheduling.
     */
    private volatile int dispatchGeneration = 0;
    
    public ReplayBoardController(Context context) {
        this.context = context;
    }
    
    /**
     * A live entry equal to the listener makes this a no-op; otherwise a new weak reference is
     * appended, so the caller must keep the listener strongly reachable.
     */
    public void addListener(ILiveBoardListener listener) {
        try {
            if (listeners != null && !listeners.isEmpty()) {
                for (WeakReference<ILiveBoardListener> weakReference : listeners) {
                    ILiveBoardListener refListener = weakReference.get();
                    if (refListener != null && refListener.equals(listener)) {
                        return;
                    }
                }
            }
            if (listeners != null) {
                WeakReference<ILiveBoardListener> weakReference = new WeakReference<>(listener);
                listeners.add(weakReference);
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }
    
    /**
     * Removes the first live entry equal to the listener and stops; cleared references stay in the
     * list.
     */
    public void removeListener(ILiveBoardListener listener) {
        try {
            if (listeners != null && !listeners.isEmpty()) {
                for (Iterator<WeakReference<ILiveBoardListener>> iterator = listeners.iterator(); iterator.hasNext(); ) {
                    WeakReference<ILiveBoardListener> weakReference = iterator.next();
                    ILiveBoardListener refListener = weakReference.get();
                    if (refListener != null && refListener.equals(listener)) {
                        iterator.remove();
                        return;
                    }
                }
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * Reloads the page only; ready, loaded and lastSecond keep their values.
     */
    public void refresh() {
        try {
            Logger.get().i("回放白板:刷新");
            if (replayView != null) {
                replayView.reload();
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 回放进度变更的回调
     *
     * @param second      当前收到回放消息的时间：单位=秒
     * @param dataTagJump 回放时间戳是否发生跳转
     *
     */
    public synchronized void onPlayProgress(int second, int dataTagJump) {
        try {
            // All four guards must pass before anything is sent, so progress arriving before the
            // page reports both ready and loaded is dropped, not queued.
            if (!ready) {
                return;
            }
            if (!loaded) {
                return;
            }
            if (replayView == null) {
                return;
            }
            if (jsBridge == null) {
                return;
            }
            long currentSecond = second;
            if (currentSecond < 0) {
                return;
            }
            /**
             * 上一次的time未变，则认为没有变化，不用处理
             * */
            if (lastSecond == currentSecond) {
                return;
            }
            // The first sync after a reset always goes to 0, whatever second is reported. With
            // lastSecond -1 and second 5, 0 is sent; the next call with 5 differs from 0 and sends
            // 5.
            if (lastSecond == -1) {
                /** 首次同步从0秒开始 */
                lastSecond = 0;
            } else {
                lastSecond = currentSecond;
            }
            // A jump is sent as two messages at the same time, first with the jump flag and then
            // with False; a non-jump sends one message.
            syncBoardTime(lastSecond, dataTagJump);
            if (dataTagJump == LiveBooleanEnum.True.getValue()) {
                syncBoardTime(lastSecond, LiveBooleanEnum.False.getValue());
            }
            
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 回放进度变更的回调
     *
     * @param second      当前收到回放消息的时间：单位=秒
     * @param dataTagJump 回放时间戳是否发生跳转
     *
     */
    public synchronized void onPlayProgressAt(int second, long timestamp, int dataTagJump) {
        try {
            if (!ready) {
                return;
            }
            if (!loaded) {
                return;
            }
            if (replayView == null) {
                return;
            }
            if (jsBridge == null) {
                return;
            }
            long currentSecond = second;
            if (currentSecond < 0) {
                return;
            }
            /**
             * 上一次的time未变，则认为没有变化，不用处理
             * */
            if (lastSecond == currentSecond) {
                return;
            }
            /** 间隔超过1秒，认为是跳转 */
            if (Math.abs(currentSecond - lastSecond) > 1) {
                // A gap of more than one second forces the jump flag: going from 10 to 12 sets it,
                // while 10 to 11 keeps the caller's flag. Right after a reset lastSecond is -1, so
                // any second of 1 or more counts as a jump, and 0 does not.
                dataTagJump = LiveBooleanEnum.True.getValue();
            }
            if (lastSecond == -1) {
                /** 首次同步从0秒开始 */
                lastSecond = 0;
            } else {
                lastSecond = currentSecond;
            }
            // The caller's timestamp is forwarded unchanged; lastSecond only filters duplicates
            // here.
            syncBoardTimeAt(lastSecond, timestamp, dataTagJump);

            if (dataTagJump == LiveBooleanEnum.True.getValue()) {
                syncBoardTimeAt(lastSecond, timestamp, LiveBooleanEnum.False.getValue());
            }


        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 释放资源
     *
     * @param isClassOver 课程是否结束
     *
     */
    public void release(boolean isClassOver) {
        // The farewell message must go before the bridge is uninitialized below, since both
        // senders return once jsBridge is null.
        try {
            Logger.get().i("回放白板:卸载白板");
            if (isClassOver) {
                destroyBoardData();
            } else {
                quitBoard();
            }
            // The view and bridge are released in separate try blocks, so a failure while freeing
            // the view still lets the bridge be uninitialized.
            try {
                /**
                 * 释放白板
                 * */
                if (replayView != null) {
                    replayView.release();
                    replayView = null;
                }
            } catch (Exception e) {
                Logger.get().e(e.toString());
                e.printStackTrace();
            }
            try {
                if (jsBridge != null) {
                    jsBridge.unInit();
                    jsBridge = null;
                }
            } catch (Exception e) {
                Logger.get().e(e.toString());
                e.printStackTrace();
            }
            // Invalidates retries already posted. A retry posted with generation 0 runs after
            // release has made it 1, sees the mismatch, and neither dispatches nor reposts.
            dispatchGeneration++;
            // clearData resets ready and loaded, so a later dispatchBoardData waits again for the
            // page to report ready.
            clearData();
            LiveClassBoardController.notifyInit(listeners, false);
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 清除和直播相关的数据
     *
     */
    public void clearData() {
        try {
            Logger.get().i("回放白板:清除数据");

            // Back to -1, so the next progress call is handled as a first sync from 0.
            lastSecond = -1;
            ready = false;
            loaded = false;

        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 分发回放数据到白板
     *
     */
    public final void dispatchBoardData(final String boardData) {
        try {
            // Reschedules itself every 100 ms on the SDK handler until ready is set; if the page
            // never reports ready it keeps retrying until release and holds this controller.
            if (!ready) {
                // Captured when posting, so the retry runs only if release has not bumped the
                // counter since. A retry that runs captures the counter again if it has to repost.
                final int generation = dispatchGeneration;
                // 白板未就绪时稍后重试
                LiveSdkAppContext.getInstance().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (generation == dispatchGeneration) {
                            dispatchBoardData(boardData);
                        }
                    }
                }, 100);
                return;
            }

            // Once ready, the data is delivered at once on the calling thread; loaded is not
            // required here.
            deliverBoardData(boardData);
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * Sends the recorded board data in a ReceiveDataFromNative message, then calls onInit on
     * listeners. It returns silently without initParam or a bridge and, unlike dispatchBoardData,
     * does not check ready.
     */
    public final void deliverBoardData(String boardData) {
        try {
            if (initParam == null) {
                return;
            }
            if (jsBridge == null) {
                return;
            }
            Logger.get().i("回放白板:通知白板从原生接收数据");
            /**
             * 通知H5白板从原生接收到初始化所需数据
             * */
            JsBridgeAppReplayDataEntity appReplayDataEntity = new JsBridgeAppReplayDataEntity();

            appReplayDataEntity.setTenant(initParam.getTenant());
            // Playback is always flagged True here; the offline flag and asset path come straight
            // from initParam.
            appReplayDataEntity.setIsPlayback(LiveBooleanEnum.True.getValue());
            appReplayDataEntity.setStartTimestamp(initParam.getStartTimestamp());
            appReplayDataEntity.setBoardData(boardData);
            appReplayDataEntity.setIsOffline(initParam.getOfflineReplay());
            appReplayDataEntity.setOfflineAssetsPath(initParam.getOfflineReplayPath());

            JsBridgeSendBaseBusinessDataEntity dataEntity = new JsBridgeSendBaseBusinessDataEntity();
            dataEntity.setType(LiveBoardInteractiveTypeEnum.ReceiveDataFromNative.getValue());
            dataEntity.setData(appReplayDataEntity);
            
            String jsonData = LiveGsonUtils.toJson(dataEntity);
            jsBridge.callJs(jsonData, true);
            // onInit is sent on every delivery, so dispatching twice notifies listeners twice.
            LiveClassBoardController.notifyInit(listeners, true);
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 同步白板回放时间
     *
     * @param second 当前收到回放消息的时间：单位=秒
     */
    public final synchronized void syncBoardTime(long second, int jump) {
        try {
            Logger.get().i("回放白板:同步控制白板时间：seconds=" + second + ",jump=" + jump);
            if (initParam == null) {
                return;
            }
            if (jsBridge == null) {
                return;
            }
            // Negative seconds are dropped here as well as in the progress callbacks.
            if (second < 0) {
                return;
            }

            /** 转换成毫秒 */
            long recordTime = second * 1000 + initParam.getStartTimestamp();
            // recordTime is an absolute time in milliseconds: with second 5 and a start timestamp
            // of 1000, 5 * 1000 + 1000 gives 6000.
            JsBridgeSynchronizeBoardDataEntity synchronizeBoardDataEntity = new JsBridgeSynchronizeBoardDataEntity();
            synchronizeBoardDataEntity.setTimestamp(recordTime);
            synchronizeBoardDataEntity.setJump(jump);

            JsBridgeSendBaseBusinessDataEntity dataEntity = new JsBridgeSendBaseBusinessDataEntity();
            dataEntity.setType(LiveBoardInteractiveTypeEnum.HandleBoardFromNative.getValue());
            dataEntity.setData(synchronizeBoardDataEntity);
            
            String jsonData = LiveGsonUtils.toJson(dataEntity);
            jsBridge.callJs(jsonData);
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 同步白板回放时间
     *
     */
    public final synchronized void syncBoardTimeAt(long second, long timeAt, int jump) {
        // Unlike syncBoardTime, the timestamp is sent as given with no start offset added; second
        // is used only for logging and the negative check.
        try {
            Logger.get().i("回放白板:同步控制白板时间：seconds=" + second + ",jump=" + jump);
            if (initParam == null) {
                return;
            }
            if (jsBridge == null) {
                return;
            }
            if (second < 0) {
                return;
            }

            JsBridgeSynchronizeBoardDataEntity synchronizeBoardDataEntity = new JsBridgeSynchronizeBoardDataEntity();
            synchronizeBoardDataEntity.setTimestamp(timeAt);
            synchronizeBoardDataEntity.setJump(jump);

            JsBridgeSendBaseBusinessDataEntity dataEntity = new JsBridgeSendBaseBusinessDataEntity();
            dataEntity.setType(LiveBoardInteractiveTypeEnum.HandleBoardFromNative.getValue());
            dataEntity.setData(synchronizeBoardDataEntity);

            String jsonData = LiveGsonUtils.toJson(dataEntity);
            jsBridge.callJs(jsonData);
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 销毁白板数据
     *
     */
    public final void destroyBoardData() {
        // Sends ClassIsOver only while both the view and the bridge exist, so it has to run before
        // release nulls them; release calls it before freeing either.
        try {
            Logger.get().i("回放白板:卸载白板数据及释放资源");
            if (replayView == null) {
                return;
            }
            if (jsBridge == null) {
                return;
            }
            JsBridgeSendBaseBusinessDataEntity dataEntity = new JsBridgeSendBaseBusinessDataEntity();
            dataEntity.setType(LiveBoardInteractiveTypeEnum.ClassIsOver.getValue());
            String jsonData = LiveGsonUtils.toJson(dataEntity);
            jsBridge.callJs(jsonData);
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 退出回放白板
     *
     */
    public final void quitBoard() {
        // Same as destroyBoardData but sends QuitBoardGroup; release uses it when the class is not
        // over.
        try {
            Logger.get().i("回放白板:退出白板");
            if (replayView == null) {
                return;
            }
            if (jsBridge == null) {
                return;
            }
            JsBridgeSendBaseBusinessDataEntity dataEntity = new JsBridgeSendBaseBusinessDataEntity();
            dataEntity.setType(LiveBoardInteractiveTypeEnum.QuitBoardGroup.getValue());
            String jsonData = LiveGsonUtils.toJson(dataEntity);
            jsBridge.callJs(jsonData);
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * Static setter used by ReplayBridgeCallback. It returns the value it was given, not the
     * previous one, and a null controller throws NullPointerException.
     */
    public static boolean setReady(ReplayBoardController controller, boolean ready) {
        controller.ready = ready;
        return ready;
    }

    /**
     * Sets loaded and returns the given value; within this class only clearData resets it to
     * false.
     */
    public static boolean setLoaded(ReplayBoardController controller, boolean loaded) {
        controller.loaded = loaded;
        return loaded;
    }
}
