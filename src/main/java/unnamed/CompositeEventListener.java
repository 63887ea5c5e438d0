/*
 * Fans each result out to a list of listeners, which starts with one CameraListener built from the
 * context and source config.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

/**
 * Forwards each result to every registered listener.
 */
public final class CompositeEventListener implements ResultCallback8 {
    public final ArrayList listeners = new ArrayList();

    @Override
    public final void onResult(CallbackRegistry result) {
        ArrayList listeners = this.listeners;
        // The size is read once, so a listener appended during dispatch is not called in this
        // pass.
        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            ((ResultCallback8) listeners.get(i)).onResult(result);
        }
    }

    public CompositeEventListener(Context context, SourceConfig sourceConfig) {
        sourceConfig.getClass();
        this.listeners.add(new CameraListener(context, sourceConfig));
    }
}
