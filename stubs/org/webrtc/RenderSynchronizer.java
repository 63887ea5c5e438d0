// Stand-in for org.webrtc.RenderSynchronizer (WebRTC, not served): paces rendering to the
// display; a starts listening for frame ticks, c stops.
package org.webrtc;

public class RenderSynchronizer {
    public boolean listening;

    public static void a(RenderSynchronizer synchronizer) {
        synchronizer.listening = true;
    }

    public static void c(RenderSynchronizer synchronizer) {
        synchronizer.listening = false;
    }
}
