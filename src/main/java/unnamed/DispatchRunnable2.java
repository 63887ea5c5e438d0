package unnamed;

/**
 * Work posted to the main thread, chosen by kind. Kind 22: the launcher pinned a picture shortcut
 * (its PICTURE_SHORTCUT_PINNED broadcast came), which the Dart side is told as "pinned".
 */
public final class DispatchRunnable2 implements Runnable {
    public final int kind;
    public final Object target;

    public DispatchRunnable2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 22: {
                MethodChannel channel = ((PictureShortcutPlugin) this.target).channel;
                if (channel != null) {
                    channel.invokeMethod("pinned", null);
                }
                return;
            }
            default:
                throw new IllegalStateException("DispatchRunnable2 kind " + this.kind);
        }
    }
}
