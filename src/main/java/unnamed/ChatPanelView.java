/*
 * Builds a floating chat panel with a header, a scrollable log of message bubbles, an input row
 * with attach and send buttons, and a status line below. The waiting, busy and asking flags are
 * changed through applyState, and updateSendButtons turns them into the enabled state and colours
 * of the send and attach buttons. New rows go through addBubble and then addToLog, which use
 * lastSide to pick the spacing between bubbles. setTyping keeps at most one typing bubble, and it
 * saves and restores lastSide around it. entryViews maps ids to bubbles: upsertEntry edits an
 * entry in place, and renderLog carries the keys over when it rebuilds the log. The static shown
 * field tracks the attached panel, and sendAsk claims the single pending ask slot before it marks
 * that panel busy and sends the event.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * A vertical LinearLayout whose background is the shadowed BubbleDrawable. Its padding is widened
 * by the shade size so that every child sits inside the drawn shadow.
 */
public final class ChatPanelView extends LinearLayout {
   public final MenuController host;
   /**
    * Keeps the input enabled while busy. It also selects the bold 15sp title, shows the clear
    * button, picks the second hint string and uses larger margins.
    */
   public final boolean sendWhileBusy;
   /**
    * Passed on as the animate flag for the typing bubble and for bubbles added by upsertEntry and
    * addStatusMessage.
    */
   public final boolean isOutgoing;
   public final BubbleTheme palette;
   public final BubbleDrawable shadowBackground;
   public final TextView titleView;
   public final TextView resetButton;
   public final BackAwareEditText inputField;
   public final ImageView attachButton;
   public final ImageView sendButton;
   public final TextView statusView;
   public final LinearLayout logContainer;
   public final ScrollHeightView logScroll;
   /**
    * Raw map from an entry id to its bubble TextView. upsertEntry and renderLog fill it, and
    * renderLog clears it before the rebuild.
    */
   public final HashMap entryViews;
   /**
    * Posted 90 seconds after a typing bubble appears. It is removed whenever that bubble is
    * removed or the panel detaches.
    */
   public final TypingRunnable typingTimeout;
   /**
    * Side of the last child added to the log (true means the outgoing side), or null when the log
    * is empty or freshly rebuilt. addToLog uses it to pick the top margin.
    */
   public Boolean lastSide;
   /**
    * Set to true at construction, after renderLog and after addStatusMessage.
    */
   public boolean needsRefresh;
   public boolean isWaiting;
   public boolean isBusy;
   public boolean isAsking;
   /**
    * The current typing indicator, or null. setTyping keeps at most one in the log, always as the
    * last child when it is added.
    */
   public FrameLayout typingBubble;
   /**
    * Changing it through setLogLimit asks the log scroll view to lay itself out again.
    */
   public Integer logLimit;
   /**
    * The value lastSide held before the typing bubble was added. Restoring it keeps the indicator
    * from changing the spacing of the next real bubble.
    */
   public Boolean savedSide;
   public static final int INITIAL_LOG_LIMIT;
   /** The chat panel the pet overlay shows now; null when none is shown. sendAsk answers through it. */
   public static ChatPanelView shown;

   static {
      INITIAL_LOG_LIMIT = 0;
   }

