package unnamed;

/**
 * One showing of a prompt: the gate it answers, how it is shown (in the app, as an overlay, as a
 * notification) and the nonce that the notification's "open" intent carries back. It counts as
 * shown ({@link #granted}) once {@link #tryAcquire} succeeded while it still held the gate.
 */
public final class PermissionRequest2 {
    public final RequestGate manager;
    public final OverlayMode type;
    public final String nonce;
    public volatile boolean granted;
    public volatile boolean released;

    public PermissionRequest2(RequestGate manager, OverlayMode type, String nonce) {
        this.manager = manager;
        this.type = type;
        this.nonce = nonce;
    }

    /** Marks the prompt as shown; false when it was released or no longer holds its gate. */
    public final boolean tryAcquire() {
        synchronized (manager.lock) {
            if (released || manager.holder != this || manager.decision != null) {
                return false;
            }
            granted = true;
            manager.lastState = type;
        }
        return true;
    }

    /** The user's answer to this showing; ignored unless it still holds the gate. */
    public final boolean respond(PromptResult result) {
        return RequestGate.finish$default(manager, result, null, this, 2);
    }

    /** Takes this showing off its gate, which may then be shown another way. */
    public final void release() {
        synchronized (manager.lock) {
            released = true;
            granted = false;
            if (manager.holder == this) {
                manager.holder = null;
            }
        }
    }
}
