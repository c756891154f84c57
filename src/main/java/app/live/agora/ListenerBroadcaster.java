/*
 * Fans out RTC event callbacks to ILiveEventListener objects held through weak references, behind
 * the single instance from BroadcasterHolder. addEventListener and removeEventListener maintain
 * the list. Each callback override copies it, skips references whose listener has been collected,
 * and calls one listener method with the arguments it received. That method is chosen by the code
 * rather than by matching names: for example onNetworkQuality goes to onFirstVideoFrame and
 * onRoomConnected goes to onClassroomDestroy. Delivery happens on the caller's thread, and any
 * exception is logged through ErrorReporter.logError and swallowed.
 */
package app.live.agora;

import android.os.Bundle;

import com.tencent.trtc.TRTCCloudDef;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import app.live.chat.router.RtcEventCallbacks;
import net.ralrivel.project.livesdk.core.live.listener.ILiveEventListener;
import net.ralrivel.project.livesdk.log.Logger;
import common.util.log.report.ErrorReporter;

public class ListenerBroadcaster extends RtcEventCallbacks {

    /**
     * Weak references let registered listeners be garbage collected without being removed. A
     * collected entry's get() returns null and is skipped at each dispatch, and the emptied
     * reference stays in the list because no method here removes it.
     */
    public LinkedList<WeakReference<ILiveEventListener>> listeners = new LinkedList<>();

    /**
     * The constructor is private, so outside this class the holder's instance is the only one; it
     * is created when BroadcasterHolder is first loaded.
     */
    public static class BroadcasterHolder {
        public static ListenerBroadcaster instance = new ListenerBroadcaster();
    }

    private ListenerBroadcaster() {

    }

    /**
     * The duplicate check compares live referents with equals, so registering the same listener
     * twice keeps one entry, and an entry whose listener was collected never blocks a new one. A
     * null listener matches nothing and adds a new WeakReference to null on each call.
     */
    @Override
    public void addEventListener(ILiveEventListener listener) {
        try {
            boolean isExist = false;
            for (WeakReference<ILiveEventListener> item : listeners) {
                ILiveEventListener temp = item.get();
                if (temp != null) {
                    if (temp.equals(listener)) {
                        isExist = true;
                        break;
                    }
                }
            }
            if (!isExist) {
                WeakReference<ILiveEventListener> newItem = new WeakReference<>(listener);
                listeners.add(newItem);
            }
        } catch (Exception e) {
            ErrorReporter.logError(e, Logger.get());
        }
    }