   public ChatPanelView(Context context, MenuController host, boolean sendWhileBusy, boolean isOutgoing) {
      super(context);
      this.host = host;
      this.sendWhileBusy = sendWhileBusy;
      this.isOutgoing = isOutgoing;
      // The palette is chosen once, from the night bit of uiMode. A later day or night switch does
      // not restyle this panel.
      BubbleTheme theme = (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES ? BubbleTheme.DARK : BubbleTheme.LIGHT;
      int incomingText = theme.incomingText;
      int mutedText = theme.mutedText;
      this.palette = theme;
      int outlineWidth;
      // The outline width is clamped to at least 1 px, so it never vanishes when 1 dp converts to
      // 0 px.
      BubbleDrawable bubble = new BubbleDrawable(this.palette, DisplayUtils.dpToPx(context, 22.0F), 0.0F, 0.0F,
              (outlineWidth = DisplayUtils.dpToPx(context, 1.0F)) < 1 ? 1 : outlineWidth, DisplayUtils.dpToPx(context, 10.0F));
      bubble.tailDirection = null;
      this.shadowBackground = bubble;
      TextView title = new TextView(context);
      if (sendWhileBusy) {
         title.setTextSize(15.0F);
         title.setTextColor(incomingText);
         // Style 1 is Typeface.BOLD.
         title.setTypeface(Typeface.create(Typeface.DEFAULT, 1));
      } else {
         title.setTextSize(12.0F);
         title.setTextColor(mutedText);
      }

      title.setMaxLines(1);
      title.setEllipsize(TextUtils.TruncateAt.END);
      this.titleView = title;
      // Starts hidden. updateClearButton at the end of the constructor sets its real look, and
      // applyAskTarget later decides whether it shows.
      TextView reset = this.createActionButton(LocaleUtils.getString(context, 2131624203), new ControlAction2(this, 0));
      reset.setVisibility(View.GONE);
      this.resetButton = reset;
      TextView clear = this.createActionButton(LocaleUtils.getString(context, 2131624225), new ControlAction2(this, 1));
      // Unlike the reset button, this one keeps a fixed filled look that no other method restyles.
      clear.setVisibility(sendWhileBusy ? View.VISIBLE : View.GONE);
      clear.setTextColor(this.palette.outgoingText);
      GradientDrawable clearBg = new GradientDrawable();
      clearBg.setCornerRadius((float)DisplayUtils.dpToPx(context, 14.0F));
      clearBg.setColor(this.palette.selectedFill);
      clear.setBackground(clearBg);
      BackAwareEditText input = new BackAwareEditText(context, this);
      input.setTextSize(15.0F);
      input.setTextColor(incomingText);
      input.setHintTextColor(mutedText);
      input.setHint(LocaleUtils.getString(context, sendWhileBusy ? 2131624191 : 2131624177));
      GradientDrawable inputBg = new GradientDrawable();
      inputBg.setCornerRadius((float)DisplayUtils.dpToPx(context, 20.0F));
      inputBg.setColor(this.palette.surface);
      input.setBackground(inputBg);
      input.setMinHeight(DisplayUtils.dpToPx(context, 40.0F));
      input.setPadding(DisplayUtils.dpToPx(context, 14.0F), DisplayUtils.dpToPx(context, 9.0F), DisplayUtils.dpToPx(context, 14.0F), DisplayUtils.dpToPx(context, 9.0F));
      // Multi-line capitalised text with the send IME action. The editor action is routed to
      // EditorActionListener, and the field grows to at most 4 visible lines.
      input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
      input.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_SEND);
      input.setMaxLines(4);
      // The length filter rejects input beyond 4000 characters.
      input.setFilters((InputFilter[])new InputFilter.LengthFilter[]{new InputFilter.LengthFilter(4000)});
      input.setOnEditorActionListener(new EditorActionListener(0, this));
      this.inputField = input;
      String attachDescription = LocaleUtils.getString(context, 2131624178);
      ImageView attach = new ImageView(this.getContext());
      attach.setImageResource(2131165312);
      attach.setScaleType(ImageView.ScaleType.CENTER);
      attach.setContentDescription(attachDescription);
      attach.setClickable(true);
      attach.setFocusable(true);
      this.attachButton = attach;
      String sendDescription = LocaleUtils.getString(context, 2131624183);
      ImageView send = new ImageView(this.getContext());
      send.setImageResource(2131165313);
      send.setScaleType(ImageView.ScaleType.CENTER);
      send.setContentDescription(sendDescription);
      send.setClickable(true);
      send.setFocusable(true);
      send.setOnClickListener(new BubbleClickListener(0, this));
      this.sendButton = send;
      TextView status = new TextView(context);
      status.setTextSize(12.0F);
      status.setTextColor(mutedText);
      status.setVisibility(View.GONE);
      this.statusView = status;
      LinearLayout logContainer = new LinearLayout(context);
      logContainer.setOrientation(1);
      this.logContainer = logContainer;
      ScrollHeightView logScroll = new ScrollHeightView(context, this);
      logScroll.setFocusable(false);
      logScroll.setVerticalScrollBarEnabled(false);
      logScroll.setVerticalFadingEdgeEnabled(true);
      logScroll.setFadingEdgeLength(DisplayUtils.dpToPx(context, 18.0F));
      // Mode 2 is OVER_SCROLL_NEVER.
      logScroll.setOverScrollMode(2);
      // Stays hidden until addToLog puts in the first child; setTyping and renderLog hide it again
      // when the log empties.
      logScroll.setVisibility(View.GONE);
      logScroll.addView(logContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
      this.logScroll = logScroll;
      this.entryViews = new HashMap();
      this.typingTimeout = new TypingRunnable(this, 0);
      this.needsRefresh = true;
      this.setOrientation(1);
      // Example: with a shade of 8 px and 14 dp converting to 28 px, the side and bottom padding
      // are 36 px. dispatchTouchEvent treats the same 8 px band as outside the panel.
      int shade = this.getShadePx();
      int side = DisplayUtils.dpToPx(context, 14.0F) + shade;
      int top = DisplayUtils.dpToPx(context, (float)(sendWhileBusy ? 12 : 10)) + shade;
      this.setPadding(side, top, side, side);
      this.setBackground(this.shadowBackground);
      LinearLayout headerRow = new LinearLayout(context);
      headerRow.setOrientation(0);
      headerRow.setGravity(Gravity.CENTER_VERTICAL);
      // Zero width with weight 1 lets the title take the remaining space and ellipsize before the
      // two buttons.
      headerRow.addView(title, new LinearLayout.LayoutParams(0, -2, 1.0F));
      LinearLayout.LayoutParams clearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      clearParams.setMarginStart(DisplayUtils.dpToPx(context, 8.0F));
      headerRow.addView(reset, clearParams);
      LinearLayout.LayoutParams clearRefreshParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      clearRefreshParams.setMarginStart(DisplayUtils.dpToPx(context, 8.0F));
      headerRow.addView(clear, clearRefreshParams);
      // -1 is MATCH_PARENT. The header height is fixed at 32 dp or 28 dp, depending on
      // sendWhileBusy.
      this.addView(headerRow, new LinearLayout.LayoutParams(-1, DisplayUtils.dpToPx(context, (float)(sendWhileBusy ? 32 : 28))));
      LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      rowParams.topMargin = DisplayUtils.dpToPx(context, 8.0F);
      this.addView(logScroll, rowParams);
      LinearLayout inputRow = new LinearLayout(context);
      inputRow.setOrientation(0);
      inputRow.setGravity(Gravity.BOTTOM);
      inputRow.addView(input, new LinearLayout.LayoutParams(0, -2, 1.0F));
      int buttonSize = DisplayUtils.dpToPx(context, 40.0F);
      LinearLayout.LayoutParams attachParams = new LinearLayout.LayoutParams(buttonSize, buttonSize);
      attachParams.setMarginStart(DisplayUtils.dpToPx(context, 8.0F));
      inputRow.addView(attach, attachParams);
      LinearLayout.LayoutParams sendParams = new LinearLayout.LayoutParams(buttonSize, buttonSize);
      sendParams.setMarginStart(DisplayUtils.dpToPx(context, 8.0F));
      inputRow.addView(send, sendParams);
      rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      rowParams.topMargin = DisplayUtils.dpToPx(context, (float)(sendWhileBusy ? 10 : 6));
      this.addView(inputRow, rowParams);
      rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      rowParams.topMargin = DisplayUtils.dpToPx(context, 6.0F);
      this.addView(status, rowParams);
      // The text watcher is registered after the layout is built, so no listener fires while setup
      // is still in progress.
      input.addTextChangedListener(new TextWatcherAdapter(0, this));
      attach.setOnTouchListener(new TouchHandler(2, this));
      logScroll.setOnScrollChangeListener(new ScrollChangeListener(this));
      LayoutChangeListener listener = new LayoutChangeListener(0, this);
      // One listener is shared by the content and its scroll view, so a size change in either one
      // reaches the same handler.
      logContainer.addOnLayoutChangeListener(listener);
      logScroll.addOnLayoutChangeListener(listener);
      // The insets listener is installed only on API 30 (R) and later.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
         this.setOnApplyWindowInsetsListener(new InsetsListener(this));
      }

      // Initial state: the reset button is hidden and unselected, and send is disabled because the
      // input is empty.
      this.updateClearButton(false, false);
      this.updateSendButtons();
   }

