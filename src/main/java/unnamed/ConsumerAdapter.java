/*
 * Routes an accepted value by kind: it forwards to a wrapped consumer, delivers a font result to a
 * camera capture helper, or drains the consumers waiting under a string key in a shared map.
 */
package unnamed;

import java.util.ArrayList;

public final class ConsumerAdapter implements ValueConsumer {

    public final int kind;
    public Object target;

    public ConsumerAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public ConsumerAdapter() {
        kind = 0;
    }

    @Override
    public final void accept(Object obj) {
        switch (kind) {
            case 0: {
                ((ValueConsumer) this.target).accept(obj);
                return;
            }
            case 1: {
                FontResult hx = (FontResult) obj;
                // A null result becomes a FontResult with code -3, so the helper never receives
                // null.
                FontResult outcome = hx == null ? new FontResult(-3) : hx;
                ((CameraCaptureHelper) this.target).dispatchResult(outcome);
                return;
            }
            default: {
                FontResult hx = (FontResult) obj;
                Object lock = ix0.c;
                ArrayList pending;
                int i;
                // Take the waiting consumers for this key under the lock, then notify them outside it.
                synchronized (lock) {
                    RequestMap requests = ix0.d;
                    pending = (ArrayList) requests.get((String) target);
                    if (pending == null) {
                        return;
                    }
                    // The key is removed inside the lock, so a second result for the same key
                    // finds no list and returns early; each waiting consumer is notified once.
                    requests.remove((String) target);
                    i = 0;
                }
                for (; i < pending.size(); i++) {
                    ((ValueConsumer) pending.get(i)).accept(hx);
                }
                return;
            }
        }
    }
}