    /**
     * Removes the first entry whose live referent equals l and stops. Collected entries are passed
     * over rather than removed, and a null l removes nothing.
     */
    @Override
    public void removeEventListener(ILiveEventListener l) {
        try {
            Iterator<WeakReference<ILiveEventListener>> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                WeakReference<ILiveEventListener> item = iterator.next();
                ILiveEventListener listener = item.get();
                if (listener != null) {
                    if (listener.equals(l)) {
                        iterator.remove();
                        break;
                    }
                }
            }
        } catch (Exception e) {
            ErrorReporter.logError(e, Logger.get());
        }
    }

    /**
     * Each dispatch iterates a copy, so a listener that registers or unregisters during its call
     * does not disturb the loop; such changes apply from the next event. onCustomEvent forwards
     * id, info and the Bundle unchanged to onError.
     */
    @Override
    public void onCustomEvent(int id, String info, Bundle extr) {
        try {
            LinkedList<WeakReference<ILiveEventListener>> listenerCopy =
                    new LinkedList<>(listeners);
            for (WeakReference<ILiveEventListener> item : listenerCopy) {
                //错误回调
                ILiveEventListener listener = item.get();
                if (listener != null) {
                    listener.onError(id, info, extr);
                }
            }
        } catch (Exception e) {
            // An exception from one listener ends the loop here, so listeners after it miss this
            // event; every dispatch method in this class behaves the same way.
            ErrorReporter.logError(e, Logger.get());
        }
    }

    /**
     * All six arguments go in the same order to onRemoteUserVideoAvailable, with the last flag
     * arriving as isProfession.
     */
    @Override
    public void onRemoteVideoStateChanged(String uid, boolean available, String streamType,
                                          boolean fromRedirect, boolean redirectComplete, boolean isProfession) {
        try {
            LinkedList<WeakReference<ILiveEventListener>> listenerCopy =
                    new LinkedList<>(listeners);
            for (WeakReference<ILiveEventListener> item : listenerCopy) {
                //对端视频流状态改变
                ILiveEventListener listener = item.get();
                if (listener != null) {
                    listener.onRemoteUserVideoAvailable(uid, available, streamType,
                            fromRedirect, redirectComplete, isProfession);
                }
            }
        } catch (Exception e) {
            ErrorReporter.logError(e, Logger.get());
        }
    }

    /**
     * Forwards to onRemoteUserSubStreamAvailable, not to an audio method; audio availability
     * reaches listeners through onUserStateChanged below.
     */
    @Override
    public void onRemoteAudioStateChanged(String uid, boolean available, String streamType,
                                          boolean fromRedirect, boolean redirectComplete, boolean licensePass) {
        try {
            LinkedList<WeakReference<ILiveEventListener>> listenerCopy =
                    new LinkedList<>(listeners);
            for (WeakReference<ILiveEventListener> item : listenerCopy) {
                //对端辅流状态改变
                ILiveEventListener listener = item.get();
                if (listener != null) {
                    listener.onRemoteUserSubStreamAvailable(uid, available, streamType, fromRedirect, redirectComplete, licensePass);
                }
            }
        } catch (Exception e) {
            ErrorReporter.logError(e, Logger.get());
        }
    }

    /**
     * Forwards to onRemoteUserAudioAvailable with all six arguments unchanged and in order.
     */
    @Override
    public void onUserStateChanged(String uid, boolean available, String streamType,
                                   boolean fromRedirect, boolean redirectComplete, boolean licensePass) {
        try {
            LinkedList<WeakReference<ILiveEventListener>> listenerCopy =
                    new LinkedList<>(listeners);
            for (WeakReference<ILiveEventListener> item : listenerCopy) {
                //收到对端音频流改变
                ILiveEventListener listener = item.get();
                if (listener != null) {
                    listener.onRemoteUserAudioAvailable(uid, available, streamType, fromRedirect, redirectComplete, licensePass);
                }
            }
        } catch (Exception e) {
            ErrorReporter.logError(e, Logger.get());
        }
    }

    /**
     * local, quality, remote and notFatal are passed by position to onFirstVideoFrame, so their
     * meaning is decided by that listener method's parameters.
     */
    @Override
    public void onNetworkQuality(String local, int quality, int remote, int notFatal) {
        try {
            LinkedList<WeakReference<ILiveEventListener>> listenerCopy =
                    new LinkedList<>(listeners);
            for (WeakReference<ILiveEventListener> item : listenerCopy) {
                //首帧视频数据到达
                ILiveEventListener listener = item.get();
                if (listener != null) {
                    listener.onFirstVideoFrame(local, quality, remote, notFatal);
                }
            }
        } catch (Exception e) {
            ErrorReporter.logError(e, Logger.get());
        }
    }

    /**
     * The string argument is the only value onFirstAudioFrame receives.
     */
    @Override
    public void onUserEnter(String local) {
        try {
            LinkedList<WeakReference<ILiveEventListener>> listenerCopy =
                    new LinkedList<>(listeners);
            for (WeakReference<ILiveEventListener> item : listenerCopy) {
                //收到首帧音频数据
                ILiveEventListener listener = item.get();
                if (listener != null) {
                    listener.onFirstAudioFrame(local);
                }
            }
        } catch (Exception e) {
            ErrorReporter.logError(e, Logger.get());
        }
    }

    /**
     * changeId becomes the sole argument of onSendFirstLocalVideoFrame.
     */
    @Override
    public void onRoomStatusChanged(int changeId) {
        try {
            LinkedList<WeakReference<ILiveEventListener>> listenerCopy =
                    new LinkedList<>(listeners);
            for (WeakReference<ILiveEventListener> item : listenerCopy) {
                //本地首帧视频发送
                ILiveEventListener listener = item.get();
                if (listener != null) {
                    listener.onSendFirstLocalVideoFrame(changeId);
                }
            }
        } catch (Exception e) {
            ErrorReporter.logError(e, Logger.get());
        }
    }

    /**
     * Carries no data and triggers onSendFirstLocalAudioFrame on each live listener.
     */
    @Override
    public void onSessionEnded() {
        try {
            LinkedList<WeakReference<ILiveEventListener>> listenerCopy =
                    new LinkedList<>(listeners);
            for (WeakReference<ILiveEventListener> item : listenerCopy) {
                //本地首帧音频发送
                ILiveEventListener listener = item.get();
                if (listener != null) {
                    listener.onSendFirstLocalAudioFrame();
                }
            }
        } catch (Exception e) {
            ErrorReporter.logError(e, Logger.get());
        }
    }

    /**
     * The result object and the completedCount and totalCount counters go unchanged to
     * onSpeedTest.
     */
    @Override
    public void onSpeedTestResult(TRTCCloudDef.TRTCSpeedTestResult result, int completedCount, int totalCount) {
        try {
            LinkedList<WeakReference<ILiveEventListener>> listenerCopy =
                    new LinkedList<>(listeners);
            for (WeakReference<ILiveEventListener> item : listenerCopy) {
                //Native的网络测速结果
                ILiveEventListener listener = item.get();
                if (listener != null) {
                    listener.onSpeedTest(result, completedCount, totalCount);
                }
            }
        } catch (Exception e) {
            ErrorReporter.logError(e, Logger.get());
        }
    }

    /**
     * The same byte array reference is handed to every listener, so a listener that writes into it
     * changes what the listeners after it see.
     */
    @Override
    public void onCustomCommandMessage(String userId, int cmdId, int seq, byte[] message) {
        try {
            LinkedList<WeakReference<ILiveEventListener>> listenerCopy =
                    new LinkedList<>(listeners);
            for (WeakReference<ILiveEventListener> item : listenerCopy) {
                //收到自定义消息
                ILiveEventListener listener = item.get();
                if (listener != null) {
                    listener.onReceiveCustomCmdMsg(userId, cmdId, seq, message);
                }
            }
        } catch (Exception e) {
            ErrorReporter.logError(e, Logger.get());
        }
    }

    /**
     * The members list goes to onMemberQuit, and every listener receives the same List object.
     */
    @Override
    public void onUsersChanged(List<String> members) {
        try {
            LinkedList<WeakReference<ILiveEventListener>> listenerCopy =
                    new LinkedList<>(listeners);
            for (WeakReference<ILiveEventListener> item : listenerCopy) {
                //成员退出
                ILiveEventListener listener = item.get();
                if (listener != null) {
                    listener.onMemberQuit(members);
                }
            }
        } catch (Exception e) {
            ErrorReporter.logError(e, Logger.get());
        }
    }

    /**
     * A room connection triggers onClassroomDestroy on each live listener.
     */
    @Override
    public void onRoomConnected() {
        try {
            LinkedList<WeakReference<ILiveEventListener>> listenerCopy =
                    new LinkedList<>(listeners);
            for (WeakReference<ILiveEventListener> item : listenerCopy) {
                //课堂销毁
                ILiveEventListener listener = item.get();
                if (listener != null) {
                    listener.onClassroomDestroy();
                }
            }
        } catch (Exception e) {
            ErrorReporter.logError(e, Logger.get());
        }
    }

    /**
     * userVolumes and totalVolume go to onRemoteUserVoiceVolume, with one list shared among all
     * listeners.
     */
    @Override
    public void onVolumeUpdate(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
        try {
            LinkedList<WeakReference<ILiveEventListener>> listenerCopy =
                    new LinkedList<>(listeners);
            for (WeakReference<ILiveEventListener> item : listenerCopy) {
                //远端音量改变
                ILiveEventListener listener = item.get();
                if (listener != null) {
                    listener.onRemoteUserVoiceVolume(userVolumes, totalVolume);
                }
            }
        } catch (Exception e) {
            ErrorReporter.logError(e, Logger.get());
        }
    }

    /**
     * The four stream and connection events map to screen capture calls: published goes to
     * onScreenCaptureStarted, unpublished to onScreenCapturePaused, disconnected to
     * onScreenCaptureResumed, and network change to onScreenCaptureStopped.
     */
    @Override
    public void onStreamPublished() {
        try {
            LinkedList<WeakReference<ILiveEventListener>> listenerCopy =
                    new LinkedList<>(listeners);
            for (WeakReference<ILiveEventListener> item : listenerCopy) {
                //开始录屏
                ILiveEventListener listener = item.get();
                if (listener != null) {
                    listener.onScreenCaptureStarted();
                }
            }
        } catch (Exception e) {
            ErrorReporter.logError(e, Logger.get());
        }
    }

    @Override
    public void onStreamUnpublished() {
        try {
            LinkedList<WeakReference<ILiveEventListener>> listenerCopy =
                    new LinkedList<>(listeners);
            for (WeakReference<ILiveEventListener> item : listenerCopy) {
                //暂停录屏
                ILiveEventListener listener = item.get();
                if (listener != null) {
                    listener.onScreenCapturePaused();
                }
            }
        } catch (Exception e) {
            ErrorReporter.logError(e, Logger.get());
        }
    }

    @Override
    public void onDisconnected() {
        try {
            LinkedList<WeakReference<ILiveEventListener>> listenerCopy =
                    new LinkedList<>(listeners);
            for (WeakReference<ILiveEventListener> item : listenerCopy) {
                //恢复录屏
                ILiveEventListener listener = item.get();
                if (listener != null) {
                    listener.onScreenCaptureResumed();
                }
            }
        } catch (Exception e) {
            ErrorReporter.logError(e, Logger.get());
        }
    }

    /**
     * Of the four capture mappings, only this one carries a value: event is passed unchanged as
     * the argument of onScreenCaptureStopped.
     */
    @Override
    public void onNetworkChanged(int event) {
        try {
            LinkedList<WeakReference<ILiveEventListener>> listenerCopy =
                    new LinkedList<>(listeners);
            for (WeakReference<ILiveEventListener> item : listenerCopy) {
                //停止录屏
                ILiveEventListener listener = item.get();
                if (listener != null) {
                    listener.onScreenCaptureStopped(event);
                }
            }
        } catch (Exception e) {
            ErrorReporter.logError(e, Logger.get());
        }
    }
}