   /**
    * Shows which conversation an ask goes to, as PetOverlayController.applyAskTarget does for the
    * ask bar: the companion's (unless a fresh one is chosen) or a fresh one; reset is selected while
    * the companion's is used and shown only when both exist. A notice locks the input.
    */
   public static void applyAskTarget(ChatPanelView panel) {
      AskTarget2 targets = PetOverlayController.askBarRequest;
      // With no ask request the panel is left exactly as it was.
      if (targets == null) {
         return;
      }
      AskTarget companionTarget = targets.current;
      AskTarget defaultTarget = targets.fresh;
      boolean useDefault = PetOverlayController.askFresh || companionTarget == null;
      AskTarget target = !useDefault ? companionTarget : defaultTarget;
      panel.titleView.setText(target != null ? target.label : LocaleUtils.getString(panel.getContext(), 2131624185));
      panel.updateClearButton(!useDefault, companionTarget != null && defaultTarget != null);
      String notice = targets.problem;
      panel.showError(notice, notice != null);
      // Defaults 6 keeps busy and asking, so only waiting changes. waiting equals whether a notice
      // exists, and it disables send through updateSendButtons; the field itself stays enabled
      // unless busy.
      applyState(panel, notice != null, false, false, 6);
   }

   public static void clearTyping(ChatPanelView panel) {
      panel.setTyping(false);
   }

