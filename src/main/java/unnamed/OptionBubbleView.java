/*
 * Shows a speech-bubble view with a title, an optional subtitle and a list of option buttons,
 * drawn over a BubbleDrawable whose tail can point in four directions. The constructor picks a
 * light or dark theme from the night-mode bits and builds the child views. bind fills the text and
 * switches between the normal and companion styles, setOptions rebuilds the buttons, and setBusy
 * dims them. setTail sets padding that reserves the drawable's shade on every side and the tail on
 * the side it points to. measureBubble subtracts both again to report the bubble's own size.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class OptionBubbleView extends LinearLayout {
    /**
     * Horizontal inner padding in pixels, 14dp, added inside the shade.
     */
    public final int sidePadding;
    public final TextView subtitleView;
    public final TextView titleView;
    public final BubbleTheme theme;
    public final BubbleDrawable bubbleDrawable;
    public final LinearLayout optionsContainer;
    /**
     * Holds the buttons built by the last setOptions call, so setBusy can reach them even when
     * they sit in a nested row.
     */
    public final ArrayList optionViews;
    /**
     * Vertical inner padding in pixels, 8dp normally and 10dp in companion style. setTail uses it
     * for both top and bottom.
     */
    public int topPadding;
    /**
     * Holds the style bind last applied, so the title is restyled only when the message kind
     * changes.
     */
    public boolean isCompanion;
    /**
     * True when the bound message had a detail; it widens the maximum bubble width.
     */
    public boolean hasDetail;

    public OptionBubbleView(Context context, ClickAction clickAction) {
        super(context);
        // uiMode & 48 keeps the night-mode bits (UI_MODE_NIGHT_MASK), and 32 is UI_MODE_NIGHT_YES,
        // so only an explicit night mode selects the dark theme.
        BubbleTheme bubbleTheme = (context.getResources().getConfiguration().uiMode & 48) == 32 ? BubbleTheme.DARK : BubbleTheme.LIGHT;
        int textColor = bubbleTheme.textColor;
        theme = bubbleTheme;
        int strokePx;
        // The stroke argument is clamped to at least 1 pixel, so it stays visible where 1dp
        // converts to 0.
        bubbleDrawable = new BubbleDrawable(theme, DisplayUtils.dpToPx(context, 16.0f), DisplayUtils.dpToPx(context, 14.0f),
                DisplayUtils.dpToPx(context, 7.0f), (strokePx = DisplayUtils.dpToPx(context, 1.0f)) < 1 ? 1 : strokePx,
                DisplayUtils.dpToPx(context, 8.0f));
        sidePadding = DisplayUtils.dpToPx(context, 14.0f);
        topPadding = DisplayUtils.dpToPx(context, 8.0f);
        TextView title = new TextView(context);
        title.setTextSize(14.0f);
        title.setTextColor(textColor);
        // Style 1 is bold. The title starts in the normal style, one line ellipsized at the end.
        title.setTypeface(Typeface.create(Typeface.DEFAULT, 1));
        title.setMaxLines(1);
        TextUtils.TruncateAt truncateAt = TextUtils.TruncateAt.END;
        title.setEllipsize(truncateAt);
        titleView = title;
        TextView subtitle = new TextView(context);
        subtitle.setTextSize(13.0f);
        subtitle.setTextColor(textColor);
        subtitle.setLineSpacing(0.0f, 1.15f);
        subtitle.setEllipsize(truncateAt);
        // Visibility 8 is GONE, so the subtitle and the options take no space until bind or
        // setOptions shows them.
        subtitle.setVisibility(8);
        subtitleView = subtitle;
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(1);
        container.setVisibility(8);
        optionsContainer = container;
        setOrientation(1);
        setBackground(bubbleDrawable);
        addView(titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout.LayoutParams subtitleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        subtitleParams.topMargin = DisplayUtils.dpToPx(context, 2.0f);
        addView(subtitleView, subtitleParams);
        LinearLayout.LayoutParams optionsParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        optionsParams.topMargin = DisplayUtils.dpToPx(context, 8.0f);
        addView(optionsContainer, optionsParams);
        setClickable(true);
        setOnClickListener(new ActionClickListener(1, clickAction));
        // The view is marked important for accessibility and as a polite live region, so changes
        // to its content description can be announced.
        setImportantForAccessibility(1);
        setAccessibilityLiveRegion(1);
        // Applies the initial padding for a downward tail. It must come after sidePadding and
        // topPadding are set, because setTail reads them.
        setTail(0, TailDirection.DOWN);
        optionViews = new ArrayList<>();
    }

    public final void bind(BubbleMessage message) {
        String text = message.text;
        MessageDetail detail = message.detail;
        // Only the exact kind string "companion" switches the style; any other kind uses the
        // normal style.
        boolean companion = message.kind.equals("companion");
        boolean wasCompanion = this.isCompanion;
        TextView title = this.titleView;
        if (companion != wasCompanion) {
            this.isCompanion = companion;
            Typeface typeface = Typeface.DEFAULT;
            // Companion text is regular weight, 14.5sp, with line spacing 1.22 and up to 8 lines.
            // The normal style is bold, 14sp and one line.
            title.setTypeface(!companion ? Typeface.create(typeface, 1) : typeface);
            title.setTextSize(companion ? 14.5f : 14.0f);
            title.setLineSpacing(0.0f, companion ? 1.22f : 1.0f);
            title.setMaxLines(companion ? 8 : 1);
            // A new topPadding has no effect until setTail runs again. So the current tail is
            // reapplied, falling back to DOWN when none was set.
            topPadding = DisplayUtils.dpToPx(getContext(), companion ? 10.0f : 8.0f);
            BubbleDrawable drawable = bubbleDrawable;
            int tailOffset = (int) drawable.tailOffset;
            TailDirection direction = drawable.tailDirection;
            setTail(tailOffset, direction == null ? TailDirection.DOWN : direction);
        }
        title.setText(text);
        String subtitle;
        // A detail's description replaces the message subtitle and allows 4 lines instead of 2. A
        // null subtitle hides the view.
        if (detail != null) {
            subtitle = detail.description;
        } else {
            subtitle = message.subtitle;
        }
        TextView subtitleText = this.subtitleView;
        subtitleText.setText(subtitle);
        subtitleText.setMaxLines(detail != null ? 4 : 2);
        subtitleText.setVisibility(subtitle != null ? 0 : 8);
        hasDetail = detail != null;
        // The content description joins the title and the subtitle with a newline and skips
        // whichever is null.
        setContentDescription(JoinUtils.joinToString(ArrayOps.listOfNotNull(new String[]{text, subtitle}), "\n", null, null, null, 62));
    }

    public final Dimensions measureBubble() {
        TailDirection direction = bubbleDrawable.tailDirection;
        if (direction == null) {
            direction = TailDirection.DOWN;
        }
        boolean horizontal = direction == TailDirection.LEFT || direction == TailDirection.RIGHT;
        // Shade is counted twice because padding reserves it on both opposite sides.
        int shade = getShadePx() * 2;
        // Width is limited AT_MOST to the maximum bubble width plus shade, plus the tail for a
        // side tail, and height is UNSPECIFIED. Example: max 480px, shade 8px and a 14px tail
        // pointing LEFT give a limit of 510px.
        measure(View.MeasureSpec.makeMeasureSpec(getMaxBubbleWidth() + shade + (horizontal ? getTailPx() : 0),
                Integer.MIN_VALUE), View.MeasureSpec.makeMeasureSpec(0, 0));
        switch (direction) {
            case DOWN:
            case UP: {
                // A vertical tail only adds height, so it is removed from the height. A 400x200
                // measurement with shade 8 and tail 14 yields 384x170.
                Integer width = getMeasuredWidth() - shade;
                Integer height = getMeasuredHeight() - shade - getTailPx();
                return new Dimensions(width, height);
            }
            case LEFT:
            case RIGHT: {
                // A side tail adds width, so here it is removed from the width instead.
                Integer width = getMeasuredWidth() - shade - getTailPx();
                Integer height = getMeasuredHeight() - shade;
                return new Dimensions(width, height);
            }
            default:
                Checks.unreachable();
                return null;
        }
    }

    public final void setOptions(List options, String messageKind, long enabledAt, OptionCallback callback) {
        LinearLayout container = this.optionsContainer;
        // Old buttons are removed from both the layout and optionViews, so setBusy never touches
        // stale views.
        container.removeAllViews();
        ArrayList views = this.optionViews;
        views.clear();
        container.setVisibility(options.isEmpty() ? 8 : 0);
        if (!options.isEmpty()) {
            int gap = DisplayUtils.dpToPx(getContext(), 8.0f);
            // Exactly two allow/reject options are laid out side by side in one row.
            boolean inRow;
            // Two REJECT options also qualify. Any CHOOSE or OPEN option, or any other count,
            // stacks the buttons vertically.
            if (options.size() == 2) {
                inRow = true;
                Iterator iterator = options.iterator();
                while (iterator.hasNext()) {
                    OptionKind kind = ((BubbleOption) iterator.next()).kind;
                    if (kind != OptionKind.REJECT && kind != OptionKind.ALLOW) {
                        inRow = false;
                        break;
                    }
                }
            } else {
                inRow = false;
            }
            // In row mode the buttons go into a horizontal row nested in the container, so
            // container is redirected to that row.
            if (inRow) {
                LinearLayout row = new LinearLayout(getContext());
                row.setOrientation(0);
                container.addView(row);
                container = row;
            }
            Iterator iterator = options.iterator();
            int index = 0;
            while (iterator.hasNext()) {
                int nextIndex = index + 1;
                BubbleOption option = (BubbleOption) iterator.next();
                OptionKind kind = option.kind;
                boolean isAllow = kind == OptionKind.ALLOW;
                String label;
                switch (kind) {
                    case ALLOW:
                        // ALLOW and REJECT use fixed string resources. CHOOSE uses the option's
                        // own label, or an empty string when it is null. OPEN picks one of two
                        // resources depending on whether the message kind is "question".
                        label = ResourceStrings.getString(getContext(), 2131624082);
                        break;
                    case REJECT:
                        label = ResourceStrings.getString(getContext(), 2131624087);
                        break;
                    case CHOOSE:
                        label = option.label;
                        if (label == null) {
                            label = "";
                        }
                        break;
                    case OPEN:
                        label = ResourceStrings.getString(getContext(), messageKind.equals("question") ? 2131624199 : 2131624200);
                        break;
                    default:
                        Checks.unreachable();
                        return;
                }
                TextView view;
                // OPEN buttons are plain TextViews. The other kinds are TimedOptionView instances
                // given the enable time, which also keeps OPEN buttons out of the fade-in below.
                if (kind == OptionKind.OPEN) {
                    view = new TextView(getContext());
                } else {
                    view = new TimedOptionView(Objects.requireNonNull(getContext()), enabledAt);
                }
                view.setText(label);
                view.setTextSize(14.0f);
                view.setTypeface(Typeface.create(Typeface.DEFAULT, 1));
                // Gravity 17 centers the label. CHOOSE labels wrap over any number of lines, while
                // the other kinds stay on one line and ellipsize at the end.
                view.setGravity(17);
                view.setMaxLines(kind == OptionKind.CHOOSE ? Integer.MAX_VALUE : 1);
                view.setEllipsize(kind == OptionKind.CHOOSE ? null : TextUtils.TruncateAt.END);
                view.setMinHeight(DisplayUtils.dpToPx(view.getContext(), 40.0f));
                int horizontalPadding = DisplayUtils.dpToPx(view.getContext(), 12.0f);
                view.setPadding(horizontalPadding, 0, DisplayUtils.dpToPx(view.getContext(), 12.0f), 0);
                BubbleTheme bubbleTheme = this.theme;
                // ALLOW uses the primary colours and OPEN the link colours. REJECT and CHOOSE use
                // the plain option colours plus a stroke at least 1 pixel wide.
                view.setTextColor(isAllow ? bubbleTheme.primaryText : kind == OptionKind.OPEN ? bubbleTheme.linkText : bubbleTheme.textColor);
                GradientDrawable drawable = new GradientDrawable();
                drawable.setCornerRadius(DisplayUtils.dpToPx(view.getContext(), 12.0f));
                drawable.setColor(isAllow ? bubbleTheme.primaryBackground : kind == OptionKind.OPEN ? bubbleTheme.linkBackground : bubbleTheme.optionBackground);
                if (!isAllow && kind != OptionKind.OPEN) {
                    int strokePx = DisplayUtils.dpToPx(view.getContext(), 1.0f);
                    if (strokePx < 1) {
                        strokePx = 1;
                    }
                    drawable.setStroke(strokePx, bubbleTheme.optionStroke);
                }
                view.setBackground(drawable);
                view.setClickable(true);
                view.setFocusable(true);
                view.setOnClickListener(new OptionClickListener(callback, option, 0));
                views.add(view);
                LinearLayout.LayoutParams params;
                if (inRow) {
                    // In a row each button gets width 0 and weight 1, so the two buttons share the
                    // width equally. The gap goes before every button but the first: as a start
                    // margin in a row, or a top margin in a column.
                    params = new LinearLayout.LayoutParams(0, -2, 1.0f);
                    if (index > 0) {
                        params.setMarginStart(gap);
                    }
                } else {
                    params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    if (index > 0) {
                        params.topMargin = gap;
                    }
                }
                container.addView(view, params);
                index = nextIndex;
            }
            // Milliseconds until enabledAt on the uptime clock, clamped to 0. Example: an
            // enabledAt 300ms ahead dims the timed buttons to half opacity, then fades them to
            // full over 120ms starting 300ms later. A past enabledAt leaves them untouched.
            long delay = enabledAt - SystemClock.uptimeMillis();
            if (delay < 0L) {
                delay = 0L;
            }
            Iterator viewIterator = views.iterator();
            while (viewIterator.hasNext()) {
                View view = (TextView) viewIterator.next();
                if (view instanceof TimedOptionView && delay != 0L) {
                    ((TimedOptionView) view).setAlpha(0.5f);
                    view.animate().alpha(1.0f).setStartDelay(delay).setDuration(120L).start();
                }
            }
        }
    }

    public final void setTail(int offset, TailDirection direction) {
        BubbleDrawable drawable = bubbleDrawable;
        drawable.tailOffset = offset;
        drawable.tailDirection = direction;
        int tailPx = getTailPx();
        int shadePx = getShadePx();
        int side = this.sidePadding;
        // Each side gets shade plus inner padding, and the side the tail points to also gets the
        // tail. Example: LEFT with shade 8, side 14 and tail 14 gives left 36 and right 22.
        int left = shadePx + side + (direction == TailDirection.LEFT ? tailPx : 0);
        int vertical = this.topPadding;
        setPadding(left, shadePx + vertical + (direction == TailDirection.UP ? tailPx : 0),
                side + shadePx + (direction == TailDirection.RIGHT ? tailPx : 0),
                shadePx + vertical + (direction != TailDirection.DOWN ? 0 : tailPx));
        // Redraws so the drawable is painted with the new tail offset and direction.
        invalidate();
    }

    public final int getMaxBubbleWidth() {
        // Detail wins over companion: 272dp with a detail, 264dp for companion, otherwise 240dp.
        return DisplayUtils.dpToPx(getContext(), hasDetail ? 272.0f : isCompanion ? 264.0f : 240.0f);
    }

    public final int getShadePx() {
        return (int) bubbleDrawable.shadeSize;
    }

    public final int getTailPx() {
        return (int) bubbleDrawable.tailSize;
    }

    /**
     * Any non-null option disables and half-dims every option button, OPEN included, and null
     * restores them all. Which option is busy is not otherwise used.
     */
    public final void setBusy(BubbleOption busyOption) {
        Iterator iterator = optionViews.iterator();
        while (iterator.hasNext()) {
            TextView view = (TextView) iterator.next();
            view.setEnabled(busyOption == null);
            view.setAlpha(busyOption == null ? 1.0f : 0.5f);
        }
    }
}
