package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.github.taldafen.dsh_app.phone.a11y.PhoneA11yService;

import kotlin.jvm.functions.Function0;

/**
 * The screen panel shown while a task drives an app on the background display: a card with the
 * live preview, the status title, the elapsed time and pause/stop controls. Compact, it shrinks to
 * an icon badge at the screen edge; a tap on the badge or the card's title toggles the two.
 */
public final class PhoneOverlayPanel {
    public final PhoneA11yService context;
    public final WindowManager windowManager;
    public final OverlayTheme theme;
    public final PanelStrings strings;
    public final Function0 safeArea;
    public final InputSubmitter controller;
    public final int margin;
    public final int cardWidth;
    public final int compactWidth;
    public final A11yTouchLayout root;
    public final WindowManager.LayoutParams params;
    public final Card beamCard;
    public final IconBadgeView iconBadge;
    public final TextView titleView;
    public final TextView subtitleView;
    public final ImageView preview;
    public final GlyphButton pauseButton;
    public final View pauseDivider;
    public final GlyphButton stopButton;
    public final LinearLayout footer;
    public StatusModel lastState;
    public String subtitle;
    public Long startedAt;
    public boolean compact;
    /** The card's current width; animated when the panel changes size. */
    public int panelWidth;
    public boolean shown;
    /** Set once dismiss() ran; pending view swaps then change nothing. */
    public boolean dismissed;
    public DragEdge edge = DragEdge.RIGHT;
    private final Runnable elapsedTick = this::refreshElapsed;

    /** The card: a rounded surface whose shimmer runs while the task runs. */
    public static final class Card extends LinearLayout {
        public final ShimmerController beam;

        public Card(Context context) {
            super(context);
            this.beam = new ShimmerController(this);
        }

        public final ShimmerController getBeam() {
            return beam;
        }

        @Override
        public void onVisibilityAggregated(boolean isVisible) {
            super.onVisibilityAggregated(isVisible);
            beam.setActive(isVisible && isAttachedToWindow());
        }
    }