   // Each set bit of defaults (1 = waiting, 2 = busy, 4 = asking) keeps the panel's current value for that flag.
   public static void applyState(ChatPanelView panel, boolean waiting, boolean busy, boolean asking, int defaults) {
      if ((defaults & 1) != 0) {
         waiting = panel.isWaiting;
      }

      if ((defaults & 2) != 0) {
         busy = panel.isBusy;
      }

      boolean askingValue = (defaults & 4) != 0 ? panel.isAsking : asking;
      panel.isWaiting = waiting;
      panel.isBusy = busy;
      panel.isAsking = askingValue;
      // Example: busy is true and sendWhileBusy is false, so the input is disabled. With
      // sendWhileBusy true the user can keep typing.
      panel.inputField.setEnabled(!busy || panel.sendWhileBusy);
      panel.updateSendButtons();
   }

   /**
    * Any existing indicator is removed and its timeout cancelled before anything else. Calling
    * with true therefore replaces the indicator, and calling with false only removes it.
    */
   private final void setTyping(boolean waiting) {
      TypingRunnable timeout = this.typingTimeout;
      this.removeCallbacks(timeout);
      FrameLayout bubble = this.typingBubble;
      if (bubble != null) {
         LinearLayout container = this.logContainer;
         container.removeView(bubble);
         this.typingBubble = null;
         // Restores the side saved when the indicator was added, so the indicator never counts as
         // the last side.
         this.lastSide = this.savedSide;
         // If the indicator was the only child, the log is hidden again.
         if (container.getChildCount() == 0) {
            this.logScroll.setVisibility(View.GONE);
         }
      }

      if (!waiting) {
         return;
      }

      // This must be saved before addToLog, which overwrites lastSide with false for the
      // incoming-side indicator.
      this.savedSide = this.lastSide;
      FrameLayout typing = new FrameLayout(this.getContext());
      typing.setBackground(this.createBubbleBackground(false));
      int left = DisplayUtils.dpToPx(typing.getContext(), 14.0F);
      int topPadding = DisplayUtils.dpToPx(typing.getContext(), 13.0F);
      int right = DisplayUtils.dpToPx(typing.getContext(), 14.0F);
      typing.setPadding(left, topPadding, right, DisplayUtils.dpToPx(typing.getContext(), 13.0F));
      typing.setContentDescription(LocaleUtils.getString(typing.getContext(), 2131624195));
      typing.setImportantForAccessibility(1);
      Context typingContext = typing.getContext();
      int dotColor = this.palette.mutedText;
      boolean animate = this.isOutgoing;
      typing.addView(new LoadingDotsView(dotColor, typingContext, animate));
      // Added on the incoming (start) side and animated when isOutgoing is set.
      this.addToLog(typing, false, animate);
      this.typingBubble = typing;
      // 90000 ms is 90 seconds.
      this.postDelayed(timeout, 90000L);
   }

   /**
    * Creates a styled bubble and appends it to the log.
    */
   public final TextView addBubble(String text, boolean isOutgoing, boolean animate) {
      TextView bubble = new TextView(this.getContext());
      bubble.setText(text);
      bubble.setTextSize(14.5F);
      // The extra spacing is 0 and the multiplier is 1.2, so lines sit 20% further apart than the
      // default.
      bubble.setLineSpacing(0.0F, 1.2F);
      BubbleTheme palette = this.palette;
      bubble.setTextColor(isOutgoing ? palette.outgoingText : palette.incomingText);
      int left = DisplayUtils.dpToPx(bubble.getContext(), 12.0F);
      int top = DisplayUtils.dpToPx(bubble.getContext(), 8.0F);
      int right = DisplayUtils.dpToPx(bubble.getContext(), 12.0F);
      bubble.setPadding(left, top, right, DisplayUtils.dpToPx(bubble.getContext(), 8.0F));
      bubble.setBackground(this.createBubbleBackground(isOutgoing));
      // The tag records the side as a Boolean. renderLog reads it back to rebuild old entries on
      // the correct side.
      bubble.setTag(Boolean.valueOf(isOutgoing));
      this.addToLog(bubble, isOutgoing, animate);
      return bubble;
   }

