package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A bar at the top of the activity's content for the native-media owner: the microphone
 * indicator (with the owner's title) while its voice capture runs, and its caption. A tap on the
 * bar calls {@code onTap}; a sideways swipe over a third of its width calls {@code onDismiss}.
 */
public final class CaptionOverlay {
    public final Runnable onTap;
    public final Runnable onDismiss;
    public float topDp = 8.0f;
    public Activity activity;
    public LinearLayout bar;
    public TextView indicatorView;
    public TextView captionView;
    public String caption;
    public boolean indicatorShown;
    private float downX;

    public CaptionOverlay(Runnable onTap, Runnable onDismiss) {
        this.onTap = onTap;
        this.onDismiss = onDismiss;
    }

    /**
     * A new activity (or none) takes the bar away from the old one.
     */
    public final void setActivity(Activity activity) {
        if (this.activity == activity) {
            return;
        }
        removeBar();
        this.activity = activity;
        this.indicatorShown = false;
    }

    /**
     * Shows the microphone indicator; false when there is no activity to show it in.
     */
    public final boolean showIndicator(String title) {
        if (!ensureBar()) {
            return false;
        }
        this.indicatorView.setText("\u25CF " + title);
        this.indicatorView.setVisibility(View.VISIBLE);
        this.indicatorShown = true;
        return true;
    }

    /**
     * Shows the caption text; false when there is no activity to show it in.
     */
    public final boolean show(String text) {
        if (!ensureBar()) {
            return false;
        }
        this.captionView.setText(text);
        this.captionView.setVisibility(View.VISIBLE);
        return true;
    }

    /**
     * Takes the microphone indicator down; the bar goes when no caption is left either.
     */
    public final void detach() {
        this.indicatorShown = false;
        if (this.indicatorView != null) {
            this.indicatorView.setVisibility(View.GONE);
        }
        if (this.caption == null) {
            removeBar();
        }
    }

    /**
     * Takes the caption down; the bar goes when the indicator is not shown either.
     */
    public final void hide() {
        this.caption = null;
        if (this.captionView != null) {
            this.captionView.setVisibility(View.GONE);
        }
        if (!this.indicatorShown) {
            removeBar();
        }
    }

    private boolean ensureBar() {
        Activity activity = this.activity;
        if (activity == null) {
            return false;
        }
        if (this.bar != null) {
            return true;
        }
        View content = activity.findViewById(android.R.id.content);
        if (!(content instanceof ViewGroup)) {
            return false;
        }
        LinearLayout bar = new LinearLayout(activity);
        bar.setOrientation(LinearLayout.VERTICAL);
        bar.setBackgroundColor(Color.argb(200, 0, 0, 0));
        int padding = Dimensions.dpToPx(activity, 8.0f);
        bar.setPadding(padding, padding, padding, padding);
        TextView indicator = new TextView(activity);
        indicator.setTextColor(Color.rgb(255, 82, 82));
        indicator.setVisibility(View.GONE);
        TextView captionText = new TextView(activity);
        captionText.setTextColor(Color.WHITE);
        captionText.setVisibility(View.GONE);
        bar.addView(indicator);
        bar.addView(captionText);
        bar.setOnTouchListener((view, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    this.downX = event.getX();
                    return true;
                case MotionEvent.ACTION_UP:
                    float moved = Math.abs(event.getX() - this.downX);
                    if (moved > view.getWidth() / 3.0f) {
                        this.onDismiss.run();
                    } else if (moved < Dimensions.dpToPx(view.getContext(), 8.0f)) {
                        this.onTap.run();
                    }
                    return true;
                default:
                    return true;
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        params.topMargin = Dimensions.dpToPx(activity, this.topDp);
        ((ViewGroup) content).addView(bar, params);
        this.bar = bar;
        this.indicatorView = indicator;
        this.captionView = captionText;
        return true;
    }

    private void removeBar() {
        LinearLayout bar = this.bar;
        this.bar = null;
        this.indicatorView = null;
        this.captionView = null;
        if (bar != null && bar.getParent() instanceof ViewGroup) {
            ((ViewGroup) bar.getParent()).removeView(bar);
        }
    }
}
