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
 * plug-in's state is logged and handed back as the result data.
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
            default:
                return;
        }
    }
}
