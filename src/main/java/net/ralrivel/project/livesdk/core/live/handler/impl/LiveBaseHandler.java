/*
 * Base for live handlers. init gives the handler an id and registers an anonymous message listener
 * with the handler provider, and release unregisters it. Text messages go straight to the handle
 * methods, but a custom message is passed on only when its type is in the list from the matching
 * type method. The defaults do nothing and return null, so a subclass receives custom messages
 * only when it overrides a type method to return that type.
 */
package net.ralrivel.project.livesdk.core.live.handler.impl;

import common.util.log.report.ErrorReporter;

import android.content.Context;

import app.live.chat.router.LiveHandlerProvider;

import java.util.List;

import net.ralrivel.project.livesdk.core.live.handler.ILiveBaseHandler;
import net.ralrivel.project.livesdk.core.live.listener.ILiveHandlerMessageListener;
import net.ralrivel.project.livesdk.core.live.listener.impl.LiveHandlerMessageListener;
import net.ralrivel.project.livesdk.log.Logger;

public class LiveBaseHandler implements ILiveBaseHandler {

    /**
     * Null until init runs; subclasses pass it with their HTTP requests.
     */
    public String handlerId;
    public Context context;
    public ILiveHandlerMessageListener messageListener;

    public LiveBaseHandler() {

    }

    @Override
    public void init(final Context context) {
        try{
            // Simple class name, current milliseconds and a random double are joined, so two
            // handlers of one class made in the same millisecond still get different ids unless
            // the random values match.
            this.handlerId = this.getClass().getSimpleName() + System.currentTimeMillis() + Math.random();
            this.context = context;
            messageListener = new LiveHandlerMessageListener() {

                @Override
                public void onReceiveC2CTextMessage(String sender, String title, long addTime) {
                    handleC2CTextMessage(sender, title, addTime);
                }

                @Override
                public void onReceiveC2CCustomMessage(String sender, int type, String json, int checkFlag, String message) {
                    // The type list is fetched per message, and a null or empty list means the
                    // message is ignored.
                    List<Integer> types = getC2CCustomMessageTypes();
                    if(types != null && !types.isEmpty() && types.contains(type)) {
                        handleC2CCustomMessage(sender, type, json, checkFlag, message);
                    }
                }

                @Override
                public void onReceiveGroupTextMessage(String sender, String msg, long addTime) {
                    handleGroupTextMessage(sender, msg, addTime);
                }

                @Override
                public void onReceiveGroupCustomMessage(String sender, int type, final String json, int checkFlag, String message) {
                    List<Integer> types = getGroupCustomMessageTypes();
                    if(types != null && !types.isEmpty() && types.contains(type)) {
                        handleGroupCustomMessage(sender, type, json, checkFlag, message);
                    }
                }

            };
            // Registration comes last, so an exception earlier in init leaves the handler
            // unregistered, with the error only logged.
            LiveHandlerProvider.LiveHandlerProviderHolder.instance.addMessageListener(messageListener);
        }catch(Exception ex) {
            ErrorReporter.logException(ex, Logger.get());
        }
    }

    @Override
    public void release() {
        // The null check makes a second release, or a release before init, do nothing.
        if(messageListener != null) {
            LiveHandlerProvider.LiveHandlerProviderHolder.instance.removeMessageListener(messageListener);
            messageListener = null;
        }
    }

    public void handleC2CTextMessage(String sender, String message, long currTime) {

    }

    public void handleC2CCustomMessage(String sender, int type, String json, int checkFlag, String message) {

    }

    public void handleGroupTextMessage(String sender, String message, long currTime) {

    }

    public void handleGroupCustomMessage(String sender, int type, String json, int checkFlag, String message) {

    }

    public List<Integer> getC2CCustomMessageTypes() {
        return null;
    }

    public List<Integer> getGroupCustomMessageTypes() {
        return null;
    }
}