   /**
    * Known ids change their bubble in place, and only when the text differs, which avoids a
    * needless relayout.
    */
   public final void upsertEntry(String id, String text) {
      HashMap entries = this.entryViews;
      TextView existing = (TextView)entries.get(id);
      if (existing != null) {
         if (!Intrinsics.areEqual(existing.getText().toString(), text)) {
            existing.setText(text);
         }
         return;
      }

      // The indicator is removed before the new bubble is added and is not put back.
      this.setTyping(false);
      entries.put(id, this.addBubble(text, false, this.isOutgoing));
   }

   /**
    * Measures at exactly maxWidth with an unbounded height and returns the measured width and
    * height as boxed Integers.
    */
   public final ObjectPair measureSize(int maxWidth) {
      this.measure(View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
      Integer width = this.getMeasuredWidth();
      Integer height = this.getMeasuredHeight();
      return new ObjectPair(width, height);
   }

   @Override
   public final boolean dispatchKeyEvent(KeyEvent event) {
      // Both down and up of KEYCODE_BACK are consumed, so back never reaches other handlers.
      // The overlay hides only on ACTION_UP (1).
      if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
         if (event.getAction() == KeyEvent.ACTION_UP) {
            this.host.hideOverlay();
         }

         return true;
      }
      return super.dispatchKeyEvent(event);
   }

   @Override
   public final boolean dispatchTouchEvent(MotionEvent event) {
      // outside is true when the touch lands in the shadow band of getShadePx pixels along any
      // edge.
      int shade = this.getShadePx();
      boolean outside = event.getX() < (float)shade || event.getY() < (float)shade
              || event.getX() > (float)(this.getWidth() - shade) || event.getY() > (float)(this.getHeight() - shade);
      // ACTION_OUTSIDE always hides the overlay. ACTION_DOWN hides it only inside the shadow band.
      // Example: with a shade of 10 and a width of 300, a down event at x=295 hides it. All other
      // events, even in the band, go to the children.
      if (event.getActionMasked() != MotionEvent.ACTION_OUTSIDE && (event.getActionMasked() != MotionEvent.ACTION_DOWN || !outside)) {
         return super.dispatchTouchEvent(event);
      }
      this.host.hideOverlay();
      return true;
   }

   /**
    * Builds a compact 12sp text button with a 28 dp minimum height that calls onClick through
    * ActionClickListener.
    */
   public final TextView createActionButton(String label, Function0 onClick) {
      TextView button = new TextView(this.getContext());
      button.setText(label);
      button.setTextSize(12.0F);
      button.setGravity(Gravity.CENTER);
      button.setMinHeight(DisplayUtils.dpToPx(button.getContext(), 28.0F));
      int left = DisplayUtils.dpToPx(button.getContext(), 12.0F);
      button.setPadding(left, 0, DisplayUtils.dpToPx(button.getContext(), 12.0F), 0);
      button.setClickable(true);
      // The button cannot take focus, so a click leaves focus where it was.
      button.setFocusable(false);
      button.setOnClickListener(new ActionClickListener(0, onClick));
      return button;
   }

   /**
    * Spacing depends on lastSide. The first child gets 0, a child on the same side gets 4 dp, and
    * a change of side gets 10 dp.
    */
   public final void addToLog(View child, boolean isOutgoing, boolean animate) {
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      params.gravity = isOutgoing ? Gravity.END : Gravity.START;
      Boolean previousSide = this.lastSide;
      int topMargin;
      if (previousSide == null) {
         topMargin = 0;
      } else if (previousSide.equals(isOutgoing)) {
         topMargin = DisplayUtils.dpToPx(this.getContext(), 4.0F);
      } else {
         topMargin = DisplayUtils.dpToPx(this.getContext(), 10.0F);
      }

      params.topMargin = topMargin;
      // A 44 dp gap is kept on the side opposite the bubble. Outgoing bubbles get a start margin
      // and sit at the end; incoming bubbles get an end margin and sit at the start.
      int edge = DisplayUtils.dpToPx(this.getContext(), 44.0F);
      if (isOutgoing) {
         params.setMarginStart(edge);
      } else {
         params.setMarginEnd(edge);
      }

      this.logContainer.addView(child, params);
      // Updated after the add. setTyping relies on this to know what it must restore.
      this.lastSide = isOutgoing;
      this.logScroll.setVisibility(View.VISIBLE);
      // The entrance fades in from 0 alpha and slides up 6 dp over 200 ms with deceleration.
      if (animate) {
         child.setAlpha(0.0F);
         child.setTranslationY((float)DisplayUtils.dpToPx(this.getContext(), 6.0F));
         child.animate().alpha(1.0F).translationY(0.0F).setDuration(200L).setInterpolator(new DecelerateInterpolator()).start();
      }

   }

