/*
 * Drives a live-class whiteboard that runs in a WebView and is reached through a JS bridge. init
 * stores the auth and init params, and loadBoard creates or clears the view and loads the board
 * URL. A JsBridgeImpl is then built over that WebView with a BoardReadyCallback; when the page
 * reports it is ready, sendBoardData serializes the params into a ReceiveDataFromNative message
 * and calls onInit on listeners. release sends the page a farewell message, tears down the view
 * and bridge, and calls onUnInit. Listeners are held weakly, and notifyInit is shared with the
 * replay controller.
 */
package app.live.board;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import common.util.log.report.ErrorReporter;
import net.ralrivel.project.livesdk.core.component.board.dictionary.LiveBoardInteractiveTypeEnum;
import net.ralrivel.project.livesdk.core.component.board.param.LiveBoardAuthParam;
import net.ralrivel.project.livesdk.core.component.board.param.LiveBoardInitParam;
import net.ralrivel.project.livesdk.core.component.board.view.LiveBoardView;
import net.ralrivel.project.livesdk.core.live.listener.ILiveBoardListener;
import net.ralrivel.project.livesdk.jsbridge.IJsBridge;
import net.ralrivel.project.livesdk.jsbridge.JsBridgeImpl;
import net.ralrivel.project.livesdk.jsbridge.entity.JsBridgeAppLiveDataEntity;
import net.ralrivel.project.livesdk.jsbridge.entity.JsBridgeSendBaseBusinessDataEntity;
import net.ralrivel.project.livesdk.log.Logger;
import net.ralrivel.project.livesdk.utils.LiveGsonUtils;

/**
 * 白板控制器
 *
 */
public class LiveClassBoardController {
    
    /**
     * 上下文
     * */
    public Context context;
    /**
     * 白板视图
     * */
    public LiveBoardView boardView;
    /**
     * JS通信桥
     * */
    public IJsBridge jsBridge;
    /**
     * 白板鉴权参数
     * */
    public LiveBoardAuthParam authParam;
    /**
     * 白板初始化参数
     * */
    public LiveBoardInitParam initParam;

    /**
     * Full URL last passed to loadUrl: the init param's board URL with "?environment=app"
     * appended. It stays null until loadBoard runs with a non-null initParam.
     */
    public String boardUrl;
    /**
     * 业务事件回调
     * */
    public List<WeakReference<ILiveBoardListener>> listeners = new ArrayList<>();
    
    /**
     * Only stores the context; nothing is created or loaded until init.
     */
    public LiveClassBoardController(Context context) {
        this.context = context;
    }
    
