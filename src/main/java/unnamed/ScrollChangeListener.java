package unnamed;

import android.view.View;

/**
 * Follows the user's scrolling of the chat panel's log: the log keeps following new messages
 * (needsRefresh) only while it is scrolled to the bottom.
 */
public final class ScrollChangeListener implements View.OnScrollChangeListener {
    public final ChatPanelView panel;

    public ScrollChangeListener(ChatPanelView panel) {
        this.panel = panel;
    }

    @Override
    public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        this.panel.needsRefresh = !view.canScrollVertically(1);
    }
}
