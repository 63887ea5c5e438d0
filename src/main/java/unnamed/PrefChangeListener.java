/*
 * SharedPreferences listener with two behaviours chosen by kind. Kind 0 treats the target as an
 * OverlayController and reacts to four keys. Any other kind treats the target as a PhoneControl
 * and submits each bridge listener to the worker executor.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import android.content.SharedPreferences;
import java.util.Iterator;

public final class PrefChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final int kind;
    public final Object target;

    public PrefChangeListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        Object target = this.target;
        switch (this.kind) {
            case 0:
                OverlayController controller = (OverlayController) target;
                // This guard is needed because a switch on a null String throws. Null keys are
                // ignored in this branch.
                if (key != null) {
                    switch (key) {
                        case "autoFold":
                        case "edgeGlow":
                        case "idleOpacity":
                        case "systemIsland":
                            // Each matching key posts a new StatusBarTask with code 4 to the main
                            // handler. Other keys do nothing.
                            controller.mainHandler.post(new StatusBarTask(controller, 4));
                            break;
                    }
                }
                break;
            default:
                PhoneControl phoneControl = (PhoneControl) target;
                // A null key also triggers the submissions, since SharedPreferences can report a
                // null key when preferences are cleared.
                if (key == null || "flutter.phone_operator_model".equals(key)) {
                    PhoneBridge bridge = phoneControl.bridge;
                    Iterator it = bridge.listeners.values().iterator();
                    while (it.hasNext()) {
                        // Each listener is wrapped in its own RunnableAdapter and submitted as a
                        // separate task.
                        bridge.workers.execute(new RunnableAdapter(0, (Function0) it.next()));
                    }
                    break;
                }
                break;
        }
    }
}
