/*
 * Two volatile flags with accessors, so writes on one thread are visible to reads on others;
 * release resets only the chat flag to false.
 */
package net.ralrivel.project.livesdk.global.holder;

import java.io.Serializable;

public class LiveReplayUserStatusDataHolder implements Serializable {


    public volatile boolean lookTeacherChatMessage = false;

    public volatile boolean portrait = true;




    public boolean isLookTeacherChatMessage() {
        return lookTeacherChatMessage;
    }

    public void setLookTeacherChatMessage(boolean lookTeacherChatMessage) {
        this.lookTeacherChatMessage = lookTeacherChatMessage;
    }

    public boolean isPortrait() {
        return portrait;
    }

    public void setPortrait(boolean portrait) {
        this.portrait = portrait;
    }

    public void release() {
        lookTeacherChatMessage = false;

    }


    /**
     * Leaves the chat flag unchanged; call release as well to restore both defaults.
     */
    public void destroy() {
        portrait = true;
    }
}
