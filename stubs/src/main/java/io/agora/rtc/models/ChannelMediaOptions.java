// Stand-in for the Agora RTC 3.x channel media options (io.agora.rtc.models.ChannelMediaOptions):
// the two subscribe flags the project sets.
package io.agora.rtc.models;

public class ChannelMediaOptions {

    public boolean autoSubscribeAudio = true;
    public boolean autoSubscribeVideo = true;
}
