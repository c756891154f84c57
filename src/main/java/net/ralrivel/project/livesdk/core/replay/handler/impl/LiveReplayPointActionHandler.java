/*
 * Keeps a list of weakly held PPT action listeners and the most recently set PPT action list for
 * replay. setPPTActionList only stores the list. pushPPTActionList hands that same list to every
 * listener whose referent is still alive, and getReplayPPTActionList passes it to a one-off
 * callback. release empties both collections and sets the fields to null, after which adding,
 * removing and pushing fall through their null checks and do nothing.
 */
package net.ralrivel.project.livesdk.core.replay.handler.impl;

import common.util.log.report.ErrorReporter;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import net.ralrivel.project.livesdk.callback.ILiveValueCallback;
import net.ralrivel.project.livesdk.core.replay.handler.ILiveReplayPointActionHandler;
import net.ralrivel.project.livesdk.core.replay.listener.IReplayPPTActionListener;
import net.ralrivel.project.livesdk.entity.LivePPTActionDataEntity;
import net.ralrivel.project.livesdk.log.Logger;

public class LiveReplayPointActionHandler extends LiveReplayBaseHandler implements ILiveReplayPointActionHandler {

    /**
     * Weak references let a listener that is reachable only from here be garbage-collected; its
     * entry then returns null from get() and is skipped by every loop below.
     */
    public LinkedList<WeakReference<IReplayPPTActionListener>> listeners = new LinkedList<>();
    
    /**
     * Holds the caller's list itself, not a copy, so release empties the very list that was passed
     * to setPPTActionList.
     */
    public List<LivePPTActionDataEntity> pptActions;
    
    @Override
    public void addReplayPPTActionListener(IReplayPPTActionListener l) {
        try {
            if (null == listeners || listeners.isEmpty()) {
                //ignore
            } else {
                // Duplicates are found with equals against live referents only, so registering an
                // equal listener twice keeps a single entry.
                for (WeakReference<IReplayPPTActionListener> weakRef : listeners) {
                    IReplayPPTActionListener listener = weakRef.get();
                    if (null != listener && listener.equals(l)) {
                        return;
                    }
                }
            }

            if (null != listeners) {
                WeakReference<IReplayPPTActionListener> wl = new WeakReference<>(l);
                listeners.add(wl);
            }
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }

    }

    @Override
    public void removeReplayPPTActionListener(IReplayPPTActionListener l) {
        try {
            if (null == listeners || listeners.isEmpty()) {
                return;
            }

            //下面的for循环会修改listeners，所以因为直接return
            for (Iterator<WeakReference<IReplayPPTActionListener>> iterator = listeners.iterator(); iterator.hasNext(); ) {
                WeakReference<IReplayPPTActionListener> weakRef = iterator.next();
                IReplayPPTActionListener listener = weakRef.get();
                // Only the first entry whose live referent equals l is removed.
                if (null != listener && listener.equals(l)) {
                    iterator.remove();
                    return;
                }
            }
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }

    }

    @Override
    public void getReplayPPTActionList(ILiveValueCallback<List<LivePPTActionDataEntity>> callback) {
        if (null != callback) {
            try {
                // Passes the stored reference as it is, which is null before setPPTActionList is
                // called and after release.
                callback.onSuccess(pptActions);
            } catch (Exception e) {
                ErrorReporter.logException(e, Logger.get());
            }
        }
    }

    @Override
    public void setPPTActionList(List<LivePPTActionDataEntity> pptActions) {
        this.pptActions = pptActions;
    }

    @Override
    public void pushPPTActionList() {
        try {
            if (null == listeners || listeners.isEmpty()) {
                //ignore
            } else {
                //复制一份，主要为了防止触发listener时，可能在内部会触发从listeners移除自己，导致循环出错
                LinkedList<WeakReference<IReplayPPTActionListener>> stub = new LinkedList<>(listeners);
                for (WeakReference<IReplayPPTActionListener> weakRef : stub) {
                    IReplayPPTActionListener listener = weakRef.get();
                    if (null != listener) {
                        // Each listener receives the same list instance, so a change made by one
                        // listener is seen by the listeners after it.
                        listener.onRecvPPTActionList(pptActions);
                    }
                }
            }
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }
    }

    @Override
    public void release() {
        try {
            // The base class is released first. An exception anywhere in this block is logged, and
            // the clearing steps after it are skipped.
            super.release();
            if (null != listeners) {
                listeners.clear();
                listeners = null;
            }
            if (null != pptActions) {
                pptActions.clear();
                pptActions = null;
            }
        } catch (Exception e) {
            ErrorReporter.logException(e, Logger.get());
        }

    }
}
