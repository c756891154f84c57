/*
 * Two volatile flags with accessors, so writes on one thread are seen by reads on another; release
 * and destroy each reset a different flag to its starting value.
 */
package net.ralrivel.project.livesdk.global.holder;

import java.io.Serializable;

public class LiveLocalReplayUserStatusDataHolder implements Serializable {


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

    /**
     * Only the chat flag is reset; portrait keeps its value until destroy.
     */
    public void release() {
        lookTeacherChatMessage = false;

    }


    public void destroy() {
        portrait = true;
    }
}
