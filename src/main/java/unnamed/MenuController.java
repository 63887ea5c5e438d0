/*
 * Handles pet-overlay gestures: showing, pressing and dismissing a radial action ring, toggling
 * overlay visibility, starting voice dictation for the ask bar, and taps. Every public entry point
 * first checks that its host ref is still live in PetOverlayController and returns otherwise. The
 * ring is kept in the static openMenu and menuParams pair, so a single ring is shared across
 * instances. showMenu reuses a live ring, or else builds an action list, sizes the ring with
 * placeMenu and adds it as an overlay window. dismissMenu clears both statics before it removes
 * the view.
 */
package unnamed;

import io.github.taldafen.dsh_app.R;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import unnamed.Result;

import org.json.JSONException;
import org.json.JSONObject;

public final class MenuController {
  /**
   * Ref this controller was created for; once PetOverlayController no longer reports it live, each
   * public method returns without effect.
   */
  public final TaskRevisionRef menuHost;
  /** The pet's open action ring and its window params, while one is up. */
  public static ActionRingView openMenu;
  /**
   * Layout params of openMenu; set after a successful add and cleared together with it.
   */
  public static WindowManager.LayoutParams menuParams;

  public MenuController(TaskRevisionRef host) {
    this.menuHost = host;
  }

  /**
   * Opens the action ring, or presses the one already up; when both x and y are given, a press
   * starts at that point. Order: wake and untuck the pet, stop if suppressed or the screen is
   * unusable, reuse a live ring, otherwise build a fresh one.
   */
  public void showMenu(Float x, Float y) {
    PetOverlayController petOverlay = PetOverlayController.INSTANCE;
    if (!PetOverlayController.isLive(this.menuHost)) {
      return;
    }
    // The activity time is stamped before the suppression and screen checks, so even a show that
    // is refused counts as activity.
    PetOverlayController.settings.lastActiveAt = System.currentTimeMillis();
    SpriteOverlayView ripple = PetOverlayController.petView;
    if (ripple != null) {
      WindowManager.LayoutParams params = PetOverlayController.petParams;
      if (params != null) {
        PetOverlayController.untuck(ripple, params);
      }
    }
    // If the hold state still reports the pet tucked after the untuck above, a full update
    // refreshes the overlay before the ring is considered.
    if (PetOverlayController.holdState.tucked) {
      petOverlay.update();
    }
    if (PetOverlayController.suppressor.isActive()) {
      return;
    }
    if (!PetOverlayController.isScreenUsable()) {
      return;
    }
    // An existing ring is reused only if its window slot, looked up by view, is still live; the
    // press is then forwarded and the choice timeout restarted without rebuilding.
    ActionRingView actionRingView = openMenu;
    TaskRevisionRef owner = null;
    if (actionRingView != null) {
      owner = (TaskRevisionRef) PetOverlayController.viewSlots.get(actionRingView);
    }
    if (owner != null && PetOverlayController.isLive(owner)) {
      if (x != null && y != null) {
        ActionRingView actionRingView2 = openMenu;
        if (actionRingView2 != null) {
          actionRingView2.beginPress(x, y);
        }
      }
      PetOverlayController.scheduleChoiceTimeout(owner);
      return;
    }
    // A ring whose slot is no longer live is removed, along with any open choices, before a new
    // one is built.
    dismissMenu();
    Context context = PetOverlayController.overlayContext;
    if (context == null) {
      return;
    }
    // A null slot means no MENU window is available, and nothing is shown.
    TaskRevisionRef slot2 = PetOverlayController.windowSlots.acquire(BubbleKind.MENU);
    if (slot2 == null) {
      return;
    }
    // An in-flight pet move is cancelled and any bubble cleared, because the ring is placed where
    // a bubble would go beside the pet.
    ValueAnimator animator = PetOverlayController.moveAnimator;
    if (animator != null) {
      animator.cancel();
    }
    PetOverlayController.clearBubble();
    State session = PetOverlayController.settings.pet;
    List<PromptAction> actions;
    // Example: in companion mode, a stoppable session and a pet with companion geometry give ASK,
    // ROOM, WATCH or UNWATCH, STOP, TUCK and HIDE_HOUR, six items.
    if (PetOverlayController.shouldRenderCompanion()) {
      boolean watched = CompanionScreenBridge.storeFactory.open(PetOverlayController.appContext).enabled;
      SpriteOverlayView pet = PetOverlayController.petView;
      boolean hasGeometry = pet != null && pet.getCompanionGeometry() != null;
      ArrayList<PromptAction> builder = new ArrayList<>();
      builder.add(PromptAction.ASK);
      builder.add(PromptAction.ROOM);
      // The toggle offers the opposite of the stored state: UNWATCH while watching is enabled.
      builder.add(watched ? PromptAction.UNWATCH : PromptAction.WATCH);
      if (session != null && session.canStop) {
        builder.add(PromptAction.STOP);
      }
      if (hasGeometry) {
        builder.add(PromptAction.TUCK);
      }
      builder.add(PromptAction.HIDE_HOUR);
      actions = builder;
    } else {
      // Screenshot is offered only on API 30 (R) and above.
      boolean canScreenshot = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
      ArrayList<PromptAction> builder = new ArrayList<>();
      builder.add(PromptAction.ASK);
      builder.add(PromptAction.NEW_CHAT);
      if (canScreenshot) {
        builder.add(PromptAction.SCREENSHOT);
      }
      if (session != null && session.canStop) {
        builder.add(PromptAction.STOP);
      }
      // A null session counts as zero hosts. Example: on API 29 with no session, the list is ASK,
      // NEW_CHAT, SNOOZE and SETTINGS.
      if ((session != null ? session.hosts.size() : 0) > 1) {
        builder.add(PromptAction.SWITCH_HOST);
      }
      builder.add(PromptAction.SNOOZE);
      builder.add(PromptAction.SETTINGS);
      actions = builder;
    }
    // Entries are appended in the order of actions built above.
    ArrayList<Settings2> list = new ArrayList<>(CollectionUtils.size(actions));

    for (final PromptAction action : actions) {
      // Label string resource for the action.
      int labelId;
      // ASK takes a different label in companion mode; the default branch ends the whole show
      // through Logger3.unreachable and return.
      switch (action) {
        case ASK:
          labelId = PetOverlayController.shouldRenderCompanion() ? 2131624193 : 2131624175;
          break;
        case NEW_CHAT:
          labelId = 2131624203;
          break;
        case SCREENSHOT:
          labelId = 2131624210;
          break;
        case STOP:
          labelId = 2131624219;
          break;
        case SWITCH_HOST:
          labelId = 2131624220;
          break;
        case SNOOZE:
          labelId = 2131624218;
          break;
        case SETTINGS:
          labelId = 2131624217;
          break;
        case ROOM:
          labelId = 2131624192;
          break;
        case UNWATCH:
          labelId = 2131624196;
          break;
        case WATCH:
          labelId = 2131624198;
          break;
        case TUCK:
          labelId = 2131624194;
          break;
        case HIDE_HOUR:
          labelId = 2131624190;
          break;
        default:
          Logger3.unreachable();
          return;
      }
      String label = LocaleUtils.getString(PetOverlayController.appContext, labelId);

      // Description string resource for the action.
      int detailResId;
      switch (action) {
        case ASK:
          detailResId = PetOverlayController.shouldRenderCompanion() ? 2131624230 : 2131624175;
          break;
        case NEW_CHAT:
          detailResId = 2131624203;
          break;
        case SCREENSHOT:
          detailResId = 2131624226;
          break;
        case STOP:
          detailResId = 2131624229;
          break;
        case SWITCH_HOST:
          detailResId = 2131624224;
          break;
        case SNOOZE:
          detailResId = 2131624228;
          break;
        case SETTINGS:
          detailResId = 2131624227;
          break;
        case ROOM:
          detailResId = 2131624225;
          break;
        case UNWATCH:
          detailResId = 2131624232;
          break;
        case WATCH:
          detailResId = 2131624233;
          break;
        case TUCK:
          detailResId = 2131624231;
          break;
        case HIDE_HOUR:
          detailResId = 2131624223;
          break;
        default:
          Logger3.unreachable();
          return;
      }
      String detail = LocaleUtils.getString(PetOverlayController.appContext, detailResId);
      // Each entry's task is bound to this ring's slot, its action and the session object captured
      // at build time.
      BridgeActionTask task = new BridgeActionTask(slot2, action, session, 17);
      Settings2 entry = new Settings2(label, false, action, detail, task, 2);
      list.add(entry);
    }
    // The ring gets a dispatcher bound to the same slot and a function reference to
    // animationsEnabled, which it can call whenever it needs the setting.
    ImeListenerWrapper dispatcher = new ImeListenerWrapper(2, slot2);
    FunctionReferenceAdapter animFn = new FunctionReferenceAdapter(0, petOverlay, PetOverlayController.class, "animationsEnabled", "animationsEnabled()Z", 0, 9);
    ActionRingView view = new ActionRingView(context, list, dispatcher, animFn);
    // The params start at 0,0 and watch outside touches; placeMenu then fills in the position and
    // size.
    WindowManager.LayoutParams lp = PetOverlayController.createOverlayParams(0, 0, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
    if (!placeMenu(view, lp)) {
      return;
    }
    // Adding the window can throw. A failure is logged and the show is abandoned before openMenu
    // is set, so the statics only point at a ring whose add succeeded.
    try {
      WindowManager wm = PetOverlayController.windowManager;
      if (wm == null) {
        return;
      }
      if (!PetOverlayController.addOverlay(slot2, view, wm, lp)) {
        return;
      }
    } catch (Exception ex) {
      Log.w("", "menu add failed", ex);
      return;
    }
    openMenu = view;
    menuParams = lp;
    if (x != null && y != null) {
      view.beginPress(x, y);
    }
    // The slot's choice timeout starts only once the ring is actually up.
    PetOverlayController.scheduleChoiceTimeout(slot2);
  }

  /**
   * Forwards a pointer update to the open ring, with ongoing passed through to endPress, then
   * restarts the choice timeout if the ring's slot is still live. openMenu is read again after
   * endPress, so a ring removed during that call is not touched.
   */
  public void moveMenu(boolean ongoing, float x, float y) {
    if (!PetOverlayController.isLive(this.menuHost)) {
      return;
    }
    ActionRingView actionRingView = openMenu;
    if (actionRingView != null) {
      actionRingView.endPress(ongoing, x, y);
    }
    ActionRingView actionRingView2 = openMenu;
    if (actionRingView2 == null) {
      return;
    }
    TaskRevisionRef owner = (TaskRevisionRef) PetOverlayController.viewSlots.get(actionRingView2);
    if (owner == null) {
      return;
    }
    if (PetOverlayController.isLive(owner)) {
      PetOverlayController.scheduleChoiceTimeout(owner);
    }
  }

  /**
   * Changes the shared overlayVisible flag only on an actual change. Hiding also closes the
   * companion and the ring, and in both directions the refresh is posted to the main handler
   * rather than run inline.
   */
  public void setMenuVisible(boolean visible) {
    if (!PetOverlayController.isLive(this.menuHost)) {
      return;
    }
    if (visible == PetOverlayController.overlayVisible) {
      return;
    }
    PetOverlayController.overlayVisible = visible;
    if (!visible) {
      PetOverlayController.closeCompanion(true);
      dismissMenu();
    }
    PetOverlayController.mainHandler.post(PetOverlayController.refreshTask);
  }

  /**
   * With grant false, only resolves the pending ask with ok. Otherwise it starts dictation for the
   * ask bar, gated on the request's voice status: missing shows one status, any other value than
   * ready (null included) shows the offline status, and a missing RECORD_AUDIO permission
   * dismisses the ask.
   */
  public void startVoice(boolean grant, boolean ok) {
    PetOverlayController petOverlay = PetOverlayController.INSTANCE;
    if (!PetOverlayController.isLive(this.menuHost)) {
      return;
    }
    if (!grant) {
      PetOverlayController.resolvePendingAsk(ok);
      return;
    }
    ChatInputBar view = PetOverlayController.askBar;
    if (view == null) {
      return;
    }
    PetOverlayController.settings.lastActiveAt = System.currentTimeMillis();
    AskTarget2 request = PetOverlayController.askBarRequest;
    String voiceStatus = request == null ? null : request.voice;
    Context appContext = PetOverlayController.appContext;
    if (Equality.areEqual(voiceStatus, "missing")) {
      view.setStatus(LocaleUtils.getString(appContext, R.string.ask_whisper_missing), false);
      return;
    }
    if (!Equality.areEqual(voiceStatus, "ready")) {
      view.setStatus(LocaleUtils.getString(appContext, R.string.ask_whisper_offline), false);
      return;
    }
    // checkSelfPermission returns PERMISSION_GRANTED, which is 0, when the permission is held.
    if (appContext.checkSelfPermission("android.permission.RECORD_AUDIO") != 0) {
      PetOverlayController.dismissAsk();
      return;
    }
    // Any earlier capture is stopped first; the incremented frameCounter gives this capture an id
    // passed to the frame clock, the session timestamp and the silence checker.
    PetOverlayController.stopVoiceInput();
    long captureId = ++PetOverlayController.frameCounter;
    // The box exists before the recorder because SessionTimestamp, one of the recorder's
    // constructor arguments, takes the box while its value is still unset.
    FlowSource recorderBox = new FlowSource(0);
    recorderBox.value = new MicrophoneRecorder(
        60,
        new ValueTransformer(27),
        new FrameClock(captureId),
        new SessionTimestamp(captureId, recorderBox, view),
        new LazyProvider(14));
    // The dictation id is taken before start and released on the failure path below.
    int micToken = DictationSessions.acquireId();
    Object startResult;
    // start() is wrapped in a Result, and a failure is then treated as false, so a throw and a
    // false return both lead to release and dismissal.
    try {
      startResult = Result.constructor_impl(((MicrophoneRecorder) recorderBox.value).start());
    } catch (Throwable ex) {
      startResult = Failures.createFailure(ex);
    }
    if (Result.isFailure_impl(startResult)) {
      startResult = false;
    }
    if (!(Boolean) startResult) {
      DictationSessions.releaseId(micToken);
      PetOverlayController.dismissAsk();
      return;
    }
    // On success the recorder and its id become the pending ask, the bar switches state and shows
    // listening, and the first silence check runs 400 ms later.
    PetOverlayController.pendingAsk = (MicrophoneRecorder) recorderBox.value;
    PetOverlayController.pendingAskToken = micToken;
    ChatInputBar.applyState(view, false, false, true, 3);
    view.setStatus(LocaleUtils.getString(appContext, R.string.ask_listening), false);
    PetOverlayController.mainHandler.postDelayed(new AudioSilenceChecker(captureId, recorderBox, view, 0), 400L);
  }

  /**
   * Writes 3 to tapHints, the cap onTap checks, so the tap hint stops appearing. Then closes the
   * ring and opens the companion, or otherwise the current session's target, passing nulls when
   * there is no session.
   */
  public void onHintDismissed() {
    PetOverlayController petOverlay = PetOverlayController.INSTANCE;
    if (!PetOverlayController.isLive(this.menuHost)) {
      return;
    }
    PetOverlayController.settings.lastActiveAt = System.currentTimeMillis();
    if (PetOverlayController.holdState.tucked) {
      petOverlay.update();
    }
    dismissMenu();
    SharedPreferences prefs = PetOverlayController.prefs;
    prefs.edit().putInt("tapHints", 3).apply();
    if (PetOverlayController.shouldRenderCompanion()) {
      PetOverlayController.openCompanion();
      return;
    }
    State session = PetOverlayController.settings.pet;
    PetOverlayController.openTarget(
        session == null ? null : session.sessionId,
        session == null ? null : session.host,
        null);
  }

  /**
   * A tap during a snap only ends the snap and updates. Otherwise it closes the ring and, in
   * companion mode, opens the ask bar. Outside it, the tap plays a side reaction when no companion
   * session exists, or is sent as a frame with its coordinates once the session's JS is ready;
   * before that it is dropped. The tap hint toast follows.
   */
  public void onTap(boolean left, float x, float y) {
    PetOverlayController petOverlay = PetOverlayController.INSTANCE;
    if (!PetOverlayController.isLive(this.menuHost)) {
      return;
    }
    PetOverlayController.settings.lastActiveAt = System.currentTimeMillis();
    if (PetOverlayController.holdState.snapping) {
      PetOverlayController.holdState.snapping = false;
      petOverlay.update();
      return;
    }
    if (PetOverlayController.holdState.tucked) {
      petOverlay.update();
    }
    dismissMenu();
    if (PetOverlayController.shouldRenderCompanion()) {
      PetOverlayController.INSTANCE.openAsk(false, true);
      return;
    }
    CompanionWebView session = PetOverlayController.companionSession;
    if (session == null) {
      PetOverlayController.playReaction(left ? "" : "tapRight", false, true);
    } else if (session.jsReady) {
      JSONObject frame;
      try {
        frame = new JSONObject()
            .put("type", "")
            .put("", (double) x)
            .put("", (double) y);
      } catch (JSONException ex) {
        // JSONObject.put throws for a NaN or infinite double; the exception leaves unchanged
        // through rethrow.
        throw rethrow(ex);
      }
      session.sendCommand(frame);
    }
    SharedPreferences prefs = PetOverlayController.prefs;
    // Example: with a stored count of 2, the toast shows and the count becomes 3, after which taps
    // no longer show it.
    int count = prefs.getInt("tapHints", 0);
    if (count >= 3) {
      return;
    }
    prefs.edit().putInt("tapHints", count + 1).apply();
    Context appContext = PetOverlayController.appContext;
    Toast.makeText(appContext, LocaleUtils.getString(appContext, R.string.tap_hint), Toast.LENGTH_SHORT).show();
  }

  /**
   * Closes the ask bar, then refreshes the overlay through update.
   */
  public void hideOverlay() {
    PetOverlayController petOverlay = PetOverlayController.INSTANCE;
    if (!PetOverlayController.isLive(this.menuHost)) {
      return;
    }
    PetOverlayController.dismissAsk();
    petOverlay.update();
  }

  /** Takes the action ring down, if one is up, along with any open choices. */
  public static void dismissMenu() {
    ActionRingView ring = openMenu;
    openMenu = null;
    menuParams = null;
    if (ring != null) {
      PetOverlayController.removeOverlay(ring);
    }
    // Open choices are dismissed even when no ring was up.
    PetOverlayController.dismissChoices(false);
  }

  /** Places the ring beside the pet as a bubble would go; false when the pet is not laid out. */
  static boolean placeMenu(ActionRingView view, WindowManager.LayoutParams lp) {
    // Unspecified measure specs let the ring take its natural size, which placeBubble uses to
    // choose a spot beside the pet.
    view.measure(android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED), android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED));
    BubblePlacement placement = PetOverlayController.placeBubble(
        new kotlin.Pair(view.getMeasuredWidth(), view.getMeasuredHeight()), 0);
    if (placement == null) {
      return false;
    }
    // The window takes its position and size from the placement, not from the measured size.
    lp.x = placement.position.x;
    lp.y = placement.position.y;
    lp.width = placement.width;
    lp.height = placement.height;
    return true;
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // Under erasure the cast does not check, so the throwable leaves as its real type; the
    // RuntimeException return type only lets callers write throw rethrow(...).
    throw (T) thrown;
  }
}
