package unnamed;

import android.view.View;

/** The panel a prompt is shown in; busy while an answer is on its way. */
public final class PromptPanel {
    public final View view;
    public volatile PromptAnswer busyWith;

    public PromptPanel(View view) {
        this.view = view;
    }

    /** Marks the answer as sent: the panel's controls stop taking taps until it is settled. */
    public final void setBusy(PromptAnswer answer) {
        busyWith = answer;
        view.setEnabled(answer == null);
    }
}
