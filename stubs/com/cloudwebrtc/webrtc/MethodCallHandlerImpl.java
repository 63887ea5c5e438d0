// Stand-in for com.cloudwebrtc.webrtc.MethodCallHandlerImpl (flutter_webrtc, not served): the
// video tracks added to local streams, by stream id and track id.
package com.cloudwebrtc.webrtc;

import java.util.HashMap;
import java.util.Map;

import org.webrtc.VideoTrack;

public class MethodCallHandlerImpl {
    public final Map<String, Map<String, VideoTrack>> localTracks = new HashMap<>();

    /** Adds the track to the stream under the track id; the last argument names its kind. */
    public static void a(MethodCallHandlerImpl handler, VideoTrack track, String streamId, String trackId, String kind) {
        Map<String, VideoTrack> tracks = handler.localTracks.get(streamId);
        if (tracks == null) {
            tracks = new HashMap<>();
            handler.localTracks.put(streamId, tracks);
        }
        tracks.put(trackId, track);
    }
}
