// Stand-in for org.webrtc.SurfaceTextureHelper (WebRTC, not served): the rotation stamped on the
// frames taken from its surface texture; f sets it on the helper's thread.
package org.webrtc;

public class SurfaceTextureHelper {
    public int frameRotation;

    public static void f(SurfaceTextureHelper helper, int rotation) {
        helper.frameRotation = rotation;
    }
}
