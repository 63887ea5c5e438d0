/*
 * Builds a floating overlay that shows a status capsule and can open it into a card. The capsule
 * is a 48dp toolbar holding a status icon, title and timer subtitle, and primary and back buttons.
 * The card adds scrollable text rows, a prompt row, a text input with a send button and an action
 * row. Capsule and card are one BeamCardView whose rect is animated by animateRect: setDisplayMode
 * snaps it to the CAPSULE or CARD end state, while expandCard, collapseCard and resizeCard animate
 * toward one, each first cancelling the single cardAnimator. updateWindowSize sizes the window to
 * the card's extent plus the root padding and calls onUpdate on a change, so windowParams must be
 * assigned before it, getParams or a drag can run. handleTouch moves the window through the
 * controller's host while the toolbar is dragged, and on release saves a side and height fraction
 * or docks at a screen edge; atBottom decides which way the card opens, the order of its rows and
 * how the window's y is read.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.PathInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import io.github.taldafen.dsh_app.phone.a11y.PhoneA11yService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class CapsuleOverlay {
   /**
    * When set, ACTION_DOWN never starts tracking, so the toolbar cannot be dragged.
    */
   public boolean locked;
   /**
    * Cancelled and cleared by resetItemAnimations, which also resets scale to 1.
    */
   public ValueAnimator slideAnimator;
   /**
    * The repeating pulse animation; updatePulse creates it only while it is null and nulls it
    * again when it stops it.
    */
   public ValueAnimator pulseAnimator;
   /**
    * Screen coordinates of the last ACTION_DOWN; every move's dx and dy are measured from them,
    * not from the previous move.
    */
   public float downRawX;
   public float downRawY;
   /**
    * True only when the down landed on the toolbar outside the primary and back buttons and the
    * overlay was not locked; moves are ignored otherwise.
    */
   public boolean tracking;
   /**
    * Obtained on a tracked down and recycled and nulled on up, cancel or the next down, so at most
    * one tracker is alive.
    */
   public VelocityTracker velocityTracker;
   /**
    * Set by the first move past the touch slop and cleared on release; while it is true
    * handleTouch returns true.
    */
   public boolean dragged;
   /**
    * Stays null until assigned from outside; getParams throws while it is null and
    * updateWindowSize does nothing.
    */
   public WindowManager.LayoutParams windowParams;
   /**
    * The one running rect animation; expandCard, collapseCard and snapToEdge cancel it before
    * acting, and setAnchor, setMaxCardHeight and refreshFooter skip their resize while it is
    * non-null.
    */
   public ValueAnimator cardAnimator;
   /**
    * The last status shown; updatePulse runs the pulse only while its look is RUNNING.
    */
   public StatusModel lastState;
   /**
    * Upper bound in measureCapsuleWidth: the capsule stays at least 24dp narrower than this value,
    * and never wider than 400dp.
    */
   public int screenHeight;
   /**
    * Width of the open card; also the capsule width whenever layoutSpec.maxWidth is not positive.
    */
   public int cardWidth;
   /**
    * Subtitle text for updateTimer; while null, updateTimer leaves the subtitle as it is.
    */
   public String timerLabel;
   /**
    * Start of the timer in SystemClock.uptimeMillis terms; null shows the label without an elapsed
    * time and posts no tick.
    */
   public Long startTime;
   /**
    * True: the window y counts from the top, the capsule sits at the card's top edge and the card
    * opens downward. False: all of this is mirrored and the card's rows are stacked in reverse.
    */
   public boolean atBottom;
   public final PhoneA11yService context;
   public final OverlayTheme theme;
   public final CapsuleStrings strings;
   /**
    * Its host is the OverlayController that handleTouch moves the window through.
    */
   public final InputSubmitter controller;
   /**
    * Called by updateWindowSize only after it changes the window params' width or height.
    */
   public final Function0 onUpdate;
   /**
    * Height of the capsule and of its toolbar buttons, 48dp.
    */
   public final int iconSize;
   public final int handleSize;
   /**
    * Left and right root padding; updateWindowSize adds it twice to the card width.
    */
   public final int gap;
   /**
    * Top root padding, between the window's top edge and the card.
    */
   public final int smallGap;
   /**
    * Bottom root padding, between the card and the window's bottom edge.
    */
   public final int bottomPad;
   public final StatusIconView handle;
   public final IconView lockIcon;
   public final TextView titleView;
   public final TextView subtitleView;
   public final IconView chevronIcon;
   public final LinearLayout capsuleRow;
   /**
    * One tab per anchor side, each pairing a side with a drawable resource and a label.
    */
   public final List tabs;
   public final GlyphButton primaryButton;
   public final GlyphButton backButton;
   public final View divider;
   public final LinearLayout toolbar;
   /**
    * Start offset of the text in every card row, 52dp: rows either pad by it directly or size
    * their leading icon column and margin so their text begins here.
    */
   public final int sideInset;
   public final float cornerRadius;
   public final TextView cardTitle;
   public final TextView cardBody;
   /**
    * Five caption rows, created hidden; rebuildCardContent places them after the warnings box.
    */
   public final ArrayList itemViews;
   public final TextView statusText;
   public final LinearLayout promptRow;
   public final BackAwareEditText inputField;
   public final GlyphButton sendButton;
   public final TimelineRowView inputBar;
   public final LinearLayout actionRow;
   public final TimelineRowView cardContent;
   public final Paint strokePaint;
   public final Paint outlinePaint;
   public final Paint fillPaint;
   public final Paint clearPaint;
   /**
    * Overshoot with tension 2.2, so an animation it drives passes its end value briefly before
    * settling.
    */
   public final OvershootInterpolator overshoot;
   /**
    * Reset to 1 by resetItemAnimations.
    */
   public float scale;
   /**
    * NaN while no pulse runs; updatePulse sets it back to NaN whenever it stops the pulse.
    */
   public float progress;
   /**
    * Offsets, colours and alphas below are kept in fixed arrays of six slots each.
    */
   public final float[] itemOffsets;
   public final int[] itemColors;
   public final float[] itemAlpha;
   /**
    * Starts as the empty list rather than null.
    */
   public List items;
   public final ScrollView scrollView;
   public final BeamCardView cardView;
   /**
    * Starts unbounded; setMaxCardHeight forwards a new value to the card and refits an open card.
    */
   public int maxCardHeight;
   public final A11yTouchLayout rootLayout;
   /**
    * Platform touch slop in pixels; a move must exceed it on either axis before it becomes a drag.
    */
   public final int touchSlop;
   /**
    * Starts in CAPSULE mode; setDisplayMode is the only method here that assigns it.
    */
   public CapsuleDisplayMode displayMode;
   public float snapSpeed;
   /**
    * Its maxWidth, when positive, overrides cardWidth as the capsule width.
    */
   public final LayoutSpec layoutSpec;
   /**
    * Horizontal place of the capsule inside the card's extent; starts at CENTRE and computeAnchorX
    * turns it into an x offset.
    */
   public AnchorSide anchor;
   /**
    * Posted on the subtitle by updateTimer to refresh the elapsed time once a second.
    */
   public final ViewRunnable timerTick;
   // Set while the input field holds the soft keyboard; the controller clears it when it hides it.
   public boolean imeShown;
   // The screen's height in dp and the width left between the side insets, as the controller last
   // measured them.
   public float heightDp;
   public int availableWidth;
   // The settled capsule width; a narrower one waits before the capsule shrinks.
   public final WidthTracker widthTracker;
   // x of the card's timeline rail: under the centre of the 48dp status icon.
   public final float railX;
   // The card's warnings: a bold heading and the issues, below the body.
   public final LinearLayout warningsBox;
   public final TextView warningsText;

   /**
    * Builds the whole view tree once. The rows must exist before rebuildCardContent places them,
    * and the scroll view must be filled before BeamCardView receives it together with the toolbar.
    */
   public CapsuleOverlay(PhoneA11yService context, OverlayTheme theme, CapsuleStrings strings, InputSubmitter controller, Function0 onUpdate) {
      this.context = context;
      this.theme = theme;
      this.strings = strings;
      this.controller = controller;
      this.onUpdate = onUpdate;
      // Every size is a dp value converted to pixels for this service's display density.
      this.iconSize = DensityUtils.dp(context, 48);
      this.handleSize = this.iconSize;
      this.gap = DensityUtils.dp(context, 12);
      this.smallGap = DensityUtils.dp(context, 4);
      this.bottomPad = DensityUtils.dp(context, 16);
      StatusIconView handleButton = new StatusIconView(context, theme);
      handleButton.setContentDescription((String) strings.handleDescription);
      int rippleColor = theme.rippleColor;
      ColorStateList handleRipple = ColorStateList.valueOf(rippleColor);
      GradientDrawable handleMask = new GradientDrawable();
      // Shape 1 is GradientDrawable.OVAL; inset by 4dp, the mask keeps the handle's ripple a
      // circle inside the 48dp button.
      handleMask.setShape(1);
      handleMask.setColor(-1);
      Unit unit = Unit.INSTANCE;
      int maskInset = DensityUtils.dp(context, 4);
      InsetDrawable handleInset = new InsetDrawable(handleMask, maskInset);
      handleButton.setForeground(new RippleDrawable(handleRipple, null, handleInset));
      handleButton.setOnClickListener(new OverlayClickListener(this, 4));
      this.handle = handleButton;
      IconView lock = new IconView(context, IconGlyph.LOCK, 14.0F);
      int holdColor = theme.holdColor;
      lock.setColor(holdColor);
      // 2 is IMPORTANT_FOR_ACCESSIBILITY_NO, so the lock glyph is not announced on its own.
      lock.setImportantForAccessibility(2);
      lock.setVisibility(View.GONE);
      this.lockIcon = lock;
      TextView title = new TextView(context);
      title.setTextSize(14.5F);
      int textPrimary = theme.textPrimary;
      title.setTextColor(textPrimary);
      // Style 0 is normal; the medium weight comes from the family name.
      title.setTypeface(Typeface.create("sans-serif-medium", 0));
      title.setMaxLines(1);
      TextUtils.TruncateAt end = TextUtils.TruncateAt.END;
      title.setEllipsize(end);
      title.setIncludeFontPadding(false);
      title.setImportantForAccessibility(2);
      this.titleView = title;
      TextView subtitle = new TextView(context);
      subtitle.setTextSize(11.5F);
      int textSecondary = theme.textSecondary;
      subtitle.setTextColor(textSecondary);
      subtitle.setMaxLines(1);
      subtitle.setEllipsize(end);
      subtitle.setIncludeFontPadding(false);
      // Tabular figures give every digit the same width, so the timer text does not shift as it
      // ticks.
      subtitle.setFontFeatureSettings("tnum");
      subtitle.setVisibility(View.GONE);
      subtitle.setPadding(0, DensityUtils.dp(context, 3), 0, 0);
      subtitle.setImportantForAccessibility(2);
      this.subtitleView = subtitle;
      LinearLayout textColumn = new LinearLayout(context);
      // Orientation 1 stacks the title over the subtitle.
      textColumn.setOrientation(1);
      textColumn.setGravity(Gravity.CENTER_VERTICAL);
      textColumn.addView(this.titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
      textColumn.addView(this.subtitleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
      IconView chevron = new IconView(context, IconGlyph.CHEVRON, 14.0F);
      chevron.setColor(textSecondary);
      chevron.setImportantForAccessibility(2);
      this.chevronIcon = chevron;
      LinearLayout row = new LinearLayout(context);
      // Orientation 0 lays the row out horizontally: lock, text column, chevron.
      row.setOrientation(0);
      row.setGravity(Gravity.CENTER_VERTICAL);
      row.setClickable(true);
      row.setFocusable(true);
      row.setPadding(0, 0, DensityUtils.dp(context, 6), 0);
      ColorStateList rowRipple = ColorStateList.valueOf(rippleColor);
      GradientDrawable rowMask = new GradientDrawable();
      rowMask.setCornerRadius(DensityUtils.dpF(context, 18.0F));
      rowMask.setColor(-1);
      int maskTop = DensityUtils.dp(context, 6);
      int maskBottom = DensityUtils.dp(context, 6);
      // The ripple mask is inset 6dp top and bottom, so the pressed highlight is a 36dp-tall
      // rounded pill inside the 48dp row.
      InsetDrawable rowInset = new InsetDrawable(rowMask, 0, maskTop, 0, maskBottom);
      row.setForeground(new RippleDrawable(rowRipple, null, rowInset));
      int lockWidth = DensityUtils.dp(context, 14);
      int lockHeight = DensityUtils.dp(context, 14);
      ViewGroup.MarginLayoutParams lockParams = new LinearLayout.LayoutParams(lockWidth, lockHeight);
      lockParams.setMarginEnd(DensityUtils.dp(context, 6));
      row.addView(this.lockIcon, lockParams);
      // Zero width with weight 1 gives the text column all the space the lock and chevron leave,
      // so long titles ellipsize instead of pushing the chevron out.
      row.addView(textColumn, new LinearLayout.LayoutParams(0, -2, 1.0F));
      int chevronWidth = DensityUtils.dp(context, 14);
      int chevronHeight = DensityUtils.dp(context, 14);
      ViewGroup.MarginLayoutParams chevronParams = new LinearLayout.LayoutParams(chevronWidth, chevronHeight);
      chevronParams.setMarginStart(DensityUtils.dp(context, 6));
      row.addView(this.chevronIcon, chevronParams);
      row.setOnClickListener(new OverlayClickListener(this, 6));
      row.setAccessibilityDelegate(new OverlayAccessibilityDelegate(this));
      this.capsuleRow = row;
      // The three tabs carry drawable resource ids plus labels from the strings.
      AnchorTab[] tabArray = new AnchorTab[3];
      Integer leftIcon = 2131230870;
      tabArray[0] = new AnchorTab(AnchorSide.LEFT, leftIcon, (String) strings.anchorLeft);
      Integer centreIcon = 2131230868;
      tabArray[1] = new AnchorTab(AnchorSide.CENTRE, centreIcon, (String) strings.anchorCentre);
      Integer rightIcon = 2131230871;
      tabArray[2] = new AnchorTab(AnchorSide.RIGHT, rightIcon, (String) strings.anchorRight);
      this.tabs = ListFactory.listOf(tabArray);
      GlyphButton primary = new GlyphButton(context, 36, 18);
      int discColor = theme.discColor;
      primary.setDisc(discColor);
      primary.setInk(textPrimary);
      primary.setHoldColor(holdColor);
      primary.setRipple(rippleColor);
      primary.setContentDescription((String) strings.primaryDescription);
      primary.setOnClickListener(new OverlayClickListener(this, 7));
      // Besides its click action, the primary button gets long-press handling with two separate
      // runnables.
      DensityUtils.bindLongPress(primary, new OverlayRunnable(this, 4), new OverlayRunnable(this, 0));
      this.primaryButton = primary;
      GlyphButton back = new GlyphButton(context, 36, 18);
      back.setDisc(discColor);
      back.setInk(textPrimary);
      back.setGlyph(IconGlyph.BACK, false);
      back.setRipple(rippleColor);
      back.setContentDescription((String) strings.backDescription);
      back.setOnClickListener(new OverlayClickListener(this, 0));
      this.backButton = back;
      this.divider = new View(context);
      LinearLayout bar = new LinearLayout(context);
      bar.setOrientation(0);
      bar.setGravity(Gravity.CENTER_VERTICAL);
      // Handle, primary and back buttons are each 48dp square; the capsule row takes the leftover
      // width at the same height.
      int buttonSize = DensityUtils.dp(context, 48);
      bar.addView(this.handle, new LinearLayout.LayoutParams(buttonSize, buttonSize));
      bar.addView(this.capsuleRow, new LinearLayout.LayoutParams(0, buttonSize, 1.0F));
      bar.addView(this.primaryButton, new LinearLayout.LayoutParams(buttonSize, buttonSize));
      int dividerWidth = DensityUtils.dp(context, 4);
      // The divider is a 4dp-wide spacer one pixel high between the primary and back buttons.
      bar.addView(this.divider, new LinearLayout.LayoutParams(dividerWidth, 1));
      bar.addView(this.backButton, new LinearLayout.LayoutParams(buttonSize, buttonSize));
      this.toolbar = bar;
      this.sideInset = DensityUtils.dp(context, 52);
      this.cornerRadius = DensityUtils.dpF(context, 24.0F);
      TextView header = new TextView(context);
      header.setTextSize(12.0F);
      header.setTextColor(textSecondary);
      header.setMaxLines(1);
      header.setEllipsize(end);
      this.cardTitle = header;
      TextView body = new TextView(context);
      body.setTextSize(13.0F);
      body.setTextColor(textPrimary);
      body.setMaxLines(3);
      body.setLineSpacing(0.0F, 1.15F);
      body.setIncludeFontPadding(false);
      // Body text starts at sideInset and is capped at three lines.
      body.setPadding(this.sideInset, DensityUtils.dp(context, 6), DensityUtils.dp(context, 16), DensityUtils.dp(context, 8));
      body.setVisibility(View.GONE);
      this.cardBody = body;
      // Exactly five caption rows are made up front, then shown or hidden rather than added and
      // removed.
      ArrayList captions = new ArrayList<>(5);
      for (int index = 0; index < 5; index++) {
         PhoneA11yService service = this.context;
         StepRowView caption = new StepRowView(service);
         caption.setTextSize(13.0F);
         caption.setTextColor(-1107296257);
         caption.setMaxLines(1);
         caption.setEllipsize(TextUtils.TruncateAt.END);
         caption.setGravity(Gravity.CENTER_VERTICAL);
         // Each caption is at least 26dp tall and indented to sideInset like the body.
         caption.setMinHeight(DensityUtils.dp(service, 26));
         caption.setPadding(this.sideInset, 0, DensityUtils.dp(service, 16), 0);
         caption.setVisibility(View.GONE);
         captions.add(caption);
      }
      this.itemViews = captions;
      TextView warnings = new TextView(context);
      warnings.setTextSize(13.0F);
      warnings.setTextColor(theme.warningText);
      warnings.setLineSpacing(0.0F, 1.15F);
      this.warningsText = warnings;
      LinearLayout warningsRow = new LinearLayout(context);
      warningsRow.setOrientation(1);
      // The warnings column is indented to sideInset with 4dp above and below, and starts hidden.
      warningsRow.setPadding(this.sideInset, DensityUtils.dp(context, 4), DensityUtils.dp(context, 16), DensityUtils.dp(context, 4));
      warningsRow.addView(warnings, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
      warningsRow.setVisibility(View.GONE);
      this.warningsBox = warningsRow;
      // One 8dp step of the width estimate is the tolerance.
      this.widthTracker = new WidthTracker(DensityUtils.dp(context, 8));
      // Half of the 48dp icon column.
      this.railX = DensityUtils.dpF(context, 24.0F);
      TextView status = new TextView(this.context);
      status.setTextSize(13.0F);
      status.setTextColor(-9771);
      status.setMaxLines(3);
      status.setEllipsize(TextUtils.TruncateAt.END);
      status.setLineSpacing(0.0F, 1.15F);
      // Left out of accessibility; the prompt row's own content description speaks for it.
      status.setImportantForAccessibility(2);
      Unit statusUnit = Unit.INSTANCE;
      this.statusText = status;
      LinearLayout prompt = new LinearLayout(this.context);
      prompt.setOrientation(0);
      prompt.setGravity(Gravity.CENTER_VERTICAL);
      // At least 48dp tall so the whole row is a full touch target.
      prompt.setMinimumHeight(DensityUtils.dp(this.context, 48));
      prompt.setClickable(true);
      prompt.setFocusable(true);
      prompt.setContentDescription((String) this.strings.promptDescription);
      float promptRadius = DensityUtils.dpF(this.context, 12.0F);
      GradientDrawable promptBackground = new GradientDrawable();
      promptBackground.setCornerRadius(promptRadius);
      promptBackground.setColor(this.theme.surfaceColor);
      prompt.setBackground(promptBackground);
      // The prompt, send button and action rows share this ripple colour instead of
      // theme.rippleColor.
      ColorStateList promptRipple = ColorStateList.valueOf(788529151);
      GradientDrawable promptMask = new GradientDrawable();
      promptMask.setCornerRadius(promptRadius);
      promptMask.setColor(-1);
      prompt.setForeground(new RippleDrawable(promptRipple, null, promptMask));
      prompt.setPadding(0, DensityUtils.dp(this.context, 8), DensityUtils.dp(this.context, 12), DensityUtils.dp(this.context, 8));
      int iconInset = DensityUtils.dp(this.context, 12);
      IconView promptLock = new IconView(this.context, IconGlyph.LOCK, 16.0F);
      promptLock.setColor(-28794);
      // The lock column is 48dp minus a 12dp inset on both sides, so 24dp wide. With the row's
      // 12dp card margin it is centred at 24dp, under railX.
      int promptLockWidth = DensityUtils.dp(this.context, 48) - iconInset * 2;
      int promptLockHeight = DensityUtils.dp(this.context, 16);
      ViewGroup.MarginLayoutParams promptLockParams = new LinearLayout.LayoutParams(promptLockWidth, promptLockHeight);
      // The end margin is sideInset minus 36dp, 16dp. Worked through: 12dp margin + 24dp lock +
      // 16dp puts the notice text at 52dp, the sideInset.
      promptLockParams.setMarginEnd(this.sideInset - (DensityUtils.dp(this.context, 48) - iconInset));
      prompt.addView(promptLock, promptLockParams);
      prompt.addView(this.statusText, new LinearLayout.LayoutParams(0, -2, 1.0F));
      TextView promptAction = new TextView(this.context);
      promptAction.setText((String) this.strings.promptAction);
      promptAction.setTextSize(13.0F);
      promptAction.setTextColor(-28794);
      promptAction.setTypeface(Typeface.create("sans-serif-medium", 0));
      promptAction.setPadding(DensityUtils.dp(this.context, 12), 0, 0, 0);
      promptAction.setImportantForAccessibility(2);
      prompt.addView(promptAction);
      IconView promptChevron = new IconView(this.context, IconGlyph.CHEVRON, 12.0F);
      promptChevron.setColor(-28794);
      // Turned by -90 degrees, so the chevron points along the row.
      promptChevron.setTurn(-90.0F);
      int promptChevronWidth = DensityUtils.dp(this.context, 12);
      int promptChevronHeight = DensityUtils.dp(this.context, 12);
      ViewGroup.MarginLayoutParams promptChevronParams = new LinearLayout.LayoutParams(promptChevronWidth, promptChevronHeight);
      promptChevronParams.setMarginStart(DensityUtils.dp(this.context, 2));
      prompt.addView(promptChevron, promptChevronParams);
      prompt.setOnClickListener(new OverlayClickListener(this, 1));
      this.promptRow = prompt;
      BackAwareEditText field = new BackAwareEditText(this, this.context);
      field.setTextSize(14.0F);
      field.setTextColor(-723464);
      field.setHintTextColor(-1879048193);
      field.setHint((String) this.strings.inputHint);
      field.setBackground(null);
      field.setPadding(DensityUtils.dp(this.context, 16), DensityUtils.dp(this.context, 11), DensityUtils.dp(this.context, 8), DensityUtils.dp(this.context, 11));
      // Multi-line text with the send action: the keyboard can offer a send key instead of a
      // newline.
      field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
      // No extract UI keeps the editor inline in the overlay instead of a full-screen keyboard
      // editor in landscape.
      field.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_SEND);
      field.setMaxLines(3);
      // Input is capped at 2000 characters; longer pastes are cut by the filter.
      field.setFilters(new InputFilter.LengthFilter[]{new InputFilter.LengthFilter(2000)});
      field.setOnEditorActionListener(new EditorActionListener(1, this));
      field.addTextChangedListener(new TextWatcherAdapter(1, this));
      this.inputField = field;
      GlyphButton send = new GlyphButton(this.context, 32, 16);
      send.setGlyph(IconGlyph.SEND, false);
      send.setRipple(788529151);
      send.setContentDescription((String) this.strings.sendDescription);
      send.setOnClickListener(new OverlayClickListener(this, 2));
      this.sendButton = send;
      TimelineRowView inputRow = new TimelineRowView(this, this.context, 1);
      inputRow.setOrientation(0);
      inputRow.setGravity(Gravity.CENTER_VERTICAL);
      // The input bar is at least 44dp tall with a 22dp corner radius, so at its minimum height it
      // is a full pill.
      inputRow.setMinimumHeight(DensityUtils.dp(this.context, 44));
      GradientDrawable inputBackground = new GradientDrawable();
      inputBackground.setCornerRadius(DensityUtils.dpF(this.context, 22.0F));
      inputBackground.setColor(352321535);
      inputRow.setBackground(inputBackground);
      inputRow.setPadding(0, 0, DensityUtils.dp(this.context, 6), 0);
      inputRow.addView(this.inputField, new LinearLayout.LayoutParams(0, -2, 1.0F));
      int sendWidth = DensityUtils.dp(this.context, 40);
      int sendHeight = DensityUtils.dp(this.context, 40);
      inputRow.addView(this.sendButton, new LinearLayout.LayoutParams(sendWidth, sendHeight));
      this.inputBar = inputRow;
      TextView actionButton = new TextView(this.context);
      actionButton.setText((String) this.strings.actionButtonText);
      actionButton.setTextSize(13.0F);
      actionButton.setTextColor(-28794);
      actionButton.setTypeface(Typeface.create("sans-serif-medium", 0));
      actionButton.setGravity(Gravity.CENTER);
      actionButton.setPadding(DensityUtils.dp(this.context, 14), 0, DensityUtils.dp(this.context, 14), 0);
      actionButton.setClickable(true);
      actionButton.setFocusable(true);
      GradientDrawable actionButtonBackground = new GradientDrawable();
      actionButtonBackground.setCornerRadius(DensityUtils.dpF(this.context, 18.0F));
      actionButtonBackground.setColor(this.theme.surfaceColor);
      actionButton.setBackground(actionButtonBackground);
      ColorStateList actionButtonRipple = ColorStateList.valueOf(788529151);
      GradientDrawable actionButtonMask = new GradientDrawable();
      actionButtonMask.setCornerRadius(DensityUtils.dpF(this.context, 18.0F));
      actionButtonMask.setColor(-1);
      actionButton.setForeground(new RippleDrawable(actionButtonRipple, null, actionButtonMask));
      actionButton.setContentDescription((String) this.strings.actionButtonDescription);
      actionButton.setOnClickListener(new OverlayClickListener(this, 3));
      LinearLayout action = new LinearLayout(this.context);
      action.setOrientation(0);
      action.setGravity(Gravity.CENTER_VERTICAL);
      action.setMinimumHeight(DensityUtils.dp(this.context, 48));
      action.setClickable(true);
      action.setFocusable(true);
      ColorStateList actionRipple = ColorStateList.valueOf(788529151);
      GradientDrawable actionMask = new GradientDrawable();
      actionMask.setCornerRadius(DensityUtils.dpF(this.context, 12.0F));
      actionMask.setColor(-1);
      int actionMaskStart = DensityUtils.dp(this.context, 12);
      int actionMaskEnd = DensityUtils.dp(this.context, 12);
      // The ripple mask is inset 12dp on both sides, matching the margins the other controls get
      // from createCardParams.
      InsetDrawable actionInset = new InsetDrawable(actionMask, actionMaskStart, 0, actionMaskEnd, 0);
      action.setForeground(new RippleDrawable(actionRipple, null, actionInset));
      CapsuleStrings labels = this.strings;
      // The row is announced as its title and subtitle joined by ". ".
      action.setContentDescription((String) labels.actionTitle + ". " + (String) labels.actionSubtitle);
      IconView ball = new IconView(this.context, IconGlyph.BALL, 14.0F);
      ball.setColor(-1879048193);
      // The ball column is 48dp wide from the card edge, so the ball centres at 24dp, under railX.
      int ballWidth = DensityUtils.dp(this.context, 48);
      int ballHeight = DensityUtils.dp(this.context, 14);
      ViewGroup.MarginLayoutParams ballParams = new LinearLayout.LayoutParams(ballWidth, ballHeight);
      // sideInset minus 48dp leaves a 4dp margin, so the title column also starts at 52dp.
      ballParams.setMarginEnd(this.sideInset - DensityUtils.dp(this.context, 48));
      action.addView(ball, ballParams);
      LinearLayout actionText = new LinearLayout(this.context);
      actionText.setOrientation(1);
      TextView actionTitle = new TextView(this.context);
      actionTitle.setText((String) this.strings.actionTitle);
      actionTitle.setTextSize(13.0F);
      actionTitle.setTextColor(-1107296257);
      actionText.addView(actionTitle);
      TextView actionSubtitle = new TextView(this.context);
      actionSubtitle.setText((String) this.strings.actionSubtitle);
      actionSubtitle.setTextSize(11.0F);
      actionSubtitle.setTextColor(-1879048193);
      actionSubtitle.setPadding(0, DensityUtils.dp(this.context, 1), 0, 0);
      actionText.addView(actionSubtitle);
      ViewGroup.MarginLayoutParams actionTextParams = new LinearLayout.LayoutParams(0, -2, 1.0F);
      actionTextParams.setMarginEnd(DensityUtils.dp(this.context, 8));
      action.addView(actionText, actionTextParams);
      int actionButtonHeight = DensityUtils.dp(this.context, 36);
      ViewGroup.MarginLayoutParams actionButtonParams = new LinearLayout.LayoutParams(-2, actionButtonHeight);
      actionButtonParams.setMarginEnd(DensityUtils.dp(this.context, 12));
      action.addView(actionButton, actionButtonParams);
      action.setOnClickListener(new OverlayClickListener(this, 5));
      this.actionRow = action;
      TimelineRowView content = new TimelineRowView(this, this.context, 0);
      content.setOrientation(1);
      // ViewGroups skip onDraw by default; clearing the flag lets this content view draw its own
      // decoration.
      content.setWillNotDraw(false);
      this.cardContent = content;
      // Flag 1 is Paint.ANTI_ALIAS_FLAG, used by all four paints.
      Paint stroke = new Paint(1);
      stroke.setStrokeWidth(DensityUtils.dpF(this.context, 1.0F));
      this.strokePaint = stroke;
      Paint outline = new Paint(1);
      outline.setStyle(Paint.Style.STROKE);
      outline.setStrokeWidth(DensityUtils.dpF(this.context, 1.25F));
      this.outlinePaint = outline;
      this.fillPaint = new Paint(1);
      this.clearPaint = new Paint(1);
      this.overshoot = new OvershootInterpolator(2.2F);
      this.scale = 1.0F;
      this.progress = Float.NaN;
      this.itemOffsets = new float[6];
      this.itemColors = new int[6];
      this.itemAlpha = new float[6];
      this.items = CollectionUtils.EMPTY;
      ScrollView scroll = new ScrollView(this.context);
      scroll.setVerticalScrollBarEnabled(false);
      // Mode 2 is OVER_SCROLL_NEVER, so the card shows no overscroll glow at its ends.
      scroll.setOverScrollMode(2);
      scroll.setVisibility(View.GONE);
      scroll.addView(this.cardContent);
      this.scrollView = scroll;
      // Runs while atBottom still has its default false, so the rows are first placed in reversed
      // order for a card that opens upward.
      this.rebuildCardContent();
      this.cardView = new BeamCardView(this.context, this.theme, this.toolbar, this.scrollView);
      this.maxCardHeight = Integer.MAX_VALUE;
      A11yTouchLayout root = new A11yTouchLayout(this, this.context, 0);
      int horizontalPad = this.gap;
      // The same gap, smallGap and bottomPad are added to the card extent by updateWindowSize, so
      // the window is exactly the card plus this padding.
      root.setPadding(horizontalPad, this.smallGap, horizontalPad, this.bottomPad);
      root.setClipToPadding(false);
      // Without clipping, children may draw beyond their bounds into the padding.
      root.setClipChildren(false);
      root.addView(this.cardView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
      this.rootLayout = root;
      this.touchSlop = ViewConfiguration.get(this.context).getScaledTouchSlop();
      this.displayMode = CapsuleDisplayMode.CAPSULE;
      this.snapSpeed = 800.0F;
      int sidePadding = DensityUtils.dp(this.context, 24);
      LayoutSpec spec = new LayoutSpec(0);
      // Side padding of 24dp is kept in the layout spec next to maxWidth.
      spec.sidePadding = sidePadding;
      this.layoutSpec = spec;
      this.anchor = AnchorSide.CENTRE;
      this.timerTick = new ViewRunnable(this, 1);
      this.subtitleView.addOnAttachStateChangeListener(new AttachListener(0, this));
      // The field starts empty, so the send button starts disabled.
      this.updateSendButton();
      this.cardContent.addOnLayoutChangeListener(new LayoutChangeListener(2, this));
      this.rootLayout.addOnAttachStateChangeListener(new AttachListener(1, this));
   }

   // Drags the capsule across the screen; on release it snaps to the nearest anchor or docks at an edge.
   public static final boolean handleTouch(CapsuleOverlay overlay, MotionEvent event) {
      // The host reached through the controller owns the window position, the saved spots and the
      // state machine used below.
      int slop = overlay.touchSlop;
      OverlayController host = overlay.controller.host;
      int actionMasked = event.getActionMasked();
      // DOWN resets state at the bottom; UP and CANCEL share the release block; MOVE is handled
      // here; any other action returns the current dragged flag unchanged.
      if (actionMasked != MotionEvent.ACTION_DOWN) {
         if (actionMasked != MotionEvent.ACTION_UP) {
            if (actionMasked == MotionEvent.ACTION_MOVE) {
               // Moves after an untracked down, or after a release, are not consumed.
               if (!overlay.tracking) {
                  return false;
               }
               VelocityTracker moveTracker = overlay.velocityTracker;
               if (moveTracker != null) {
                  addMovement(moveTracker, event);
               }
               float dx = event.getRawX() - overlay.downRawX;
               float dy = event.getRawY() - overlay.downRawY;
               // The drag starts on the first move past the slop on either axis. With a slop of
               // 24px, dx 10 and dy -30 starts it.
               if (!overlay.dragged) {
                  float absDx = Math.abs(dx);
                  float slopDistance = slop;
                  if (absDx > slopDistance || Math.abs(dy) > slopDistance) {
                     overlay.dragged = true;
                     OverlayStateMachine stateMachine = host.stateMachine;
                     CapsuleOverlay capsule = host.capsule;
                     // Starting a drag stops any position animation and the pending hide, and
                     // collapses an open card when the state machine allows it.
                     if (capsule != null) {
                        ValueAnimator animator = host.positionAnimator;
                        if (animator != null) {
                           animator.cancel();
                        }
                        host.positionAnimator = null;
                        host.mainHandler.removeCallbacks(host.hideRunnable);
                        if (stateMachine.active) {
                           host.clearEditing();
                           if (stateMachine.tryCollapseCard(SystemClock.uptimeMillis())) {
                              PathInterpolator interpolator = ViewAnimationUtil.FAST_OUT_SLOW_IN;
                              capsule.collapseCard(ValueAnimator.areAnimatorsEnabled(), new CapsuleWindowAction(host, capsule, 16));
                           }
                        }
                        // The window params are turned into a screen point that the drag adds its
                        // deltas to. y is the capsule's centre; x is the capsule's left edge
                        // (window x plus left padding plus the anchor offset), matching how the
                        // release compares it with screen edges.
                        SafeArea bounds = host.safeArea();
                        int size = DensityUtils.dp(host.service, 48);
                        int centerY;
                        // params.y counts from the top when atBottom and up from bounds.height
                        // otherwise. The root padding (smallGap above, bottomPad below) sits
                        // between the window edge and the capsule.
                        if (capsule.atBottom) {
                           // At density 1 with params.y 100: top is 104 and the centre is at 128.
                           int top = capsule.getParams().y + capsule.smallGap;
                           centerY = size / 2 + top;
                        } else {
                           // At density 1 with height 800 and params.y 100: the centre is 800 -
                           // 100 - 16 - 24 = 660.
                           centerY = bounds.height - capsule.getParams().y - capsule.bottomPad - size / 2;
                        }
                        int left = capsule.getParams().x + capsule.gap;
                        int centerX = capsule.computeAnchorX() + left;
                        host.savedPosition = host.lastBallPosition = new PointPosition(centerX, centerY);
                     }
                  }
               }
               if (overlay.dragged) {
                  PhoneA11yService service = host.service;
                  CapsuleOverlay capsule = host.capsule;
                  if (capsule != null) {
                     // Each move is applied to the start point saved when the drag began, not to
                     // the previous move, so rounding errors never add up.
                     PointPosition start = host.lastBallPosition;
                     if (start != null) {
                        SafeArea bounds = host.safeArea();
                        int screenBottom = bounds.height;
                        int size = DensityUtils.dp(service, 48);
                        int startX = start.x;
                        int x = AlphaUtils.round(dx) + startX;
                        int startY = start.y;
                        int y = AlphaUtils.round(dy) + startY;
                        int margin = DensityUtils.dp(service, 12);
                        int minTop = bounds.top + margin;
                        int half = size / 2;
                        int minCenter = minTop + half;
                        // The centre is kept 12dp inside the safe area. Density 1, top 24, height
                        // 800, bottom inset 48: the centre stays between 60 and 716, and y 30
                        // becomes 60. Math.max keeps the upper bound at least the lower when the
                        // screen is too short for both.
                        int clampedY = MathUtils.clamp(y, minCenter, Math.max(minCenter, screenBottom - bounds.bottom - margin - half));
                        host.savedPosition = new PointPosition(x, clampedY);
                        capsule.getParams().x = host.capsuleX(capsule);
                        // The inverse of the conversion at drag start, turning the clamped centre
                        // back into params.y for the current atBottom.
                        capsule.getParams().y = capsule.atBottom ? clampedY - half - capsule.smallGap : screenBottom - (half + clampedY) - capsule.bottomPad;
                        host.updateViewLayout(capsule.rootLayout, capsule.getParams());
                     }
                  }
               }
               // True only once the slop was passed, so a short tap is not taken from the views
               // under it.
               return overlay.dragged;
            }
            if (actionMasked != MotionEvent.ACTION_CANCEL) {
               return overlay.dragged;
            }
         }
         // Only a real UP gives a fling velocity; a cancelled gesture is treated as a release with
         // no speed.
         if (overlay.dragged) {
            VelocityTracker upTracker = overlay.velocityTracker;
            float xVelocity;
            if (upTracker != null && event.getActionMasked() == MotionEvent.ACTION_UP) {
               addMovement(upTracker, event);
               // A unit of 1000 gives the velocity in pixels per second, the unit of the 1200
               // thresholds below.
               upTracker.computeCurrentVelocity(1000);
               xVelocity = upTracker.getXVelocity();
            } else {
               xVelocity = 0.0F;
            }
            // Cleared before the host calls below, so later events are no longer seen as part of
            // this drag.
            overlay.dragged = false;
            OverlayStateMachine stateMachine = host.stateMachine;
            PhoneA11yService service = host.service;
            CapsuleOverlay capsule = host.capsule;
            if (capsule != null) {
               PointPosition target = host.savedPosition;
               if (target != null) {
                  int targetY = target.y;
                  int targetX = target.x;
                  // Both saved points are cleared, so the next drag starts from the window's
                  // actual position.
                  host.savedPosition = null;
                  host.lastBallPosition = null;
                  SafeArea bounds = host.safeArea();
                  int top = bounds.top;
                  int bottomInset = bounds.bottom;
                  int screenBottom = bounds.height;
                  int size = DensityUtils.dp(service, 48);
                  int width = capsule.getCapsuleWidth();
                  int screenRight = bounds.width;
                  int edgeThreshold = DensityUtils.dp(service, 32);
                  // overLeft and overRight are how far the capsule's left or right edge passes the
                  // screen. An edge is chosen when the overhang is at least 32dp, or when it is
                  // positive and the fling goes that way at 1200px/s or more. Left is checked
                  // first. At 32dp: x -40 docks left, x -10 flung at -1500 docks left, x -10 at
                  // -500 docks nowhere.
                  int overLeft = -targetX;
                  int overRight = targetX + width - screenRight;
                  DragEdge edge;
                  if (overLeft < edgeThreshold && (overLeft <= 0 || !(xVelocity <= -1200.0F))) {
                     if (overRight < edgeThreshold && (overRight <= 0 || !(xVelocity >= 1200.0F))) {
                        edge = null;
                     } else {
                        edge = DragEdge.RIGHT;
                     }
                  } else {
                     edge = DragEdge.LEFT;
                  }
                  AnchorSide side;
                  if (edge != null) {
                     switch (edge) {
                        case LEFT:
                           side = AnchorSide.LEFT;
                           break;
                        case RIGHT:
                           side = AnchorSide.RIGHT;
                           break;
                        default:
                           Errors.noWhenBranchMatched();
                           return false;
                     }
                  } else {
                     int capsuleWidth = capsule.getCapsuleWidth();
                     int margin = DensityUtils.dp(service, 12);
                     // With no edge, a fast fling still picks a side by its direction alone.
                     if (Math.abs(xVelocity) >= 1200.0F) {
                        if (xVelocity < 0.0F) {
                           side = AnchorSide.LEFT;
                        } else {
                           side = AnchorSide.RIGHT;
                        }
                     } else {
                        // Otherwise the anchor whose x is closest to the capsule's x wins. The
                        // strict > keeps the earlier entry on a tie, so the order of AnchorSide's
                        // entries breaks ties.
                        Iterator iterator = AnchorSide.getEntries().iterator();
                        if (!iterator.hasNext()) {
                           Errors.noSuchElement();
                           return false;
                        }
                        Object best = iterator.next();
                        if (iterator.hasNext()) {
                           int bestDistance = Math.abs(AnchorMath.anchorX((AnchorSide) best, bounds, capsuleWidth, margin) - targetX);
                           do {
                              Object candidate = iterator.next();
                              int distance = Math.abs(AnchorMath.anchorX((AnchorSide) candidate, bounds, capsuleWidth, margin) - targetX);
                              if (bestDistance > distance) {
                                 bestDistance = distance;
                                 best = candidate;
                              }
                           } while (iterator.hasNext());
                        }
                        side = (AnchorSide) best;
                     }
                  }
                  // The height is saved as a fraction of the usable height, measured from its top
                  // after the same clamp as during the drag. Top 24, height 800, bottom inset 48:
                  // usable height 728, and a centre at 400 saves (400 - 24) / 728 ≈ 0.516. A
                  // usable height of zero or less saves 0.
                  int edgeMargin = DensityUtils.dp(service, 12);
                  int usableBottom = screenBottom - bottomInset;
                  int usableHeight = usableBottom - top;
                  float fraction;
                  if (usableHeight <= 0) {
                     fraction = 0.0F;
                  } else {
                     int half = size / 2;
                     int minCenter = top + edgeMargin + half;
                     fraction = (float) (MathUtils.clamp(targetY, minCenter, Math.max(minCenter, usableBottom - edgeMargin - half)) - top) / usableHeight;
                  }
                  host.capsuleAnchor = new CapsuleSpot(side, fraction);
                  SharedPreferences preferences = host.preferences;
                  // The side name and fraction are written under "capsuleAnchor" and "capsuleY";
                  // apply() writes them in the background.
                  preferences.edit().putString("capsuleAnchor", side.name()).putFloat("capsuleY", fraction).apply();
                  long now = SystemClock.uptimeMillis();
                  // Ending a drag unpauses an enabled state machine and restarts its timeout from
                  // now.
                  if (stateMachine.enabled) {
                     stateMachine.paused = false;
                     stateMachine.scheduleTimeout(now);
                  }
                  FloatingBallController ballController;
                  // Docking happens only with an edge, a host that is not stopped, a pill
                  // controller from showPill and a move the state machine allows. Because of
                  // short-circuiting, showPill is not even called without an edge or once stopped.
                  if (edge != null && !host.stopped && (ballController = host.showPill()) != null && stateMachine.tryMoveToBall(SystemClock.uptimeMillis())) {
                     SafeArea ballBounds = (SafeArea) ballController.safeArea.invoke();
                     int ballSize = ballController.size;
                     int ballMargin = ballController.margin;
                     int minBallTop = ballBounds.top + ballMargin;
                     int maxBallTop = Math.max(minBallTop, ballBounds.height - ballBounds.bottom - ballMargin - ballSize);
                     // The ball's top is mapped to 0..1 between its lowest and highest allowed
                     // tops. Ball top 24, margin 12, size 48, height 800, bottom inset 48: range
                     // 36..692, and y 400 gives (400 - 24 - 36) / 656 ≈ 0.518. A range that has
                     // collapsed gives 0.
                     float dockFraction = maxBallTop <= minBallTop ? 0.0F : MathUtils.clampFloat((float) (targetY - ballSize / 2 - minBallTop) / (maxBallTop - minBallTop), 0.0F, 1.0F);
                     ballController.saveSide(new Dock(edge, dockFraction));
                     PathInterpolator interpolator = ViewAnimationUtil.FAST_OUT_SLOW_IN;
                     host.showCapsule(ValueAnimator.areAnimatorsEnabled());
                     host.repositionCapsule();
                  } else {
                     // Without docking the capsule takes the chosen side in place, and the host
                     // realigns, reschedules and repositions it.
                     capsule.setAnchor(side);
                     host.updateCapsuleGravity(capsule, bounds);
                     host.scheduleTimers();
                     host.repositionCapsule();
                  }
               }
            }
         }
         // Every UP or CANCEL ends tracking and frees the tracker, whether or not a drag happened.
         overlay.tracking = false;
         VelocityTracker finishedTracker = overlay.velocityTracker;
         if (finishedTracker != null) {
            finishedTracker.recycle();
         }
         overlay.velocityTracker = null;
      } else {
         overlay.downRawX = event.getRawX();
         overlay.downRawY = event.getRawY();
         overlay.dragged = false;
         // Only the toolbar area between the buttons can start a drag, so taps on the primary and
         // back buttons keep working.
         overlay.tracking = !overlay.locked && isTouchInside(overlay.toolbar, event) && !isTouchInside(overlay.primaryButton, event) && !isTouchInside(overlay.backButton, event);
         VelocityTracker previous = overlay.velocityTracker;
         // A tracker left from an earlier gesture is recycled before a new one is obtained.
         if (previous != null) {
            previous.recycle();
         }
         VelocityTracker tracker;
         if (overlay.tracking) {
            tracker = VelocityTracker.obtain();
            addMovement(tracker, event);
         } else {
            tracker = null;
         }
         overlay.velocityTracker = tracker;
      }
      return overlay.dragged;
   }

   /**
    * The card-side margin goes on the edge facing the capsule: the top when the card opens
    * downward, the bottom when it opens upward. The same side margin goes on both the left and the
    * right.
    */
   public static final LinearLayout.LayoutParams createCardParams(CapsuleOverlay overlay, int margin, int sideMargin) {
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      if (overlay.atBottom) {
         params.topMargin = margin;
         params.bottomMargin = 0;
      } else {
         params.bottomMargin = margin;
         params.topMargin = 0;
      }
      params.leftMargin = sideMargin;
      params.rightMargin = sideMargin;
      return params;
   }

   /**
    * Opens the card. When the body was already visible, it starts from the current alpha, chevron
    * turn and rect, so an interrupted collapse reverses smoothly; otherwise it starts from the
    * capsule's rect.
    */
   public static void expandCard(CapsuleOverlay overlay, boolean animate) {
      LazyProvider provider = new LazyProvider(1);
      View scroll = overlay.scrollView;
      BeamCardView card = overlay.cardView;
      ValueAnimator running = overlay.cardAnimator;
      // Any running open, close or resize is cancelled so two animators never drive the rect.
      if (running != null) {
         running.cancel();
         overlay.cardAnimator = null;
      }
      int visibility = scroll.getVisibility();
      int offset = 0;
      boolean wasVisible = visibility == 0;
      float alpha;
      if (wasVisible) {
         alpha = scroll.getAlpha();
      } else {
         alpha = 0.0F;
      }
      // A hidden body starts with the chevron at its capsule turn: 0 when opening downward, 180
      // when opening upward.
      float turn = wasVisible ? overlay.chevronIcon.getTurn() : overlay.atBottom ? 0.0F : 180.0F;
      // The current rect is reused only when the visible card already has the target width; after
      // a width change the animation restarts from the capsule shape.
      boolean keepRect = wasVisible && card.getExtentW() == overlay.cardWidth;
      overlay.displayMode = CapsuleDisplayMode.CARD;
      scroll.setAlpha(alpha);
      scroll.setVisibility(View.VISIBLE);
      // chrome is the card height that is not body content. The body is measured at the card width
      // with no height limit, then cut so the card stays within maxCardHeight. chrome 60, max 400,
      // body 500: min(500, 340) + 60 = 400; if chrome exceeds the max, the height is just chrome.
      int chrome = card.rowH - card.padding;
      View body = card.scroll;
      body.measure(View.MeasureSpec.makeMeasureSpec(card.cardW, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
      int measuredHeight = body.getMeasuredHeight();
      int room = card.maxCardHeight - chrome;
      int height = Math.min(measuredHeight, room < 0 ? 0 : room) + chrome;
      card.setExtent(overlay.cardWidth, height);
      RectF start;
      if (keepRect) {
         start = new RectF(card.getRect());
      } else {
         int capsuleHeight = overlay.iconSize;
         int capsuleWidth = overlay.getCapsuleWidth();
         AnchorSide side = overlay.anchor;
         int width = overlay.cardWidth;
         // Same offsets as computeAnchorX, but measured against cardWidth, since the extent now
         // has the card's width.
         switch (side) {
            case LEFT:
               break;
            case CENTRE:
               offset = (width - capsuleWidth) / 2;
               break;
            case RIGHT:
               offset = width - capsuleWidth;
               break;
            default:
               Errors.noWhenBranchMatched();
               return;
         }
         float left = offset;
         float top;
         // The capsule sits at the card's top when it opens downward and at the bottom of the new
         // extent when it opens upward.
         if (overlay.atBottom) {
            top = 0.0F;
         } else {
            top = (float) card.getExtentH() - capsuleHeight;
         }
         start = new RectF(left, top, capsuleWidth + left, capsuleHeight + top);
      }
      card.setRect(start);
      // The window grows to the new extent before animating, so the growing card is never clipped
      // by the window.
      overlay.updateWindowSize();
      // A 6dp offset, negative when the card opens downward, goes to the updater with the starting
      // alpha and turn.
      float lift = DensityUtils.dpF(overlay.context, 6.0F) * (overlay.atBottom ? -1.0F : 1.0F);
      overlay.animateRect(new RectF(0.0F, 0.0F, overlay.cardWidth, height), 340L, ViewAnimationUtil.FAST_OUT_SLOW_IN, animate, new RotationFadeUpdater(overlay, alpha, lift, turn), new CardAnimationEnd(overlay, provider, 1));
   }

   /**
    * Uses the body's paint, its 1.15 line spacing and no font padding, the same settings cardBody
    * uses, so the count matches how the body would wrap text at that width.
    */
   public static final int countLines(CapsuleOverlay overlay, int width, String text) {
      return StaticLayout.Builder.obtain(text, 0, text.length(), overlay.cardBody.getPaint(), width).setLineSpacing(0.0F, 1.15F)
              .setIncludePad(false).build().getLineCount();
   }

   public static boolean isTouchInside(View view, MotionEvent event) {
      // Hidden views never match. The test uses raw screen coordinates against the view's
      // on-screen box, including its left and top edges but not its right and bottom.
      if (view.isShown()) {
         int[] location = new int[2];
         view.getLocationOnScreen(location);
         if (event.getRawX() >= location[0]) {
            float rawX = event.getRawX();
            int left = location[0];
            if (rawX < view.getWidth() + left && event.getRawY() >= location[1]) {
               float rawY = event.getRawY();
               int top = location[1];
               if (rawY < view.getHeight() + top) {
                  return true;
               }
            }
         }
      }
      return false;
   }

   // Feeds the tracker with screen coordinates so velocity stays valid while the window moves.
   public static void addMovement(VelocityTracker tracker, MotionEvent event) {
      // The tracker receives a copy, so the event passed on to the views keeps its own
      // coordinates; the copy is recycled at once.
      MotionEvent copy = MotionEvent.obtain(event);
      copy.setLocation(event.getRawX(), event.getRawY());
      tracker.addMovement(copy);
      copy.recycle();
   }

   /**
    * Moves the card rect from where it is now to target. Without animation, or with animators
    * disabled in the system, it jumps there, calls onProgress with 1 and then onEnd at once,
    * before returning.
    */
   public final void animateRect(RectF target, long duration, Interpolator interpolator, boolean animate, Function1 onProgress, Function0 onEnd) {
      BeamCardView card = cardView;
      // The start is a copy taken now, so later changes to the card's rect do not shift the start
      // of the tween.
      RectF start = new RectF(card.getRect());
      if (animate) {
         PathInterpolator defaultInterpolator = ViewAnimationUtil.FAST_OUT_SLOW_IN;
         if (ValueAnimator.areAnimatorsEnabled()) {
            RectF current = new RectF();
            ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
            animator.setDuration(duration);
            animator.setInterpolator(interpolator);
            // The listener fills one reused RectF between start and target on each frame and
            // passes the progress to onProgress.
            animator.addUpdateListener(new RectUpdateListener(current, start, target, this, onProgress, 0));
            animator.addListener(new ViewAnimatorListener(this, onEnd, 1));
            animator.start();
            // Stored so the other card methods can cancel it or skip their own resize while it
            // runs.
            cardAnimator = animator;
            return;
         }
      }
      card.setRect(target);
      if (onProgress != null) {
         onProgress.invoke(1.0F);
      }
      onEnd.invoke();
   }

   /**
    * Clears the content and adds the rows again in an order and with margins that depend on
    * atBottom at the time of the call, so it has to run again after atBottom changes.
    */
   public final void rebuildCardContent() {
      TimelineRowView content = cardContent;
      content.removeAllViews();
      PhoneA11yService service = this.context;
      int sideMargin = DensityUtils.dp(service, 12);
      // The header is padded 2dp above and 4dp below when the card opens downward, and 4dp above
      // with none below when it opens upward.
      int headerTop = atBottom ? DensityUtils.dp(service, 2) : DensityUtils.dp(service, 4);
      int headerEnd = DensityUtils.dp(service, 16);
      int headerBottom = atBottom ? DensityUtils.dp(service, 4) : 0;
      ViewSlot[] headerSlots = new ViewSlot[2];
      TextView header = this.cardTitle;
      header.setPadding(sideInset, headerTop, headerEnd, headerBottom);
      LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      headerSlots[0] = new ViewSlot(header, headerParams);
      LinearLayout.LayoutParams bodyParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      headerSlots[1] = new ViewSlot(cardBody, bodyParams);
      ViewSlot warningsSlot = new ViewSlot(warningsBox, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
      List headerList = ListFactory.listOf(headerSlots);
      ArrayList captions = this.itemViews;
      ArrayList captionSlots = new ArrayList<>(CollectionUtils.size(captions));
      int size = captions.size();
      int index = 0;
      while (index < size) {
         Object item = captions.get(index);
         index++;
         StepRowView caption = (StepRowView) item;
         LinearLayout.LayoutParams captionParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
         captionSlots.add(new ViewSlot(caption, captionParams));
      }
      // The text rows come in this order: header, body, warnings, then the five captions. The
      // prompt, input bar and action row follow them.
      List textSlots = CollectionUtils.plus(CollectionUtils.plus(headerList, warningsSlot), captionSlots);
      ViewSlot[] controlSlots = new ViewSlot[3];
      LinearLayout.LayoutParams promptParams = createCardParams(this, DensityUtils.dp(service, 8), sideMargin);
      controlSlots[0] = new ViewSlot(promptRow, promptParams);
      LinearLayout.LayoutParams inputParams = createCardParams(this, DensityUtils.dp(service, 10), sideMargin);
      controlSlots[1] = new ViewSlot(inputBar, inputParams);
      // The action row has no side margin; its ripple inset and 48dp ball column already place its
      // content.
      LinearLayout.LayoutParams actionParams = createCardParams(this, DensityUtils.dp(service, 4), 0);
      controlSlots[2] = new ViewSlot(actionRow, actionParams);
      List slots = CollectionUtils.plus(textSlots, ListFactory.listOf(controlSlots));
      // Above the capsule the rows are stacked in reverse so the controls sit next to it.
      List ordered = !atBottom ? new SpecList(1, slots) : slots;
      for (Object entry : ordered) {
         ViewSlot slot = (ViewSlot) entry;
         content.addView((View) slot.view, (LinearLayout.LayoutParams) slot.params);
      }
      // The larger 8dp padding sits at the edge farthest from the capsule and 4dp at the edge next
      // to it.
      content.setPadding(0, atBottom ? DensityUtils.dp(service, 4) : DensityUtils.dp(service, 8), 0, atBottom ? DensityUtils.dp(service, 8) : 0);
   }

   /**
    * Stops a running open/close animation where it is; the caller applies the mode it wants next.
    */
   public final void cancelTransition() {
      ValueAnimator animator = this.cardAnimator;
      this.cardAnimator = null;
      if (animator != null) {
         animator.cancel();
      }
   }

   /**
    * Stops any running transition and snaps the card to the current mode's end state.
    */
   public final void restoreMode() {
      ValueAnimator animator = this.cardAnimator;
      this.cardAnimator = null;
      if (animator != null) {
         animator.cancel();
      }
      setDisplayMode(displayMode);
   }

   /**
    * Closes the card toward the capsule's rect at its anchor. Outside CARD mode nothing animates
    * and onEnd runs at once.
    */
   public final void collapseCard(boolean animate, Function0 onEnd) {
      if (displayMode != CapsuleDisplayMode.CARD) {
         onEnd.invoke();
         return;
      }
      ValueAnimator animator = this.cardAnimator;
      if (animator != null) {
         animator.cancel();
         this.cardAnimator = null;
      }
      int capsuleWidth = getCapsuleWidth();
      float left = computeAnchorX();
      boolean bottom = this.atBottom;
      int capsuleHeight = this.iconSize;
      float top;
      if (bottom) {
         top = 0.0F;
      } else {
         top = (float) cardView.getExtentH() - capsuleHeight;
      }
      // Alpha and chevron turn are read now, so a collapse started mid-expand continues from the
      // current look.
      float alpha = scrollView.getAlpha();
      float turn = this.chevronIcon.getTurn();
      animateRect(new RectF(left, top, capsuleWidth + left, capsuleHeight + top), 340L, ViewAnimationUtil.FAST_OUT_SLOW_IN, animate, new CollapseUpdater(this, alpha, turn), new CardAnimationEnd(this, onEnd, 0));
   }

   /**
    * The window is the card extent plus both side gaps in width, and plus smallGap and bottomPad
    * in height. An extent of 300x48 with gap 12, smallGap 4 and bottomPad 16 gives 324x68.
    * onUpdate runs only when a size changes.
    */
   public final void updateWindowSize() {
      if (windowParams != null) {
         BeamCardView card = cardView;
         int extentW = card.getExtentW();
         int width = gap * 2 + extentW;
         int height = card.getExtentH() + this.smallGap + bottomPad;
         if (getParams().width != width || getParams().height != height) {
            getParams().width = width;
            getParams().height = height;
            this.onUpdate.invoke();
            return;
         }
      }
   }

   /**
    * A positive layoutSpec.maxWidth wins; zero or a negative value falls back to cardWidth.
    */
   public final int getCapsuleWidth() {
      Integer maxWidth = layoutSpec.maxWidth;
      if (maxWidth.intValue() <= 0) {
         maxWidth = null;
      }
      if (maxWidth != null) {
         return maxWidth;
      }
      return cardWidth;
   }

   /**
    * Throws while windowParams has not been assigned, so callers need the window set up first.
    */
   public final WindowManager.LayoutParams getParams() {
      WindowManager.LayoutParams params = this.windowParams;
      if (params == null) {
         Equality.throwUninitialized("params");
         throw null;
      }
      return params;
   }

   /**
    * Snaps to capsule mode at once, then shrinks the rect to a handle-sized square within the old
    * rect's span. Old rect 100..300 with a 48px handle: no edge centres it at 176, LEFT puts it at
    * 252, RIGHT keeps 100.
    */
   public final void snapToEdge(DragEdge edge) {
      ValueAnimator animator = this.cardAnimator;
      if (animator != null) {
         animator.cancel();
         this.cardAnimator = null;
      }
      setDisplayMode(CapsuleDisplayMode.CAPSULE);
      BeamCardView card = cardView;
      RectF rect = new RectF(card.getRect());
      // expand is set after setDisplayMode, which clears it, so the following measure and layout
      // see the old rect.
      card.expand = new RectF(rect);
      card.measureContent();
      card.layoutContent();
      int left = AlphaUtils.round(rect.left);
      int right = AlphaUtils.round(rect.right);
      int size = this.handleSize;
      if (edge == null) {
         left = (left + right - size) / 2;
      } else {
         switch (edge) {
            case LEFT:
               left = right - size;
               break;
            case RIGHT:
               break;
            default:
               Errors.noWhenBranchMatched();
               return;
         }
      }
      float x = left;
      card.updateRect(x, 0.0F, size + x, this.iconSize);
      // The toolbar is hidden; setDisplayMode restores its alpha to 1.
      toolbar.setAlpha(0.0F);
   }

   /**
    * Refits an open card to its content. It returns early when neither the height nor the width
    * changes.
    */
   public final void resizeCard(boolean animate) {
      BeamCardView card = cardView;
      int chrome = card.rowH - card.padding;
      View body = card.scroll;
      body.measure(View.MeasureSpec.makeMeasureSpec(card.cardW, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
      int measuredHeight = body.getMeasuredHeight();
      int room = card.maxCardHeight - chrome;
      // Same height rule as expandCard: the measured body, cut to fit maxCardHeight, plus chrome.
      int height = Math.min(measuredHeight, room >= 0 ? room : 0) + chrome;
      if (height == AlphaUtils.round(card.getRect().height()) && card.getExtentW() == cardWidth) {
         return;
      }
      // The extent keeps the larger of the new and current heights, so a shrinking card still fits
      // in the window while it animates. From 400 to 250, the extent stays 400.
      card.setExtent(cardWidth, Math.max(height, AlphaUtils.round(card.getRect().height())));
      updateWindowSize();
      float top;
      if (atBottom) {
         top = 0.0F;
      } else {
         // When the card opens upward, the target is pinned to the extent's bottom. With extent
         // 400 and height 250 the top is 150, so the card shrinks toward the capsule.
         top = (float) card.getExtentH() - height;
      }
      animateRect(new RectF(0.0F, top, cardWidth, height + top), 240L, ViewAnimationUtil.EMPHASIZED_DECELERATE, animate, null, new OverlayRunnable(this, 2));
   }

   /**
    * Only a real change is applied. It is laid out at once when no animation runs and the card
    * already has a width; otherwise the new side shows with the next mode change.
    */
   public final void setAnchor(AnchorSide side) {
      if (this.anchor != side) {
         this.anchor = side;
         if (cardAnimator == null && cardView.getExtentW() > 0) {
            setDisplayMode(displayMode);
         }
      }
   }

   /**
    * A new limit refits an idle open card, animated when animators are enabled.
    */
   public final void setMaxCardHeight(int height) {
      if (maxCardHeight != height) {
         maxCardHeight = height;
         cardView.setMaxCardH(height);
         if (displayMode == CapsuleDisplayMode.CARD && cardAnimator == null) {
            PathInterpolator interpolator = ViewAnimationUtil.FAST_OUT_SLOW_IN;
            resizeCard(ValueAnimator.areAnimatorsEnabled());
         }
      }
   }

   /**
    * Snaps the card to a mode's end state: it drops the expand rect, shows the toolbar, sets
    * extent and rect, then resizes the window and updates the pulse. Ordinal 0 gets the capsule
    * layout and ordinal 1 the open card.
    */
   public final void setDisplayMode(CapsuleDisplayMode mode) {
      Integer maxWidth = null;
      cardAnimator = null;
      BeamCardView card = cardView;
      card.expand = null;
      card.measureContent();
      card.layoutContent();
      toolbar.setAlpha(1.0F);
      this.displayMode = mode;
      int configured = layoutSpec.maxWidth;
      Integer boxed = configured;
      if (configured > 0) {
         maxWidth = boxed;
      }
      int capsuleWidth;
      if (maxWidth != null) {
         capsuleWidth = maxWidth;
      } else {
         capsuleWidth = cardWidth;
      }
      int ordinal = mode.ordinal();
      float flipped = 180.0F;
      IconView chevron = this.chevronIcon;
      View scroll = scrollView;
      switch (ordinal) {
         case 0:
            {
               scroll.setVisibility(View.GONE);
               scroll.setAlpha(0.0F);
               scroll.setTranslationY(0.0F);
               // Capsule: the chevron turns 0 when the card opens downward and 180 when it opens
               // upward.
               chevron.setTurn(atBottom ? 0.0F : flipped);
               int capsuleHeight = this.iconSize;
               card.setExtent(capsuleWidth, capsuleHeight);
               card.updateRect(0.0F, 0.0F, capsuleWidth, capsuleHeight);
               break;
            }
         case 1:
            {
               scroll.setVisibility(View.VISIBLE);
               scroll.setAlpha(1.0F);
               scroll.setTranslationY(0.0F);
               // Card: the chevron turns 180 when the card opens downward and 360 when it opens
               // upward.
               chevron.setTurn(!atBottom ? 360.0F : flipped);
               int chrome = card.rowH - card.padding;
               View body = card.scroll;
               body.measure(View.MeasureSpec.makeMeasureSpec(card.cardW, View.MeasureSpec.EXACTLY),
                       View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
               int measuredHeight = body.getMeasuredHeight();
               int room = card.maxCardHeight - chrome;
               int height = Math.min(measuredHeight, room >= 0 ? room : 0) + chrome;
               card.setExtent(cardWidth, height);
               card.updateRect(0.0F, 0.0F, cardWidth, height);
               break;
            }
         default:
            Errors.noWhenBranchMatched();
            return;
      }
      // The window follows the new extent, and the pulse depends on the body's visibility, so both
      // run after the switch.
      updateWindowSize();
      updatePulse();
   }

   /**
    * Stops the slide animation and snaps each caption back to full alpha and no offset, cancelling
    * its view animation first so nothing overwrites the reset.
    */
   public final void resetItemAnimations() {
      ValueAnimator animator = slideAnimator;
      if (animator != null) {
         animator.cancel();
      }
      slideAnimator = null;
      scale = 1.0F;
      ArrayList views = this.itemViews;
      int size = views.size();
      int index = 0;
      while (index < size) {
         Object item = views.get(index);
         index++;
         View view = (StepRowView) item;
         view.animate().cancel();
         view.setAlpha(1.0F);
         view.setTranslationY(0.0F);
      }
   }

   /**
    * x offset of the capsule inside the card's current extent. Extent 320 and capsule 200: LEFT
    * gives 0, CENTRE 60, RIGHT 120. A capsule wider than the extent gives a negative offset.
    */
   public final int computeAnchorX() {
      AnchorSide side = this.anchor;
      int extentW = cardView.getExtentW();
      int capsuleWidth = getCapsuleWidth();
      int x = 0;
      switch (side) {
         case LEFT:
            break;
         case CENTRE:
            x = (extentW - capsuleWidth) / 2;
            break;
         case RIGHT:
            x = extentW - capsuleWidth;
            break;
         default:
            Errors.noWhenBranchMatched();
            return 0;
      }
      return x;
   }

   /**
    * The pulse runs only while the status look is RUNNING, the card body is visible, the content
    * is shown and attached, and animators are enabled.
    */
   public final void updatePulse() {
      StatusModel item = this.lastState;
      StatusLook state = item != null ? item.look : null;
      View content = cardContent;
      boolean running;
      if (state == StatusLook.RUNNING && scrollView.getVisibility() == View.VISIBLE && content.isShown() && content.isAttachedToWindow()) {
         PathInterpolator interpolator = ViewAnimationUtil.FAST_OUT_SLOW_IN;
         running = ValueAnimator.areAnimatorsEnabled();
      } else {
         running = false;
      }
      if (running && pulseAnimator == null) {
         // One loop of 2800ms, repeated forever at a constant rate; it is started at most once
         // while running.
         ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
         animator.setDuration(2800L);
         animator.setRepeatCount(-1);
         animator.setInterpolator(new LinearInterpolator());
         animator.addUpdateListener(new PulseUpdateListener(this, 2));
         animator.start();
         pulseAnimator = animator;
         return;
      }
      if (!running) {
         ValueAnimator animator = pulseAnimator;
         if (animator != null) {
            animator.cancel();
            pulseAnimator = null;
            // Stopping resets the progress to NaN and redraws the content, so no frozen pulse
            // stays on screen.
            progress = Float.NaN;
            content.invalidate();
         }
      }
   }

   /**
    * The prompt row shows only while it has a notice to show; an open card is refitted to the
    * rows that changed.
    */
   public final void refreshFooter() {
      CharSequence notice = statusText.getText();
      // The prompt row is visible only when the notice is non-empty and the notice view itself is
      // visible.
      promptRow.setVisibility(notice != null && notice.length() > 0 && statusText.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
      if (displayMode == CapsuleDisplayMode.CARD && cardAnimator == null) {
         // The refit is not animated.
         resizeCard(false);
      }
   }

   /**
    * Text that is null, empty or only whitespace disables the send button, with disc colour 0
    * (transparent) and dimmer ink; any other text enables it with the accent disc.
    */
   public final void updateSendButton() {
      Editable text = inputField.getText();
      int noDisc = 0;
      boolean blank;
      if (text != null && !StringUtils.isBlank(text)) {
         blank = false;
      } else {
         blank = true;
      }
      boolean enabled = !blank;
      int disc = !blank ? theme.accentColor : noDisc;
      GlyphButton send = sendButton;
      send.setDisc(disc);
      send.setInk(!blank ? -15592680 : -1879048193);
      send.setEnabled(enabled);
   }

   public final void updateTimer() {
      TextView subtitle = this.subtitleView;
      ViewRunnable tick = this.timerTick;
      // Any pending tick is removed first, so at most one is ever queued.
      subtitle.removeCallbacks(tick);
      String label = this.timerLabel;
      if (label != null) {
         Long start = this.startTime;
         long now = SystemClock.uptimeMillis();
         String elapsed;
         if (start != null) {
            elapsed = DurationFormatter.formatDuration(now - start.longValue());
         } else {
            elapsed = null;
         }
         // With a start time, the label and the elapsed time are joined by the separator; without
         // one, the label is shown alone.
         subtitle.setText(elapsed != null ? Failures.format(label, (String) strings.timerSeparator, elapsed) : label);
         if (start != null && subtitle.isAttachedToWindow()) {
            // Realign the next tick with the next whole second of elapsed time.
            subtitle.postDelayed(tick, 1000L - (now - start) % 1000L);
         }
      }
   }

   /**
    * Estimates the capsule width in dp and returns pixels. The width is 48 plus the wider of the
    * title and the subtitle with a "00:00" timer, plus 20 for a warning badge when not stopped, 20
    * for the chevron, and 106 or, when stopped, 20.
    */
   public final int measureCapsuleWidth(StatusModel item) {
      float density = context.getResources().getDisplayMetrics().density;
      String label = item.subtitle;
      // Stopped, the capsule holds no pause and stop controls.
      boolean compact = item.stopped;
      // Measuring with a "00:00" sample reserves room for a timer of that length, so the width
      // need not change as the timer ticks.
      float subtitleWidth = subtitleView.getPaint().measureText(label + (String) strings.timerSeparator + "00:00");
      float textWidth = Math.max(titleView.getPaint().measureText(item.title), subtitleWidth) / density;
      boolean badge = item.hasWarnings;
      boolean showBadge = badge && !compact;
      // The chevron counts when the status is actionable or the card is open.
      boolean showChevron = item.actionable || displayMode == CapsuleDisplayMode.CARD;
      float widthDp = 48.0F + textWidth;
      float compactExtraDp = 20.0F;
      if (showBadge) {
         widthDp += 20.0F;
      }
      float widthPx = ((showChevron ? widthDp + 20.0F : widthDp) + (!compact ? 106.0F : compactExtraDp)) * density;
      int screen = this.screenHeight;
      float step = 8.0F * density;
      // The width is rounded up to a multiple of 8dp, then clamped between 120dp and the smaller
      // of screenHeight - 24dp and 400dp, with the upper bound never below 120dp. Density 2, text
      // 80dp, chevron, not stopped: 254dp is 508px, which rounds up to 512px; with screenHeight
      // 1080 the max is 800px, so 512 is kept.
      int snapped = AlphaUtils.round((float) Math.ceil(widthPx / step) * step);
      float minPx = 120.0F * density;
      int min = AlphaUtils.round(minPx);
      int max = Math.min(screen - AlphaUtils.round(24.0F * density), AlphaUtils.round(400.0F * density));
      int floor = AlphaUtils.round(minPx);
      return MathUtils.clamp(snapped, min, max < floor ? floor : max);
   }
}