   /**
    * Recomputes the look of both buttons from the input text and the state flags. New backgrounds
    * are created on every call.
    */
   public final void updateSendButtons() {
      Editable editable = this.inputField.getText();
      String input = editable != null ? editable.toString() : null;
      // These are the same conditions sendAsk checks, so the button state and the actual send
      // agree.
      boolean canSend = input != null && !StringUtils.isBlank(input) && !this.isWaiting && !this.isBusy && !this.isAsking;

      ImageView send = this.sendButton;
      send.setEnabled(canSend);
      // A disabled send button is drawn at 40% opacity.
      send.setAlpha(canSend ? 1.0F : 0.4F);
      BubbleTheme palette = this.palette;
      int sendFill = canSend ? palette.activeFill : palette.surface;
      GradientDrawable sendBg = new GradientDrawable();
      // Shape 1 is GradientDrawable.OVAL.
      sendBg.setShape(1);
      sendBg.setColor(sendFill);
      send.setBackground(sendBg);
      send.setImageTintList(ColorStateList.valueOf(canSend ? palette.activeIcon : palette.mutedText));
      // The attach button is highlighted while asking and disabled only while busy.
      int attachFill = this.isAsking ? palette.activeFill : palette.surface;
      GradientDrawable attachBg = new GradientDrawable();
      attachBg.setShape(1);
      attachBg.setColor(attachFill);
      ImageView attach = this.attachButton;
      attach.setBackground(attachBg);
      attach.setImageTintList(ColorStateList.valueOf(this.isAsking ? palette.activeIcon : palette.incomingText));
      attach.setEnabled(!this.isBusy);
   }

   public final EditText getInput() {
      return this.inputField;
   }

   public final int getLogHeight() {
      // Returns 0 while the log is hidden, even if the view still holds a stale height.
      return this.logScroll.getVisibility() == View.GONE ? 0 : this.logScroll.getHeight();
   }

   public final Integer getLogLimit() {
      return this.logLimit;
   }

   public final int getShadePx() {
      // The float shade size is truncated to whole pixels.
      return (int)this.shadowBackground.shadeSize;
   }

   /**
    * Sends the typed text as an ask and marks the shown panel busy until the callback answers.
    */
   public final void sendAsk() {
      Editable editable = this.inputField.getText();
      if (editable == null) {
         return;
      }
      String text = editable.toString();
      // This repeats the updateSendButtons gate, so triggering send while the button is disabled
      // does nothing.
      if (StringUtils.isBlank(text) || this.isWaiting || this.isBusy || this.isAsking) {
         return;
      }
      // The text is trimmed before it is sent; the blank check above used the untrimmed text.
      String trimmed = StringUtils.trim(text).toString();
      if (!PetOverlayController.isLive(this.host.menuHost)) {
         return;
      }
      ChatPanelView panel = ChatPanelView.shown;
      if (panel == null) {
         return;
      }
      ChannelData tracker = PetOverlayController.askDraft;
      // only one ask may be pending at a time
      PendingRequest request;
      if (tracker.owner != null) {
         request = null;
      } else {
         // The request takes the tracker's current sequence number as its id.
         long id = tracker.sequence;
         request = new PendingRequest(0);
         request.id = id;
         tracker.owner = request;
      }
      if (request == null) {
         return;
      }

      PetOverlayController.settings.lastActiveAt = System.currentTimeMillis();
      AskTarget2 conversation = PetOverlayController.askBarRequest;
      // This is the same choice applyAskTarget shows in the title. A fresh conversation is used
      // when askFresh is set or when there is no companion conversation.
      boolean useFallback = PetOverlayController.askFresh || conversation == null || conversation.current == null;
      AskTarget session;
      if (conversation != null) {
         session = useFallback ? conversation.fresh : conversation.current;
      } else {
         session = null;
      }

      // Defaults 5 keeps waiting and asking and sets busy. That disables send and attach, and it
      // disables the input unless sendWhileBusy is set.
      applyState(panel, false, true, false, 5);
      Context app = PetOverlayController.appContext;
      // A missing application context fails with UninitializedPropertyAccessException before any
      // event is sent.
      if (app == null) {
         Intrinsics.throwUninitializedPropertyAccessException("app");
         throw null;
      }
      // The progress text is shown in the muted colour, not as an error.
      panel.showError(LocaleUtils.getString(app, 2131624184), false);
      long generation = PetOverlayController.askSerial;
      boolean companion = PetOverlayController.askCompanion;
      Map params;
      // A companion ask sends only the text. Otherwise the params carry the offer id, the text,
      // fresh set to true when there is no session id, the session id and the host.
      if (companion) {
         params = Collections.singletonMap("text", trimmed);
      } else {
         AskTarget2 current = PetOverlayController.askBarRequest;
         Long offerId = current != null ? current.offer : null;
         String sessionId = session != null ? session.sessionId : null;
         params = MapUtils.mapOf(
                 new ObjectPair("offer", offerId),
                 new ObjectPair("text", trimmed),
                 new ObjectPair("fresh", sessionId == null),
                 new ObjectPair("sessionId", sessionId),
                 new ObjectPair("host", session != null ? session.host : null));
      }
      // The callback receives the claimed request, the generation captured above, the panel, the
      // mode, the chosen session and the trimmed text.
      PetOverlayController.sendEvent(companion ? "companionAsk" : "ask", params, new AskCallback(request, generation, panel, companion, session, trimmed));
   }

