// Stand-in for org.webrtc.EglBase (WebRTC, not served): an EGL setup made from a shared context
// and a config attribute list.
package org.webrtc;

public class EglBase {
    public interface Context {
    }

    public final Context sharedContext;
    public final int[] configAttributes;

    public EglBase(Context sharedContext, int[] configAttributes) {
        this.sharedContext = sharedContext;
        this.configAttributes = configAttributes;
    }

    public static EglBase create(Context sharedContext, int[] configAttributes) {
        return new EglBase(sharedContext, configAttributes);
    }
}
