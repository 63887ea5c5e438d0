/*
 * Receives system UI visibility changes for a view and defers handling them by posting a
 * MultiTaskRunnable2 that carries this forwarder and the new visibility to that view.
 */
package unnamed;

import android.view.View;

public final class SystemUiVisibilityForwarder implements View.OnSystemUiVisibilityChangeListener {
    public final ChromeListener listener;
    public final View view;

    public SystemUiVisibilityForwarder(ChromeListener listener, View view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // view.post queues the task to run later on the view's UI thread instead of doing the work
        // inside the callback.
        MultiTaskRunnable2 task = new MultiTaskRunnable2(this, visibility, 6);
        this.view.post(task);
    }
}
