/*
 * Builds the chat ask panel: a rounded, theme-coloured vertical box with a title and optional
 * action button on top, a status area, a multi-line input with attach and send buttons, and a
 * status line at the bottom. Three flags, sending, inputLocked and active, decide whether sending
 * is allowed; applyState writes them under a bit mask and refreshButtons redraws the buttons from
 * them. submit checks the same rule on the trimmed text, claims the shared draft in
 * PetOverlayController, locks input and sends an event whose reply goes to AskResultCallback. The
 * back key and touches outside the window close the overlay through the callback. measureFor
 * reports the panel's size at a given width.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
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
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Collections;
import java.util.Map;

public final class ChatInputBar extends LinearLayout {

   /**
    * Chosen once in the constructor from the night-mode bit, so a later day/night switch does not
    * recolour an existing bar.
    */
   public final ColorTheme theme;
   public final MenuController callback;
   public final TextView titleView;
   public final TextView actionButton;
   public final ComposeEditText inputField;
   public final ImageView sendButton;
   public final ImageView secondaryButton;
   public final TextView statusText;
   public final LinearLayout statusContainer;
   /**
    * Any of these three flags being true disables the send button; inputLocked also disables the
    * text field and the attach button.
    */
   public boolean sending;
   public boolean active;
   public boolean inputLocked;

   public ChatInputBar(Context context, MenuController callback) {
      super(context);
      this.callback = callback;
      // Only UI_MODE_NIGHT_YES selects the dark theme; "no" and "undefined" both fall back to
      // light.
      boolean isDark = (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
      ColorTheme theme = isDark ? ColorTheme.DARK : ColorTheme.LIGHT;
      this.theme = theme;
      TextView title = new TextView(context);
      title.setTextSize(12.0F);
      title.setTextColor(theme.textSecondary);
      title.setMaxLines(1);
      title.setEllipsize(TextUtils.TruncateAt.END);
      this.titleView = title;
      TextView actionBtn = new TextView(context);
      actionBtn.setText(ResourceStrings.getString(context, 2131624185));
      actionBtn.setTextSize(12.0F);
      actionBtn.setGravity(Gravity.CENTER);
      actionBtn.setMinHeight(DensityUtils.dpToPx(context, 28.0F));
      actionBtn.setPadding(DensityUtils.dpToPx(context, 10.0F), 0, DensityUtils.dpToPx(context, 10.0F), 0);
      actionBtn.setClickable(true);
      actionBtn.setFocusable(false);
      actionBtn.setVisibility(View.GONE);
      // The same listener class also serves the send button, with selector 1 instead of 0.
      actionBtn.setOnClickListener(new AskBarClickListener(this, 0));
      this.actionButton = actionBtn;
      ComposeEditText input = new ComposeEditText(context, this);
      input.setTextSize(15.0F);
      input.setTextColor(theme.textPrimary);
      input.setHintTextColor(theme.textSecondary);
      input.setHint(ResourceStrings.getString(context, 2131624162));
      GradientDrawable inputBg = new GradientDrawable();
      inputBg.setCornerRadius(DensityUtils.dpToPx(context, 14.0F));
      inputBg.setColor(theme.inputBackground);
      input.setBackground(inputBg);
      input.setPadding(DensityUtils.dpToPx(context, 12.0F), DensityUtils.dpToPx(context, 9.0F), DensityUtils.dpToPx(context, 12.0F), DensityUtils.dpToPx(context, 9.0F));
      // The IME shows a send action, and the editor action listener below receives it; extract UI
      // is suppressed so the keyboard never covers the overlay with a full-screen editor.
      input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
      input.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_SEND);
      input.setMaxLines(4);
      // LengthFilter truncates typed or pasted input at 4000 characters, so submit never sees
      // longer text.
      input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4000)});
      input.setOnEditorActionListener(new EditorActionListener(0, this));
      this.inputField = input;
      String attachDescription = ResourceStrings.getString(context, 2131624163);
      ImageView attachBtn = new ImageView(this.getContext());
      attachBtn.setImageResource(2131165312);
      attachBtn.setScaleType(ImageView.ScaleType.CENTER);
      attachBtn.setContentDescription(attachDescription);
      attachBtn.setClickable(true);
      attachBtn.setFocusable(true);
      // No click listener is set here; its touches go to the TouchHandler attached near the end of
      // the constructor.
      this.secondaryButton = attachBtn;
      ImageView sendBtn = new ImageView(this.getContext());
      sendBtn.setImageResource(2131165313);
      sendBtn.setScaleType(ImageView.ScaleType.CENTER);
      sendBtn.setContentDescription(ResourceStrings.getString(context, 2131624168));
      sendBtn.setClickable(true);
      sendBtn.setFocusable(true);
      sendBtn.setOnClickListener(new AskBarClickListener(this, 1));
      this.sendButton = sendBtn;
      TextView status = new TextView(context);
      status.setTextSize(12.0F);
      status.setTextColor(theme.textSecondary);
      status.setVisibility(View.GONE);
      this.statusText = status;
      LinearLayout statusPanel = new LinearLayout(context);
      // 1 is vertical orientation; the rows added below stack top to bottom in the order they are
      // added.
      statusPanel.setOrientation(1);
      statusPanel.setVisibility(View.GONE);
      this.statusContainer = statusPanel;
      this.setOrientation(1);
      int pad = DensityUtils.dpToPx(context, 12.0F);
      this.setPadding(pad, DensityUtils.dpToPx(context, 10.0F), pad, pad);
      GradientDrawable bg = new GradientDrawable();
      bg.setCornerRadius(DensityUtils.dpToPx(context, 18.0F));
      bg.setColor(theme.surface);
      int stroke = DensityUtils.dpToPx(context, 1.0F);
      // The stroke is clamped to at least 1 px, so the outline still draws if the 1dp conversion
      // rounds down to 0.
      bg.setStroke(stroke >= 1 ? stroke : 1, theme.outline);
      this.setBackground(bg);
      LinearLayout actionRow = new LinearLayout(context);
      actionRow.setOrientation(0);
      actionRow.setGravity(Gravity.CENTER_VERTICAL);
      // Width 0 with weight 1 lets the title take whatever width the wrap-content action button
      // leaves; -2 is WRAP_CONTENT.
      actionRow.addView(this.titleView, new LayoutParams(0, -2, 1.0F));
      LayoutParams actionParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      actionParams.setMarginStart(DensityUtils.dpToPx(context, 8.0F));
      actionRow.addView(this.actionButton, actionParams);
      // The header row has a fixed 28dp height, the same as the action button's minimum height.
      this.addView(actionRow, new LayoutParams(-1, DensityUtils.dpToPx(context, 28.0F)));
      LayoutParams statusParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      statusParams.topMargin = DensityUtils.dpToPx(context, 2.0F);
      this.addView(this.statusContainer, statusParams);
      LinearLayout bottomRow = new LinearLayout(context);
      bottomRow.setOrientation(0);
      bottomRow.setGravity(Gravity.BOTTOM);
      bottomRow.addView(this.inputField, new LayoutParams(0, -2, 1.0F));
      int btnSize = DensityUtils.dpToPx(context, 40.0F);
      LayoutParams attachParams = new LayoutParams(btnSize, btnSize);
      attachParams.setMarginStart(DensityUtils.dpToPx(context, 8.0F));
      bottomRow.addView(this.secondaryButton, attachParams);
      LayoutParams sendParams = new LayoutParams(btnSize, btnSize);
      sendParams.setMarginStart(DensityUtils.dpToPx(context, 8.0F));
      bottomRow.addView(this.sendButton, sendParams);
      LayoutParams bottomRowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      bottomRowParams.topMargin = DensityUtils.dpToPx(context, 6.0F);
      this.addView(bottomRow, bottomRowParams);
      LayoutParams statusTextParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      statusTextParams.topMargin = DensityUtils.dpToPx(context, 6.0F);
      this.addView(this.statusText, statusTextParams);
      this.inputField.addTextChangedListener(new TextWatcherAdapter(0, this));
      this.secondaryButton.setOnTouchListener(new TouchHandler(2, this));
      // The insets listener is only installed on API 30 and above.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
         this.setOnApplyWindowInsetsListener(new ImeInsetsListener(this));
      }

      // Starts with the action button hidden and unpressed; refreshButtons then disables send
      // because the field is empty.
      this.setActionStyle(false, false);
      this.refreshButtons();
   }

   public final EditText getInput() {
      return this.inputField;
   }

   /**
    * A null text hides the line, but an empty string leaves it visible; error only changes the
    * colour.
    */
   public final void setStatus(String text, boolean error) {
      TextView label = this.statusText;
      label.setText(text);
      ColorTheme tint = this.theme;
      label.setTextColor(error ? tint.error : tint.textSecondary);
      label.setVisibility(text == null ? View.GONE : View.VISIBLE);
   }

   /**
    * A new background is built on each call: pressed gives the selected fill with no outline,
    * unpressed gives the surface fill with a 1px-minimum outline.
    */
   public final void setActionStyle(boolean pressed, boolean visible) {
      TextView btn = this.actionButton;
      btn.setVisibility(visible ? View.VISIBLE : View.GONE);
      btn.setSelected(pressed);
      ColorTheme tint = this.theme;
      btn.setTextColor(pressed ? tint.onSelected : tint.textPrimary);
      GradientDrawable bg = new GradientDrawable();
      bg.setCornerRadius(DensityUtils.dpToPx(this.getContext(), 14.0F));
      bg.setColor(pressed ? tint.selectedBackground : tint.surface);
      if (!pressed) {
         int stroke = DensityUtils.dpToPx(this.getContext(), 1.0F);
         bg.setStroke(stroke < 1 ? 1 : stroke, tint.outline);
      }

      btn.setBackground(bg);
   }

   @Override
   public final boolean dispatchKeyEvent(KeyEvent event) {
      // Both down and up back-key events are consumed so no other handler sees them; only the up
      // event closes the overlay, so one press closes it once.
      if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
         if (event.getAction() == KeyEvent.ACTION_UP) {
            this.callback.hideOverlay();
         }

         return true;
      } else {
         return super.dispatchKeyEvent(event);
      }
   }

   @Override
   public final boolean dispatchTouchEvent(MotionEvent event) {
      // An outside touch closes the overlay and is consumed instead of being dispatched to child
      // views.
      if (event.getActionMasked() == MotionEvent.ACTION_OUTSIDE) {
         this.callback.hideOverlay();
         return true;
      } else {
         return super.dispatchTouchEvent(event);
      }
   }

   public final void refreshButtons() {
      Editable editable = this.inputField.getText();
      String text = editable != null ? editable.toString() : null;
      boolean sending = this.sending;
      boolean locked = this.inputLocked;
      boolean active = this.active;
      // Sending needs non-blank text and all three flags false; for example "  " with no flags set
      // gives false, so send is disabled and drawn at 0.4 alpha.
      boolean canSend = text != null && !StringUtils.isBlank(text) && !sending && !locked && !active;
      ImageView send = this.sendButton;
      send.setEnabled(canSend);
      send.setAlpha(canSend ? 1.0F : 0.4F);
      ColorTheme tint = this.theme;
      int sendBgColor = canSend ? tint.accent : tint.inputBackground;
      GradientDrawable sendBg = new GradientDrawable();
      // Shape 1 is an oval, giving the round button background.
      sendBg.setShape(1);
      sendBg.setColor(sendBgColor);
      send.setBackground(sendBg);
      send.setImageTintList(ColorStateList.valueOf(canSend ? tint.onAccent : tint.textSecondary));
      // While active the attach button is drawn in the accent colour but stays enabled; only
      // inputLocked disables it.
      int attachBgColor = this.active ? tint.accent : tint.inputBackground;
      GradientDrawable attachBg = new GradientDrawable();
      attachBg.setShape(1);
      attachBg.setColor(attachBgColor);
      ImageView attach = this.secondaryButton;
      attach.setBackground(attachBg);
      attach.setImageTintList(ColorStateList.valueOf(this.active ? tint.onAccent : tint.textPrimary));
      attach.setEnabled(!this.inputLocked);
   }

   public final void submit() {
      Editable editable = this.inputField.getText();
      String raw = editable != null ? editable.toString() : null;
      boolean sending = this.sending;
      boolean locked = this.inputLocked;
      boolean active = this.active;
      // Repeats the canSend rule from refreshButtons, so an IME send action while send is disabled
      // does nothing.
      if (raw != null && !StringUtils.isBlank(raw) && !sending && !locked && !active) {
         String text = StringUtils.trim(raw).toString();
         // Works on the static askBar held by PetOverlayController, not on this instance, and only
         // while that overlay is live.
         if (PetOverlayController.isLive(this.callback.menuHost)) {
            ChatInputBar bar = PetOverlayController.askBar;
            if (bar != null) {
               ChannelData draft = PetOverlayController.askDraft;
               CompanionRequest existing = (CompanionRequest) draft.owner;
               CompanionRequest req;
               // The draft's owner guards against duplicates: if a request already owns it nothing
               // is sent, otherwise a new request claims it.
               if (existing != null) {
                  req = null;
               } else {
                  req = new CompanionRequest(draft.attachment, text);
                  draft.owner = req;
               }

               if (req != null) {
                  PetOverlayController.settings.lastActiveAt = System.currentTimeMillis();
                  boolean needsBootstrap;
                  // A fresh ask always needs bootstrapping; otherwise it is needed only when there
                  // is no current target.
                  if (!PetOverlayController.askFresh) {
                     AskTarget2 pending = PetOverlayController.askBarRequest;
                     needsBootstrap = (pending != null ? pending.current : null) == null;
                  } else {
                     needsBootstrap = true;
                  }

                  // Fall back to the secondary session when no usable primary one exists.
                  AskTarget2 state = PetOverlayController.askBarRequest;
                  AskTarget target;
                  if (state != null) {
                     // For example, with needsBootstrap true the current target is skipped and
                     // fresh is used; with no state the target is null.
                     target = needsBootstrap ? null : state.current;
                     if (target == null) {
                        target = state.fresh;
                     }
                  } else {
                     target = null;
                  }

                  // Mask 5 sets bits 1 and 4, so sending and active keep their values and only
                  // inputLocked becomes true, locking input while the request is out.
                  applyState(bar, false, true, false, 5);
                  Context appContext = PetOverlayController.appContext;
                  if (appContext == null) {
                     Equality.throwUninitialized("app");
                     throw null;
                  }

                  bar.setStatus(ResourceStrings.getString(appContext, 2131624169), false);
                  // The serial and mode are read now and handed to the callback together with the
                  // request, bar, target and text.
                  long serial = PetOverlayController.askSerial;
                  boolean companion = PetOverlayController.askCompanion;
                  Map params;
                  // Companion mode sends only the text; otherwise the map also carries the offer,
                  // the session id and host of the target, and fresh, which is true whenever the
                  // target or its session id is null.
                  if (companion) {
                     params = Collections.singletonMap("text", text);
                  } else {
                     AskTarget2 offerState = PetOverlayController.askBarRequest;
                     Long offer = offerState != null ? offerState.offer : null;
                     ObjectPair offerEntry = new ObjectPair("offer", offer);
                     ObjectPair textEntry = new ObjectPair("text", text);
                     Boolean fresh = (target != null ? target.sessionId : null) == null;
                     ObjectPair freshEntry = new ObjectPair("fresh", fresh);
                     ObjectPair sessionEntry = new ObjectPair("sessionId", target != null ? target.sessionId : null);
                     ObjectPair hostEntry = new ObjectPair("host", target != null ? target.host : null);
                     params = MapUtils.mapOf(offerEntry, textEntry, freshEntry, sessionEntry, hostEntry);
                  }

                  PetOverlayController.sendEvent(companion ? "companionAsk" : "", params, new AskResultCallback(req, serial, bar, target, companion, text));
               }
            }
         }
      }

   }

   // Bits 1, 2 and 4 of the mask keep the current sending, inputLocked and active values.
   public static void applyState(ChatInputBar bar, boolean sending, boolean inputLocked, boolean active, int mask) {
      if ((mask & 1) != 0) {
         sending = bar.sending;
      }

      if ((mask & 2) != 0) {
         inputLocked = bar.inputLocked;
      }

      // Bit 4 works like bits 1 and 2 above, only written as a conditional.
      boolean newActive = (mask & 4) != 0 ? bar.active : active;
      bar.sending = sending;
      bar.inputLocked = inputLocked;
      bar.active = newActive;
      // The field's enabled state follows inputLocked before the buttons are redrawn from the new
      // flags.
      bar.inputField.setEnabled(!inputLocked);
      bar.refreshButtons();
   }

   public final ObjectPair measureFor(int widthPx) {
      // The width is forced exactly and the height is unspecified, so the result is the panel's
      // natural height; the measured size of the view itself is overwritten as a side effect.
      this.measure(View.MeasureSpec.makeMeasureSpec(widthPx, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
      Integer width = this.getMeasuredWidth();
      Integer height = this.getMeasuredHeight();
      return new ObjectPair(width, height);
   }
}
