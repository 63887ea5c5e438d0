package unnamed;

/**
 * A holder of three slots (U, V, W) whose meaning depends on kind, fixed at construction. Kind 4
 * is a native library found in an APK (U the zip file, V its entry); kind 17 is the request
 * factory of a use-case camera (U the camera component, V the use-case component); the camera
 * graph module keeps its graph config in U and its graph id in V.
 */
public final class ow {
    public final int kind;
    public Object U;
    public Object V;
    public Object W;

    public ow(int kind, boolean unused) {
        this.kind = kind;
    }

    public ow(Object first, Object second, int kind) {
        this.kind = kind;
        this.U = first;
        this.V = second;
    }
}
