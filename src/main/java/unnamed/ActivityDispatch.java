/*
 * Forwards the event to the activity's event sink. Nothing happens unless the activity is a
 * LifecycleOwner with a non-null sink.
 */
package unnamed;

import android.app.Activity;

public abstract class ActivityDispatch {
    public static void dispatchEvent(Activity activity, Event2 event) {
        event.getClass();
        if (activity instanceof LifecycleOwner) {
            EventSink2 sink = ((LifecycleOwner) activity).getEventSink();
            if (sink != null) {
                sink.dispatch(event);
            }
        }
    }
}
