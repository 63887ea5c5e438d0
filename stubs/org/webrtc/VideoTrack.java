// Stand-in for org.webrtc.VideoTrack (WebRTC, not served): a named video track and the sinks
// that receive its frames.
package org.webrtc;

import java.util.concurrent.CopyOnWriteArrayList;

public class VideoTrack {
    public final String id;
    public final CopyOnWriteArrayList<VideoSink> sinks = new CopyOnWriteArrayList<>();

    public VideoTrack(String id) {
        this.id = id;
    }

    public String id() {
        return this.id;
    }

    public void addSink(VideoSink sink) {
        this.sinks.addIfAbsent(sink);
    }

    public void removeSink(VideoSink sink) {
        this.sinks.remove(sink);
    }
}