    public PhoneOverlayPanel(PhoneA11yService context, WindowManager windowManager, OverlayTheme theme, PanelStrings strings,
            Function0 safeArea, InputSubmitter controller) {
        this.context = context;
        this.windowManager = windowManager;
        this.theme = theme;
        this.strings = strings;
        this.safeArea = safeArea;
        this.controller = controller;
        this.margin = DensityUtils.dpToPx(context, 12);
        this.cardWidth = DensityUtils.dpToPx(context, 180);
        this.compactWidth = DensityUtils.dpToPx(context, 48);
        this.panelWidth = cardWidth;

        Card card = new Card(context);
        card.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(DensityUtils.dpToPxF(context, 18.0F));
        background.setColor(theme.backgroundColor);
        background.setStroke(DensityUtils.dpToPx(context, 1), theme.strokeColor);
        card.setBackground(background);
        card.setClipToOutline(true);
        int pad = DensityUtils.dpToPx(context, 10);
        card.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setTextSize(13.0F);
        title.setTextColor(theme.textPrimary);
        title.setMaxLines(1);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setOnClickListener(v -> setCompact(true));
        this.titleView = title;
        card.addView(title);
        TextView elapsed = new TextView(context);
        elapsed.setTextSize(11.0F);
        elapsed.setTextColor(theme.textSecondary);
        elapsed.setMaxLines(1);
        elapsed.setFontFeatureSettings("tnum");
        this.subtitleView = elapsed;
        card.addView(elapsed);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setAdjustViewBounds(true);
        this.preview = image;
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        imageParams.topMargin = pad / 2;
        card.addView(image, imageParams);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        GlyphButton pause = new GlyphButton(context, 36, 18);
        pause.setDisc(theme.discColor);
        pause.setInk(theme.textPrimary);
        pause.setRipple(theme.rippleColor);
        pause.setOnClickListener(v -> controller.host.togglePause());
        this.pauseButton = pause;
        View divider = new View(context);
        this.pauseDivider = divider;
        GlyphButton stop = new GlyphButton(context, 36, 18);
        stop.setGlyph(IconGlyph.STOP, false);
        stop.setDisc(theme.discColor);
        stop.setInk(theme.textPrimary);
        stop.setRipple(theme.rippleColor);
        stop.setContentDescription(strings.stopLabel);
        stop.setOnClickListener(v -> controller.host.stopFromPill());
        this.stopButton = stop;
        int button = DensityUtils.dpToPx(context, 48);
        row.addView(pause, new LinearLayout.LayoutParams(button, button));
        row.addView(divider, new LinearLayout.LayoutParams(DensityUtils.dpToPx(context, 8), 1));
        row.addView(stop, new LinearLayout.LayoutParams(button, button));
        this.footer = row;
        card.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        this.beamCard = card;

        IconBadgeView badge = new IconBadgeView(context, theme);
        badge.setContentDescription(strings.expandLabel);
        badge.setOnClickListener(v -> setCompact(false));
        this.iconBadge = badge;

        A11yTouchLayout layout = new A11yTouchLayout(this, context, 1);
        layout.setClipChildren(false);
        layout.addView(card, new FrameLayout.LayoutParams(cardWidth, -2));
        layout.addView(badge, new FrameLayout.LayoutParams(compactWidth, compactWidth));
        this.root = layout;
        WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);
        windowParams.gravity = Gravity.TOP | Gravity.LEFT;
        this.params = windowParams;
    }

    /** Touches on the panel count as activity, like on the capsule; they are never taken from the children. */
    public static boolean handleTouch(PhoneOverlayPanel panel, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_OUTSIDE && !panel.compact) {
            return false;
        }
        return false;
    }

    public final void setCompact(boolean value) {
        if (compact == value) {
            return;
        }
        compact = value;
        beamCard.setVisibility(compact ? View.GONE : View.VISIBLE);
        iconBadge.setVisibility(compact ? View.VISIBLE : View.GONE);
        updateLayout();
        applyWindowParams();
        OverlayController host = controller.host;
        host.updatePreviewConsumer();
    }

    /** The elapsed time since the task started, after the subtitle; ticks every second while shown. */
    public final void refreshElapsed() {
        root.removeCallbacks(elapsedTick);
        Long started = startedAt;
        String text = subtitle == null ? "" : subtitle;
        if (started != null) {
            long seconds = Math.max(0L, (SystemClock.uptimeMillis() - started) / 1000L);
            String time = String.format(java.util.Locale.ROOT, "%d:%02d", seconds / 60L, seconds % 60L);
            text = text.length() == 0 ? time : text + strings.separator + time;
            if (root.isAttachedToWindow()) {
                root.postDelayed(elapsedTick, 1000L);
            }
        }
        subtitleView.setText(text);
    }

    /** Shows a preview frame of the background display, or in its place a message about why there is none. */
    public final void setContent(Bitmap frame, String message) {
        if (frame != null) {
            preview.setImageBitmap(frame);
            preview.setVisibility(View.VISIBLE);
        } else if (message != null) {
            preview.setImageDrawable(null);
            preview.setVisibility(View.GONE);
        }
        preview.setContentDescription(message);
        if (message != null && frame == null) {
            subtitleView.setText(message);
        }
    }

    /** Sets the views for the current mode before the window is first added. */
    public final void prepareLayout() {
        beamCard.setVisibility(compact ? View.GONE : View.VISIBLE);
        iconBadge.setVisibility(compact ? View.VISIBLE : View.GONE);
        updateLayout();
    }

    /** Docks the window to its edge, below the status bar. */
    public final void updateLayout() {
        SafeArea area = (SafeArea) safeArea.invoke();
        int width = compact ? compactWidth : panelWidth;
        params.x = edge == DragEdge.LEFT ? area.left + margin : area.width - area.right - margin - width;
        params.y = area.top + margin;
    }

    public final void applyWindowParams() {
        if (!root.isAttachedToWindow()) {
            return;
        }
        try {
            windowManager.updateViewLayout(root, params);
        } catch (Exception e) {
            Log.w("DshA11y", "screen window update failed", e);
        }
    }

    /** Removes the window, after a short fade when [animated]. */
    public final void dismiss(boolean animated) {
        dismissed = true;
        root.removeCallbacks(elapsedTick);
        if (!root.isAttachedToWindow()) {
            return;
        }
        if (animated) {
            root.animate().alpha(0.0F).setDuration(180L).withEndAction(this::remove).start();
        } else {
            remove();
        }
    }

    private void remove() {
        try {
            windowManager.removeView(root);
        } catch (Exception e) {
            // Not attached.
        }
    }
}