   /**
    * Rebuilds the log from messages and carries the entryViews keys over to the matching new
    * bubbles. The typing indicator is removed first and restored at the end.
    */
   public final void renderLog(List messages, boolean forceBottom) {
      boolean typing = this.typingBubble != null;
      this.setTyping(false);
      HashMap entries = this.entryViews;
      Iterable entrySet = entries.entrySet();
      // The inverted map starts with a capacity of at least 16.
      int capacity = MapUtils.capacityFor(CollectionUtils.sizeOrDefault(entrySet));
      LinkedHashMap oldKeys = new LinkedHashMap(capacity < 16 ? 16 : capacity);
      for (Map.Entry entry : (Iterable<Map.Entry>)entrySet) {
         oldKeys.put((TextView)entry.getValue(), (String)entry.getKey());
      }

      LinearLayout container = this.logContainer;
      IntRange range = Ranges.until(0, container.getChildCount());
      ArrayList oldViews = new ArrayList();
      Iterator iterator = range.iterator();
      while (true) {
         IntIterator childIndexes = (IntIterator)iterator;
         if (!childIndexes.hasNext()) {
            break;
         }
         View child = container.getChildAt(childIndexes.nextInt());
         // Only TextView children are snapshotted. The typing indicator is a FrameLayout and was
         // already removed above.
         TextView childText = child instanceof TextView ? (TextView)child : null;
         if (childText != null) {
            oldViews.add(childText);
         }
      }

      ArrayList oldEntries = new ArrayList(CollectionUtils.sizeOrDefault(oldViews));
      int oldViewCount = oldViews.size();
      for (int index = 0; index < oldViewCount; index++) {
         TextView oldView = (TextView)oldViews.get(index);
         // Each snapshot stores its side from the tag, its key (null when it was not in
         // entryViews) and its text.
         oldEntries.add(new Triple(Boolean.valueOf(Intrinsics.areEqual(oldView.getTag(), Boolean.TRUE)), oldKeys.get(oldView), oldView.getText().toString()));
      }

      container.removeAllViews();
      entries.clear();
      // Reset so the first rebuilt bubble gets no top margin.
      this.lastSide = null;
      // bubbles of the new log by side, kept so old entries with the same side and text can reuse them
      ArrayList newIncoming = new ArrayList();
      ArrayList newOutgoing = new ArrayList();
      for (ChatLogMessage message : (List<ChatLogMessage>)messages) {
         boolean outgoing = message.isOutgoing;
         String text = message.text;
         // Rebuilt bubbles are added without animation.
         TextView view = this.addBubble(text, outgoing, false);
         if (!message.isOutgoing) {
            newIncoming.add(new ObjectPair(text, view));
         } else {
            newOutgoing.add(new ObjectPair(text, view));
         }
      }

      int oldEntryCount = oldEntries.size();
      for (int index = 0; index < oldEntryCount; index++) {
         // Old entries reuse the latest new bubble on the same side with the same text, and each
         // bubble is taken at most once. Unmatched ones are appended as
         // new bubbles after the rebuilt log. Example: old keyed "hi", new log [in "hi", out "x",
         // in "hi"]: the key moves to the second "hi" bubble.
         Triple oldEntry = (Triple)oldEntries.get(index);
         boolean outgoing = (Boolean)oldEntry.first;
         String key = (String)oldEntry.second;
         String text = (String)oldEntry.third;
         int match = -1;
         ArrayList sameSide = outgoing ? newOutgoing : newIncoming;
         ListIterator candidates = sameSide.listIterator(sameSide.size());
         while (candidates.hasPrevious()) {
            if (Intrinsics.areEqual(((ObjectPair)candidates.previous()).first, text)) {
               // After previous() the cursor sits before the element just returned, so
               // nextIndex() is that element's index in sameSide.
               match = candidates.nextIndex();
               break;
            }
         }

         // Old entries without a key are still matched or appended, but only keyed ones are
         // written back to entryViews.
         TextView view = match >= 0 ? (TextView)((ObjectPair)sameSide.remove(match)).second : this.addBubble(text, outgoing, false);
         if (key != null) {
            entries.put(key, view);
         }
      }

      ScrollHeightView logScroll = this.logScroll;
      logScroll.setVisibility(container.getChildCount() == 0 ? View.GONE : View.VISIBLE);
      // The indicator comes back at the end only if one was showing before.
      if (typing) {
         this.setTyping(true);
      }

      this.needsRefresh = true;
      // Here forceBottom only triggers a 160 ms fade-in of the log, and only when there are
      // messages.
      if (forceBottom && !messages.isEmpty()) {
         logScroll.setAlpha(0.0F);
         logScroll.animate().alpha(1.0F).setDuration(160L).start();
      }

   }

