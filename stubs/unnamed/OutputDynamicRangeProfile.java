// Stands in for a piece of CameraX's camera pipe (androidx.camera.camera2.pipe; not served) that
// the shrinker left under this name: an output's dynamic range profile (DynamicRangeProfiles.*).
package unnamed;

public final class OutputDynamicRangeProfile {
    public final long a;

    public OutputDynamicRangeProfile(long a) {
        this.a = a;
    }

    /** The dynamic range profile as text, for logs. */
    public static String a(long profile) {
        return "DynamicRangeProfile(value=" + profile + ")";
    }
}
