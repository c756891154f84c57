// Stand-in for the Agora RTC 3.x constants (io.agora.rtc.Constants): the result code, channel
// profile, client roles, render modes and mirror modes the project uses, at the values it relies
// on.
package io.agora.rtc;

public class Constants {

    public static final int ERR_OK = 0;

    public static final int CHANNEL_PROFILE_LIVE_BROADCASTING = 1;

    public static final int CLIENT_ROLE_BROADCASTER = 1;
    public static final int CLIENT_ROLE_AUDIENCE = 2;

    public static final int RENDER_MODE_HIDDEN = 1;
    public static final int RENDER_MODE_FIT = 2;

    public static final int VIDEO_MIRROR_MODE_ENABLED = 1;
    public static final int VIDEO_MIRROR_MODE_DISABLED = 2;
}
