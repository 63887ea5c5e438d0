// Stand-in for org.webrtc.VideoSink (WebRTC, not served): receives video frames.
package org.webrtc;

public interface VideoSink {
    void onFrame(VideoFrame frame);
}
