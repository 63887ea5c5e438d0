package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * A debug receiver, chosen by kind. Kind 0: the native-media plug-in's MEDIA_PROBE (debuggable
 * builds only): extra "speech" ("start" or "end") plays an edge of the speech gate, and the
 * plug-in's state is logged and handed back as the result data. Kind 1: the answer to the phone
 * gate's choice notification. Kind 2: the answer to a prompt's notification.
 */
public final class ProbeReceiver extends BroadcastReceiver {
    public final Object first;
    public final Object second;
    public final int kind;

    public ProbeReceiver(Object first, Object second, int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    public ProbeReceiver(Consumer<LifecyclePhase> onEdge, Supplier<String> state) {
        this(onEdge, state, 0);
    }

    /** The answer that a prompt's choice (a {@link PermissionAction} name) gives. */
    public static PromptResult resultOf(String choice) {
        if ("ALLOW_ONCE".equals(choice)) {
            return PromptResult.ALLOW_ONCE;
        } else if ("ALLOW_APP".equals(choice)) {
            return PromptResult.ALLOW_APP;
        } else if ("ALLOW_VISUAL".equals(choice)) {
            return PromptResult.ALLOW_VISUAL;
        } else if ("REJECT".equals(choice)) {
            return PromptResult.REJECT;
        } else if ("OPEN".equals(choice)) {
            return PromptResult.OPEN;
        } else if ("STOP".equals(choice)) {
            return PromptResult.STOPPED;
        } else if ("CONTINUE".equals(choice)) {
            return PromptResult.CONTINUE;
        }
        return PromptResult.DISMISSED;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (this.kind) {
            case 0: {
                String speech = intent.getStringExtra("speech");
                if ("start".equals(speech)) {
                    ((Consumer<LifecyclePhase>) this.first).accept(LifecyclePhase.START);
                } else if ("end".equals(speech)) {
                    ((Consumer<LifecyclePhase>) this.first).accept(LifecyclePhase.END);
                }
                String state = ((Supplier<String>) this.second).get();
                Log.i("DshMedia", "probe: " + state);
                if (isOrderedBroadcast()) {
                    setResultData(state);
                }
                return;
            }
            case 1: {
                // The phone gate's choice notification: the first answer is kept and wakes the
                // waiting asker.
                ((java.util.concurrent.atomic.AtomicReference<String>) this.first).compareAndSet(null, intent.getStringExtra("choice"));
                ((java.util.concurrent.CountDownLatch) this.second).countDown();
                return;
            }
            case 2: {
                // A prompt's notification: its action's name answers the prompt; "dismiss" (the
                // notification swiped away) and "LATER" leave it dismissed.
                PermissionRequest2 request = (PermissionRequest2) this.second;
                request.respond(resultOf(intent.getStringExtra("choice")));
                return;
            }
            default:
                return;
        }
    }
}
