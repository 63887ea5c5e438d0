// Stands in for a piece of CameraX's camera pipe (androidx.camera.camera2.pipe; not served) that
// the shrinker left under this name: an output's mirror mode (OutputConfiguration.MIRROR_MODE_*).
package unnamed;

public final class MirrorMode {
    public final int a;

    public MirrorMode(int a) {
        this.a = a;
    }

    /** The mirror mode as text, for logs. */
    public static String a(int mode) {
        return "MirrorMode(value=" + mode + ")";
    }
}
