package unnamed;

import android.view.View;

/** An item of the choice panel was tapped (mode 0: an arc target, mode 1: a list row). */
public final class ChoiceClick implements View.OnClickListener {
    public final ChoicePanel panel;
    public final int index;
    public final int mode;

    public ChoiceClick(ChoicePanel panel, int index, int mode) {
        this.panel = panel;
        this.index = index;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        panel.choose(index);
    }
}