    /**
     * Adds the listener unless a still-live entry equals it; collected entries are skipped during
     * the check, not removed. The listener is held weakly, so the caller must keep its own strong
     * reference or events stop arriving.
     */
    public void addListener(ILiveBoardListener listener) {
        try {
            if (listeners != null) {
                boolean isAdd = true;
                for (WeakReference<ILiveBoardListener> weakReference : listeners) {
                    ILiveBoardListener refListener = weakReference.get();
                    if (refListener != null && refListener.equals(listener)) {
                        isAdd = false;
                        break;
                    }
                }
                if (isAdd) {
                    WeakReference<ILiveBoardListener> weakReference = new WeakReference<>(listener);
                    listeners.add(weakReference);
                }
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }
    
    /**
     * Removes only the first live entry equal to the listener; cleared entries stay in place, and
     * a listener that is absent makes this a no-op.
     */
    public void removeListener(ILiveBoardListener listener) {
        try {
            if (listeners != null && !listeners.isEmpty()) {
                for (Iterator<WeakReference<ILiveBoardListener>> iterator = listeners.iterator(); iterator.hasNext(); ) {
                    WeakReference<ILiveBoardListener> weakReference = iterator.next();
                    ILiveBoardListener refListener = weakReference.get();
                    if (refListener != null && refListener.equals(listener)) {
                        iterator.remove();
                        break;
                    }
                }
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * Order matters: the params are stored before loadBoard, which reads initParam to build the
     * URL, and the bridge is created only after the view exists. Any exception is reported, not
     * thrown.
     */
    public void init(LiveBoardAuthParam authParam, LiveBoardInitParam initParam) {
        try {
            this.authParam = authParam;
            this.initParam = initParam;
            loadBoard();

            try {
                // loadBoard catches its own failures, so boardView is still null here if
                // constructing the view threw. In that case no bridge is made, and sendBoardData
                // can never pass its checks.
                if (boardView == null) {
                    return;
                }
                // The callback holds this controller and calls sendBoardData once the page signals
                // BoardReadyForNative.
                jsBridge = new JsBridgeImpl(
                        boardView.getWebView(),
                        new BoardReadyCallback(this));
            } catch (Exception e) {
                Logger.get().e(e.toString());
                e.printStackTrace();
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 释放资源
     *
     * @param isGroupDisband 是否解散群组
     *
     */
    public void release(boolean isGroupDisband) {
        try {
            // The page is told ClassIsOver when the group is disbanded and QuitBoardGroup
            // otherwise. Either message needs both the view and the bridge, so it is skipped if
            // init never built them.
            if (isGroupDisband) {
                /**
                 * 课程结束
                 * */
                try {
                    if (boardView != null && jsBridge != null) {
                        JsBridgeSendBaseBusinessDataEntity dataEntity = new JsBridgeSendBaseBusinessDataEntity();
                        dataEntity.setType(LiveBoardInteractiveTypeEnum.ClassIsOver.getValue());
                        String jsonData = LiveGsonUtils.toJson(dataEntity);
                        jsBridge.callJs(jsonData);
                    }
                } catch (Exception e) {
                    Logger.get().e(e.toString());
                    e.printStackTrace();
                }
            } else {
                /**
                 * 退出该中继白板
                 * */
                try {
                    if (boardView != null && jsBridge != null) {
                        JsBridgeSendBaseBusinessDataEntity dataEntity = new JsBridgeSendBaseBusinessDataEntity();
                        dataEntity.setType(LiveBoardInteractiveTypeEnum.QuitBoardGroup.getValue());
                        String jsonData = LiveGsonUtils.toJson(dataEntity);
                        jsBridge.callJs(jsonData);
                    }
                } catch (Exception e) {
                    Logger.get().e(e.toString());
                    e.printStackTrace();
                }
            }
            // Teardown follows the farewell message because the bridge is uninitialized and nulled
            // here, after which every sender in this class sees a null bridge and returns.
            try {
                /**
                 * 释放白板
                 * */
                if (boardView != null) {
                    boardView.release();
                    // Nulling the field makes a later loadBoard build a fresh view instead of
                    // clearing the released one.
                    boardView = null;
                }
                if (jsBridge != null) {
                    jsBridge.unInit();
                    jsBridge = null;
                }
            } catch (Exception e) {
                ErrorReporter.report(e, Logger.get());
            }
            // Listeners get onUnInit even when nothing was initialized, since this runs regardless
            // of the null checks above.
            notifyInit(listeners, false);
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 加载互动白板
     *
     */
    public final void loadBoard() {
        try {
            // A reused view has its WebView cleared before the new URL loads; a missing view is
            // created from the stored context.
            if (boardView == null) {
                boardView = new LiveBoardView(context);
            } else {
                boardView.clearWebView();
            }
            // With no initParam the view exists but stays blank, and boardUrl keeps its previous
            // value.
            if (initParam != null) {
                boardUrl = initParam.getBoardUrl() + "?environment=app";
                /** 加载白板资源 */
                boardView.loadUrl(boardUrl);
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }
    
    /**
     * 发送白板中继初始化所需参数
     *
     */
    public final void sendBoardData() {
        // Reached from BoardReadyCallback. It returns silently unless the view, bridge, auth
        // params and init params are all set, which holds only after init ran with non-null params
        // and built the bridge.
        try {
            if (boardView == null) {
                return;
            }
            if (jsBridge == null) {
                return;
            }
            if (authParam == null) {
                return;
            }
            if (initParam == null) {
                return;
            }
            // Five auth fields and six init fields are copied into one payload, which is then
            // wrapped as a ReceiveDataFromNative message.
            JsBridgeAppLiveDataEntity appLiveDataEntity = new JsBridgeAppLiveDataEntity();
            appLiveDataEntity.setSdkAppId(authParam.getSdkAppId());
            appLiveDataEntity.setToken(authParam.getToken());
            appLiveDataEntity.setTenant(authParam.getTenant());
            appLiveDataEntity.setUserId(authParam.getUserId());
            appLiveDataEntity.setUserSig(authParam.getUserSig());
            appLiveDataEntity.setGroupId(initParam.getGroupId());
            appLiveDataEntity.setClassId(initParam.getClassId());
            appLiveDataEntity.setRoomId(initParam.getRoomId());
            appLiveDataEntity.setIsDataSyncEnable(initParam.getIsDataSyncEnable());
            appLiveDataEntity.setIsDrawEnable(initParam.getIsDrawEnable());
            appLiveDataEntity.setIsSaveFileAction(initParam.getIsSaveFileAction());

            JsBridgeSendBaseBusinessDataEntity dataEntity = new JsBridgeSendBaseBusinessDataEntity();
            dataEntity.setType(LiveBoardInteractiveTypeEnum.ReceiveDataFromNative.getValue());
            dataEntity.setData(appLiveDataEntity);
            
            String jsonData = LiveGsonUtils.toJson(dataEntity);
            jsBridge.callJs(jsonData);
            // onInit fires only after callJs returns without throwing; an exception skips the
            // notification and is reported instead.
            notifyInit(listeners, true);
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * Tells the listeners that the board is ready (init true) or released (init false); the replay
     * board controller's listeners go through it too.
     */
    static void notifyInit(List<WeakReference<ILiveBoardListener>> listeners, boolean init) {
        // Iterates over a copy, so a listener may add or remove listeners inside onInit or
        // onUnInit without a ConcurrentModificationException; collected references are skipped.
        for (WeakReference<ILiveBoardListener> weakReference : new ArrayList<>(listeners)) {
            ILiveBoardListener listener = weakReference.get();
            if (listener != null) {
                if (init) {
                    listener.onInit();
                } else {
                    listener.onUnInit();
                }
            }
        }
    }
}
