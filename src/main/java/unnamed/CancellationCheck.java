/*
 * Answers a yes-or-no cancellation question as a Boolean for its AccessibilityActionRunner owner,
 * and kind picks the question. Kinds 0 and 1 both answer yes exactly when the owner's settings are
 * disabled. Every other kind answers yes when the owner's service is not active or the calling
 * thread has been interrupted.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class CancellationCheck implements Function0 {
    public final int kind;
    public final AccessibilityActionRunner owner;

    public CancellationCheck(AccessibilityActionRunner owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        boolean result;
        switch (kind) {
            case 0:
                AccessibilityActionRunner runner = owner;
                if (!runner.settings.enabled) {
                    result = true;
                    break;
                } else {
                    result = false;
                    break;
                }
            case 1:
                if (!owner.settings.enabled) {
                    result = true;
                    break;
                } else {
                    result = false;
                    break;
                }
            default: {
                // Interruption is checked only while the service is active; the flag is read, not
                // cleared.
                boolean inactive = !owner.isServiceActive();
                if (inactive) {
                    result = true;
                } else {
                    result = Thread.currentThread().isInterrupted();
                }
                break;
            }
        }

        return result;
    }
}