   /**
    * A null message hides the status line. markMessageAsError picks the error colour; otherwise
    * the muted colour is used.
    */
   public final void showError(String message, boolean markMessageAsError) {
      TextView status = this.statusView;
      status.setText(message);
      BubbleTheme palette = this.palette;
      status.setTextColor(markMessageAsError ? palette.errorText : palette.mutedText);
      status.setVisibility(message == null ? View.GONE : View.VISIBLE);
   }

   /**
    * When selected, the button gets a selectedFill background and outgoingText text. When
    * unselected, it gets unselectedFill, incomingText and an outline stroke of at least 1 px.
    */
   public final void updateClearButton(boolean selected, boolean visible) {
      TextView reset = this.resetButton;
      reset.setVisibility(visible ? View.VISIBLE : View.GONE);
      reset.setSelected(selected);
      BubbleTheme palette = this.palette;
      reset.setTextColor(selected ? palette.outgoingText : palette.incomingText);
      GradientDrawable bg = new GradientDrawable();
      bg.setCornerRadius((float)DisplayUtils.dpToPx(this.getContext(), 14.0F));
      bg.setColor(selected ? palette.selectedFill : palette.unselectedFill);
      if (!selected) {
         int strokeWidth = DisplayUtils.dpToPx(this.getContext(), 1.0F);
         bg.setStroke(strokeWidth < 1 ? 1 : strokeWidth, palette.outline);
      }

      reset.setBackground(bg);
   }

   public final GradientDrawable createBubbleBackground(boolean isOutgoing) {
      GradientDrawable bg = new GradientDrawable();
      float full = (float)DisplayUtils.dpToPx(this.getContext(), 16.0F);
      float tail = (float)DisplayUtils.dpToPx(this.getContext(), 5.0F);
      float[] corners;
      // The radii are x and y pairs for the top-left, top-right, bottom-right and bottom-left
      // corners. Outgoing bubbles get a 5 dp bottom-right corner and incoming ones a 5 dp
      // bottom-left corner; every other corner is 16 dp.
      if (isOutgoing) {
         corners = new float[]{full, full, full, full, tail, tail, full, full};
      } else {
         corners = new float[]{full, full, full, full, full, full, tail, tail};
      }

      bg.setCornerRadii(corners);
      BubbleTheme palette = this.palette;
      bg.setColor(isOutgoing ? palette.selectedFill : palette.surface);
      return bg;
   }

   /**
    * The indicator is removed first so the new bubble lands before it. The method always ends with
    * a fresh typing indicator, even if none was showing before.
    */
   public final void addStatusMessage(String text) {
      this.setTyping(false);
      this.addBubble(text, true, this.isOutgoing);
      this.needsRefresh = true;
      this.setTyping(true);
   }

   @Override
   public final void onAttachedToWindow() {
      super.onAttachedToWindow();
      // The most recently attached panel becomes the shown one.
      shown = this;
   }

   @Override
   public final void onDetachedFromWindow() {
      this.removeCallbacks(this.typingTimeout);
      // The field is cleared only if it still points here. Detaching an older panel therefore
      // never clears a newer one.
      if (shown == this) {
         shown = null;
      }
      super.onDetachedFromWindow();
   }

   public final void setLogLimit(Integer value) {
      // areEqual handles null on both sides, so setting the same value, including null, does no
      // relayout.
      if (Intrinsics.areEqual(this.logLimit, value)) {
         return;
      }
      this.logLimit = value;
      this.logScroll.requestLayout();
   }

}
