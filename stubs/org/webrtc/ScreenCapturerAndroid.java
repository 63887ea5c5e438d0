// Stand-in for org.webrtc.ScreenCapturerAndroid (WebRTC, not served): captures the screen into a
// virtual display of a media projection; a stops the capture and frees both.
package org.webrtc;

import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjection;

public class ScreenCapturerAndroid {
    public VirtualDisplay virtualDisplay;
    public MediaProjection mediaProjection;
    public boolean capturing;

    /** Stops capturing: releases the virtual display and stops the projection. */
    public static void a(ScreenCapturerAndroid capturer) {
        capturer.capturing = false;
        VirtualDisplay display = capturer.virtualDisplay;
        if (display != null) {
            display.release();
            capturer.virtualDisplay = null;
        }
        MediaProjection projection = capturer.mediaProjection;
        if (projection != null) {
            projection.stop();
            capturer.mediaProjection = null;
        }
    }
}
