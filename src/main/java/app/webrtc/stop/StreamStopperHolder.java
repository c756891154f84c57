/*
 * Holds one StreamStopper, created when the holder is constructed.
 */
package app.webrtc.stop;

public class StreamStopperHolder {
    public StreamStopper stopper = new StreamStopper();
}
