package unnamed;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;

/**
 * A bubble view with a title, an optional body and a list of option buttons.
 */
public final class ChatBubbleView extends LinearLayout {
    public final int horizontalPadding;
    public final int verticalPadding;
    public final SpeechBubbleDrawable bubble;
    public final TextView titleView;
    public final TextView bodyView;
    public final LinearLayout optionsContainer;
    public boolean hasDetail;
    
    public final ColorTheme theme;
    public final ArrayList optionViews;
    
    /**
     * @param paramContext bubble's context
     */
    public ChatBubbleView(Context paramContext, Function0 paramSwitchInvoker) {
        super(paramContext);
        // Only a night-mode configuration selects the dark theme. Every other uiMode, including an
        // undefined night flag, gets the light one.
        ColorTheme theme2 = (paramContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES ? ColorTheme.dark : ColorTheme.light;
        ColorTheme colorTheme = theme2;
        int colorTheme2 = colorTheme.textColor;
        theme = colorTheme;
        int tailSize = DensityUtils.dpToPx(paramContext, 14.0F);
        int tailDistance = DensityUtils.dpToPx(paramContext, 12.0F);
        int tailWidth = DensityUtils.dpToPx(paramContext, 6.0F);
        int tailOffset = DensityUtils.dpToPx(paramContext, 1.0F);
        // The 1 dp tail offset is kept at one pixel or more, so it can never convert to 0 on
        // low-density screens.
        int tailAdjusted = tailOffset;
        if (tailAdjusted < 1)
            tailAdjusted = 1; 
        bubble = new SpeechBubbleDrawable(colorTheme, tailSize, tailDistance, tailWidth, tailAdjusted);
        horizontalPadding = DensityUtils.dpToPx(paramContext, 14.0F);
        verticalPadding = DensityUtils.dpToPx(paramContext, 8.0F);
        TextView textView1 = new TextView(paramContext);
        textView1.setTextSize(14.0F);
        textView1.setTextColor(colorTheme2);
        // Style 1 is Typeface.BOLD.
        textView1.setTypeface(Typeface.create(Typeface.DEFAULT, 1));
        textView1.setMaxLines(1);
        textView1.setEllipsize(TextUtils.TruncateAt.END);
        titleView = textView1;
        TextView textView2 = new TextView(paramContext);
        textView2.setTextSize(13.0F);
        textView2.setTextColor(colorTheme2);
        textView2.setLineSpacing(0.0F, 1.15F);
        textView2.setEllipsize(TextUtils.TruncateAt.END);
        // 8 is View.GONE. The body stays hidden until setMessage supplies non-null text.
        textView2.setVisibility(View.GONE);
        bodyView = textView2;
        LinearLayout linearLayout = new LinearLayout(paramContext);
        // 1 is LinearLayout.VERTICAL, so the title, body and options stack from top to bottom.
        linearLayout.setOrientation(1);
        linearLayout.setVisibility(View.GONE);
        optionsContainer = linearLayout;
        setOrientation(1);
        setBackground(bubble);
        addView(titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams3.topMargin = DensityUtils.dpToPx(paramContext, 2.0F);
        Unit unit = Unit.INSTANCE;
        addView(bodyView, layoutParams3);
        // The options span the full inner width of the bubble.
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.topMargin = DensityUtils.dpToPx(paramContext, 8.0F);
        addView(optionsContainer, layoutParams2);
        setClickable(true);
        OnClickListener onClickListener = new BubbleClickListener(0, paramSwitchInvoker);
        setOnClickListener(onClickListener);
        // The bubble is important for accessibility and a polite live region, so description
        // changes made by setMessage are announced.
        setImportantForAccessibility(1);
        setAccessibilityLiveRegion(1);
        // This must run after the bubble and both paddings are assigned, because it reads them to
        // set the padding.
        setTailDirection(0, TailDirection.DOWN);
        optionViews = new ArrayList();
    }
    
    /**
     * Sets up the message text, detail, and accessibility description.
     *
     * @param paramChatMessage the chat message to display
     */
    public final void setMessage(ChatMessage paramChatMessage) {
        String text = paramChatMessage.text;
        titleView.setText(text);
        MessageDetail messageDetail = paramChatMessage.detail;
        // Detail text wins over the fallback. The body shows up to 4 lines for a detail and 2 for
        // a fallback, and it is hidden when the chosen text is null.
        String detailText = (messageDetail != null) ? messageDetail.text : paramChatMessage.fallback;
        TextView textView = bodyView;
        textView.setText(detailText);
        textView.setMaxLines((messageDetail != null) ? 4 : 2);
        textView.setVisibility((detailText == null) ? View.GONE : View.VISIBLE);
        // This widens the width limit in getMaxBubbleWidth from 240 to 272 dp, so set the message
        // before calling measureBubbleSize.
        hasDetail = (messageDetail != null);
        // The accessibility description is the title and the body joined by a newline, or the
        // title alone when there is no body.
        String strJoinedLines = (detailText == null) ? text : CollectionUtils.join(ArrayOps.toList(new String[]{text, detailText}), "\n", null, null, null, 62);
        setContentDescription(strJoinedLines);
    }
    
    /** Shows a pet bubble: its text, and its detail (or title) below. */
    public final void bind(PetBubble bubble) {
        setMessage(new ChatMessage(bubble.text, bubble.detail != null ? new MessageDetail(bubble.detail) : null, bubble.title));
    }

    /**
     * Measures the bubble's dimensions based on tail direction and returns the size as a Pair.
     *
     * @return a Pair containing (width, height) of the bubble
     */
    public final Pair measureBubbleSize() {
        SpeechBubbleDrawable bubbleDrawable = bubble;
        TailDirection tailDir = bubbleDrawable.direction;
        boolean isHorizontalTail = (tailDir == TailDirection.LEFT) || (tailDir == TailDirection.RIGHT);
        
        // Width is capped at the maximum bubble width, plus the tail when it points LEFT or RIGHT,
        // because the padding then includes the tail. Height is unconstrained. For example, at 240
        // dp on a density-2 screen with a 28 px LEFT tail, the cap is 480 + 28 = 508 px.
        measure(MeasureSpec.makeMeasureSpec(getMaxBubbleWidth() + (isHorizontalTail ? getTailPx() : 0), MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        TailDirection dir = bubbleDrawable.direction;
        // The tail is taken off along its own axis: from the height for UP and DOWN, and from the
        // width for LEFT and RIGHT.
        switch (dir) {
            case DOWN:
            case UP: {
                Integer width = Integer.valueOf(getMeasuredWidth());
                Integer height = Integer.valueOf(getMeasuredHeight() - getTailPx());
                return new Pair(width, height);
            }
            case LEFT:
            case RIGHT: {
                Integer width = Integer.valueOf(getMeasuredWidth() - getTailPx());
                Integer height = Integer.valueOf(getMeasuredHeight());
                return new Pair(width, height);
            }
            default:
                Assertions.fail();
                return null;
        }
    }
    
    /**
     * Displays a list of choice options as tappable buttons with optional deadline animation.
     *
     * @param options the list of choice options to display
     * @param messageKind the kind of message (used to pick the label of the open button)
     * @param deadline the uptime until which the option buttons fade in
     * @param callback function to call when an option is selected
     */
    public final void showOptions(List options, String messageKind, long deadline, Function1 callback) {
        LinearLayout container = optionsContainer;
        // Each call drops the previous buttons. An empty list hides the container.
        container.removeAllViews();
        optionViews.clear();
        boolean isEmpty = options.isEmpty();
        container.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        if (!options.isEmpty()) {
            Context context = getContext();
            int spacing = DensityUtils.dpToPx(context, 8.0F);
            // Two options that are both allow or reject share one row.
            boolean useRow = options.size() == 2;
            if (useRow) {
                for (Object item : options) {
                    ChoiceKind kind = ((ChoiceOption) item).kind;
                    if (kind != ChoiceKind.REJECT && kind != ChoiceKind.ALLOW) {
                        useRow = false;
                        break;
                    }
                }
            }
            // From here on the buttons go into a horizontal row. Any other count or kind keeps
            // them stacked vertically.
            if (useRow) {
                LinearLayout rowLayout = new LinearLayout(getContext());
                rowLayout.setOrientation(0);
                container.addView(rowLayout);
                container = rowLayout;
            }
            
            int index = 0;
            for (Object item : options) {
                ChoiceOption option = (ChoiceOption) item;
                int currentIndex = index + 1;
                ChoiceKind kind = option.kind;
                boolean isAllow = kind == ChoiceKind.ALLOW;
                String buttonText;
                switch (kind) {
                    case ALLOW:
                        buttonText = ResourceStrings.getString(getContext(), 2131624067);
                        break;
                    case REJECT:
                        buttonText = ResourceStrings.getString(getContext(), 2131624072);
                        break;
                    case CHOOSE:
                        String choiceText = option.label;
                        buttonText = choiceText != null ? choiceText : "";
                        break;
                    case OPEN:
                        // messageKind must not be null. "question" picks one label for the open
                        // button, and any other value picks the other.
                        int resId = messageKind.equals("question") ? 2131624181 : 2131624182;
                        buttonText = ResourceStrings.getString(getContext(), resId);
                        break;
                    default:
                        Assertions.fail();
                        return;
                }
                
                TextView buttonView;
                // Only non-OPEN buttons are TouchDelayTextView instances, and only those take part in the
                // deadline fade below.
                boolean isOpen = (kind == ChoiceKind.OPEN);
                if (isOpen) {
                    buttonView = new TextView(getContext());
                } else {
                    buttonView = new TouchDelayTextView(Objects.requireNonNull(getContext()), deadline);
                }
                
                buttonView.setText(buttonText);
                buttonView.setTextSize(14.0F);
                buttonView.setTypeface(Typeface.create(Typeface.DEFAULT, 1));
                // 17 is Gravity.CENTER.
                buttonView.setGravity(Gravity.CENTER);
                // CHOOSE labels are free text, so they wrap without limit. The fixed labels stay
                // on one ellipsized line.
                boolean multiLine = (kind == ChoiceKind.CHOOSE);
                buttonView.setMaxLines(multiLine ? Integer.MAX_VALUE : 1);
                buttonView.setEllipsize(multiLine ? null : TextUtils.TruncateAt.END);
                buttonView.setMinHeight(DensityUtils.dpToPx(buttonView.getContext(), 40.0F));
                int padding = DensityUtils.dpToPx(buttonView.getContext(), 12.0F);
                buttonView.setPadding(padding, 0, DensityUtils.dpToPx(buttonView.getContext(), 12.0F), 0);
                
                ColorTheme colorTheme = theme;
                // ALLOW and OPEN have their own colors. REJECT and CHOOSE share the plain button
                // colors.
                buttonView.setTextColor(isAllow ? colorTheme.allowTextColor : ((kind == ChoiceKind.OPEN) ? colorTheme.openTextColor : colorTheme.textColor));
                
                GradientDrawable background = new GradientDrawable();
                background.setCornerRadius(DensityUtils.dpToPx(buttonView.getContext(), 12.0F));
                background.setColor(isAllow ? colorTheme.allowColor : ((kind == ChoiceKind.OPEN) ? colorTheme.openColor : colorTheme.buttonColor));
                
                // Only REJECT and CHOOSE get a border, at least one pixel wide.
                if (!isAllow && kind != ChoiceKind.OPEN) {
                    int borderSize = DensityUtils.dpToPx(buttonView.getContext(), 1.0F);
                    if (borderSize < 1)
                        borderSize = 1; 
                    background.setStroke(borderSize, colorTheme.strokeColor);
                }
                
                buttonView.setBackground(background);
                buttonView.setClickable(true);
                buttonView.setFocusable(true);
                OnClickListener listener = new OptionClickListener(callback, option, 0);
                buttonView.setOnClickListener(listener);
                optionViews.add(buttonView);
                
                LinearLayout.LayoutParams params;
                // In a row, both buttons get width 0 and weight 1, so they split the width
                // equally, with the spacing before the second. Stacked buttons fill the width,
                // with the spacing above every button but the first.
                if (useRow) {
                    params = new LinearLayout.LayoutParams(0, -2, 1.0F);
                    if (index > 0) {
                        params.setMarginStart(spacing);
                    }
                } else {
                    params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    if (index > 0)
                        params.topMargin = spacing; 
                }
                
                container.addView(buttonView, params);
                index = currentIndex;
            }
            
            // The fade delay is the time left until the deadline, never negative. For example,
            // with the deadline 1500 ms ahead, TouchDelayTextView buttons start at half alpha and fade to
            // full over 120 ms once 1500 ms have passed. A past deadline leaves them untouched.
            long uptimeMillis = SystemClock.uptimeMillis();
            long remainingTime = deadline - uptimeMillis;
            long delay = (remainingTime < 0) ? 0 : remainingTime;
            
            for (Object obj : optionViews) {
                View item = (TextView) obj;
                if (item instanceof TouchDelayTextView && delay != 0) {
                    item.setAlpha(0.5F);
                    ViewPropertyAnimator animator = item.animate();
                    animator.alpha(1.0F);
                    animator.setStartDelay(delay);
                    animator.setDuration(120);
                    animator.start();
                }
            }
        }
    }
    
    /**
     * Sets the tail indicator direction and alignment for the bubble drawable.
     *
     * @param alignment the tail position stored on the bubble drawable
     * @param direction the direction where the tail points
     */
    public final void setTailDirection(int alignment, TailDirection direction) {
        SpeechBubbleDrawable bubbleDrawable = bubble;
        bubbleDrawable.position = alignment;
        bubbleDrawable.direction = direction;
        
        int tailSize = getTailPx();
        // The side the tail points to gets the tail size added, so content stays clear of it. For
        // example, with 28 px horizontal padding, 16 px vertical padding and a 28 px DOWN tail,
        // the padding is 28, 16, 28, 44.
        int leftPadding = (direction == TailDirection.LEFT ? tailSize : 0) + horizontalPadding;
        int topPadding = (direction == TailDirection.UP ? tailSize : 0) + verticalPadding;
        int rightPadding = horizontalPadding + (direction == TailDirection.RIGHT ? tailSize : 0);
        int bottomPadding = verticalPadding + (direction == TailDirection.DOWN ? tailSize : 0);
        
        setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
        invalidate();
    }
    
    /**
     * @return the maximum width allowed for the bubble in pixels
     */
    public final int getMaxBubbleWidth() {
        Context context = getContext();
        return DensityUtils.dpToPx(context, hasDetail ? 272.0F : 240.0F);
    }
    
    /**
     * @return the tail size in pixels based on the bubble drawable
     */
    public final int getTailPx() {
        SpeechBubbleDrawable bubbleDrawable = this.bubble;
        // Any fraction of the tail size is dropped.
        return (int) bubbleDrawable.tailSize;
    }
    
    /**
     * Sets the busy state by enabling/disabling all option buttons and adjusting their alpha.
     *
     * @param activeChoice the currently selected choice option, or null if none are selected
     */
    public final void setBusy(ChoiceOption activeChoice) {
        // Any non-null choice disables every button and dims it to half alpha. Null enables them
        // all again. Only buttons from the latest showOptions call are affected.
        for (Object item : optionViews) {
            TextView textView = (TextView) item;
            boolean enabled = (activeChoice == null);
            textView.setEnabled(enabled);
            textView.setAlpha(enabled ? 1.0F : 0.5F);
        }
    }
}
