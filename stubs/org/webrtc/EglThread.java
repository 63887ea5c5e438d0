// Stand-in for org.webrtc.EglThread (WebRTC, not served): a creates the EGL setup on the thread.
package org.webrtc;

public class EglThread {
    public static EglBase a(EglBase.Context sharedContext, int[] configAttributes) {
        return EglBase.create(sharedContext, configAttributes);
    }
}
