// Stand-in for org.webrtc.VideoSource (WebRTC, not served): hands each captured frame to the
// sinks attached to it.
package org.webrtc;

import java.util.concurrent.CopyOnWriteArrayList;

public class VideoSource {
    public final CopyOnWriteArrayList<VideoSink> sinks = new CopyOnWriteArrayList<>();

    /** Delivers a captured frame to every attached sink. */
    public static void b(VideoSource source, VideoFrame frame) {
        for (VideoSink sink : source.sinks) {
            sink.onFrame(frame);
        }
    }
}
