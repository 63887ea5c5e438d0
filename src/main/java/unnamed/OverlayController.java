/*
 * Runs the accessibility-overlay windows of a phone task: a status capsule that can open into a
 * card or fold into a floating ball, a screen panel for background previews, a full-screen edge
 * rim, confirm and handoff cards, and a 1x1 anchor window. OverlayStateMachine holds the shape,
 * the HandoffState holds that block shape changes, an idle flag and three deadlines. Tap handlers,
 * updateState and releaseState change it, then call updateHidden and scheduleTimers, which re-arms
 * one runnable for the earliest deadline. refreshStatus pushes the current task, steps and
 * warnings into the capsule, panel and ball. refreshVisibility decides which of them shows from
 * the hide counter, the panel, the handoff card and the system island. Worker threads call confirm
 * and awaitHandoff, which show a card through runOnMain, block on a OnceResult latch until a tap,
 * timeout or interrupt, then post a cleanup task.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.Triple;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;
import kotlin.math.MathKt;
import kotlin.jvm.functions.Function1;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Insets;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityWindowInfo;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import io.github.taldafen.dsh_app.phone.a11y.PhoneA11yService;
import io.github.taldafen.dsh_app.phone.background.BackgroundPreview;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import unnamed.Result;

/**
 * Its overridden methods (confirm, awaitHandoff, requestHandoff, runWithTitle, createUseCase) are
 * the calls the rest of the program makes into the overlay. Methods that touch views or
 * WindowManager directly, such as refreshStatus or showOverlay, need the main thread. The methods
 * meant for other threads either post to mainHandler or wait on it with a time limit.
 */
public final class OverlayController implements ResourceLoader, UseCaseFactory {
    private static final String TAG = "DshA11y";
    /**
     * Delay before the StatusBarTask of kind 1 that stopFromPill posts after a successful stop:
     * 4,000 ms of uptime, passed to postDelayed.
     */
    private static final int POST_ACTION_HIDE_MS = 4_000;

    /**
     * Handoff card while it is up. primaryValue is its FrameLayout, secondaryValue its
     * LayoutParams and tertiaryValue an optional timeout Runnable, as dismissHandoffOverlay and
     * overlayWindows read them. While non-null it covers the capsule and ball, blocks the screen
     * panel and turns the edge rim off, and createUseCase refuses to show a confirm card.
     */
    public AppDispatcher handoffOverlay;
    /**
     * Latch-backed results that the confirm and handoff waiters block on. dismissConfirmOverlay
     * and dismissHandoffOverlay drop them, and destroy completes them with STOP so a waiting
     * thread returns at once. A non-null pendingConfirmResult makes the status look WAITING.
     */
    public OnceResult pendingConfirmResult;
    public OnceResult pendingPollResult;
    /**
     * Request whose confirm card createUseCase put on screen. It is volatile because destroy and
     * refreshStatus read it. It counts toward the WAITING look and toward dismissAll re-adding the
     * CONFIRM hold.
     */
    public volatile PermissionRequest2 pendingConfirm;
    /**
     * Passthrough state: when true, every window in overlayWindows carries FLAG_NOT_TOUCHABLE.
     * Only applyPassthrough flips it. buildOverlayParams, showPill and updateCard read it, so
     * windows added later start in the same state.
     */
    public boolean hidden;
    public Boolean cachedDarkMode;
    public FloatingBallController pill;
    /**
     * Top edge of the keyboard window, captured by showOverlay through findWindowTop, or null.
     * computeTopLimit uses it to keep the capsule and its card above the keyboard.
     */
    public Integer imeTop;
    /**
     * Animator that moves the capsule window. Every path that sets the capsule position directly
     * cancels it first and clears this field, so an old animation does not keep writing the
     * params.
     */
    public ValueAnimator positionAnimator;
    public PointPosition lastBallPosition;
    /**
     * When non-null, capsuleX takes its x from here, repositionCapsule leaves the capsule where it
     * is, and scheduleTimers arms no deadline.
     */
    public PointPosition savedPosition;
    /**
     * True while the capsule is folded into the floating ball. showCapsule sets it on its
     * unanimated path and expandFromBall clears it. refreshVisibility shows the ball only while it
     * is true and the capsule only while it is false.
     */
    public boolean inCardMode;
    /**
     * Set while the ball-to-capsule animation in expandFromBall runs. While it is set,
     * updateHidden and repositionCapsule do not send the ball back to its default spot.
     */
    public boolean transitioning;
    /**
     * 1x1 window kept by updateAnchorView while the system island is active and a capsule exists.
     */
    public View anchorView;
    public volatile boolean paused;
    /**
     * True between beginEditing and clearEditing, while the capsule window is focusable and the
     * keyboard may be up.
     */
    public volatile boolean editing;
    public boolean previewActive;
    public volatile Boolean darkModeOverride;
    public volatile TaskInfo themeState;
    /**
     * Preferred app name for the subtitle and the icon lookup. refreshStatus falls back to the
     * current task's app when it is null.
     */
    public volatile String currentPackage;
    /**
     * While true, scheduleTimers removes the pending timer and posts no new one.
     */
    public volatile boolean hidePending;
    public volatile boolean spareFlag;
    public volatile String lastState;
    public String lastMessage;
    /**
     * Latest status line. refreshStatus does nothing until one is set.
     */
    public StatusLine statusSnapshot;
    public boolean stopped;
    /**
     * Title shown while the task runs, ahead of the snapshot text. setStatusText sets it and
     * dismissAll clears it.
     */
    public String statusTextOverride;
    public CapsuleOverlay capsule;
    /**
     * Screen panel window managed by updateCard. While non-null it covers the capsule and ball and
     * takes announcements.
     */
    public PhoneOverlayPanel card;
    /**
     * Task whose elapsed time is shown. refreshStatus resets taskStartedAt to the current uptime
     * whenever the current task id differs, so the timer restarts for each new task.
     */
    public Long trackedTaskId;
    public Long taskStartedAt;
    /**
     * Parameters of the current background-frame subscription. updatePreviewConsumer compares them
     * with what is wanted and resubscribes on any difference; stopPreview clears them.
     */
    public Long previewKey;
    public CapsuleOverlay previewOwner;
    /**
     * Set first in destroy. After that, updateCard, updateAnchorView and updatePreviewConsumer
     * stop creating windows or subscriptions.
     */
    public volatile boolean destroyed;
    /**
     * Confirm card while it is up, in the same AppDispatcher shape as handoffOverlay.
     * computeTopLimit keeps the capsule above it.
     */
    public AppDispatcher confirmOverlay;
    public final PhoneA11yService service;
    public final Handler mainHandler;
    public final WindowManager windowManager;
    public final AccessibilityManager accessibilityManager;
    public final InputMethodManager inputMethodManager;
    public final EditorHolder editorHolder;
    public final StepHistory stepHistory;
    /**
     * Maps app name to icon and is filled by refreshStatus. A stored null still counts as a hit,
     * because lookups go through containsKey, so a failed icon load is not retried.
     */
    public final HashMap iconCache;
    /**
     * Identity token passed to BackgroundPreview addConsumer and removeConsumer.
     */
    public final Object previewConsumer;
    public final PreviewLoader previewLoader;
    /**
     * Count of outstanding hide requests, changed only by toggleHidden. Its isHidden() result
     * turns shown windows INVISIBLE rather than VISIBLE.
     */
    public final HideCounter visibilityCounter;
    /**
     * Shape, holds, idle flag and deadlines that the tap handlers, updateState, releaseState,
     * showOverlay and dismissAll read and write.
     */
    public final OverlayStateMachine stateMachine;
    /**
     * Full-screen glow window. It is set up in the constructor, attached by showOverlay and driven
     * by updateEdgeRim.
     */
    public final EdgeRimController edgeRim;
    /**
     * Scratch rect that findWindowTop reuses for the keyboard bounds.
     */
    public final Rect tempRect;
    public final LayoutChangeListener layoutChangeListener;
    /**
     * hideRunnable is posted at the earliest state-machine deadline by scheduleTimers.
     * clearRunnable is the StatusBarTask kind that setStatusText posts to redraw the status, and
     * refreshStatus re-posts it for the moment a pending capsule shrink becomes due.
     */
    public final StatusBarTask hideRunnable;
    public final StatusBarTask clearRunnable;
    /**
     * Private preferences store that holds the overlay settings and the saved capsule anchor.
     */
    public final SharedPreferences preferences;
    /**
     * Idle dimming opacity and the edge-glow and system-island switches, read once in the
     * constructor. updateHidden, updateEdgeRim and systemIslandActive consult them.
     */
    public float idleOpacity;
    public boolean edgeGlow;
    public boolean systemIsland;
    /**
     * Registered on the preferences in the constructor and unregistered in destroy.
     */
    public final PrefChangeListener prefListener;
    /**
     * Installed into the static hooks LiveNotifier.onChangeCallback and
     * CacheHolder.sharedInstance. destroy clears each hook only if it still holds this
     * controller's instance, so a newer controller's hook is left alone.
     */
    public final OverlayStateProvider capsuleListener;
    public final OverlayStateProvider previewListener;
    /**
     * Saved capsule side and vertical fraction. capsuleX uses the side and computeCapsuleY uses
     * the fraction.
     */
    public CapsuleSpot capsuleAnchor;
    /**
     * Maps app name to the uptime of the last icon attempt that did not end with a cached icon.
     * refreshStatus waits 3 s before trying the same name again.
     */
    public final HashMap iconLoadTimes;

    /**
     * Builds the helpers, the edge-rim window description and the preference-backed settings, then
     * registers listeners. Nothing is attached to the window manager here; showOverlay adds the
     * first windows.
     */
    public OverlayController(PhoneA11yService service) {
        this.service = service;
        Looper mainLooper = Looper.getMainLooper();
        mainHandler = new Handler(mainLooper);
        // TYPE_ACCESSIBILITY_OVERLAY windows must be added through an accessibility service's own
        // WindowManager, which is why all three managers come from the service.
        windowManager = service.getSystemService(WindowManager.class);
        accessibilityManager = service.getSystemService(AccessibilityManager.class);
        inputMethodManager = service.getSystemService(InputMethodManager.class);
        editorHolder = new EditorHolder();
        stepHistory = new StepHistory((byte) 0, 9);
        iconCache = new HashMap<>();
        previewConsumer = new Object();
        PreviewCallback previewCallback = new PreviewCallback(11, this);
        previewLoader = new PreviewLoader(previewCallback);
        visibilityCounter = new HideCounter(5, false);
        stateMachine = new OverlayStateMachine();
        // The rim controller is filled in field by field: its window manager, its view, an
        // animated state, the full-screen params built next and a frame callback bound to the
        // controller.
        EdgeRimController rim = new EdgeRimController();
        rim.windowManager = windowManager;
        rim.view = new EdgeRimView(service);
        rim.state = new EdgeRimState(true);
        // A full-screen accessibility overlay that never takes input.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, PixelFormat.TRANSLUCENT);
        // The full-screen rim params take neither focus nor touches and may extend past the screen
        // edges. Gravity top-start pins the window origin to the screen corner.
        layoutParams.gravity = Gravity.TOP | Gravity.START;
        int sdk = Build.VERSION.SDK_INT;
        // Display-cutout handling exists only from Android P, and the mode passed differs from R
        // on. InsetsCompat is applied on R and later only.
        if (sdk >= Build.VERSION_CODES.P) {
            CutoutCompat.setCutoutMode(layoutParams, sdk >= Build.VERSION_CODES.R ? 3 : 1);
        }
        if (sdk >= Build.VERSION_CODES.R) {
            InsetsCompat.apply(layoutParams);
        }
        rim.params = layoutParams;
        rim.frameCallback = new EdgeRimCallback(0, rim);
        edgeRim = rim;
        tempRect = new Rect();
        layoutChangeListener = new LayoutChangeListener(1, this);
        hideRunnable = new StatusBarTask(this, 7);
        clearRunnable = new StatusBarTask(this, 8);
        // Settings live in a private file. The same store is read three times through OverlayPrefs
        // for the cached fields.
        SharedPreferences prefs = service.getSharedPreferences("dsh_phone_overlay", Context.MODE_PRIVATE);
        preferences = prefs;
        idleOpacity = OverlayPrefs.read(preferences).idleOpacity;
        edgeGlow = OverlayPrefs.read(preferences).edgeGlow;
        systemIsland = OverlayPrefs.read(preferences).systemIsland;
        prefListener = new PrefChangeListener(0, this);
        this.capsuleListener = new OverlayStateProvider(this, 9);
        previewListener = new OverlayStateProvider(this, 10);
        // Restore the saved anchor side, falling back to the centre.
        Iterator iterator = AnchorSide.getEntries().iterator();
        Object match;
        do {
            match = null;
            if (!iterator.hasNext()) {
                break;
            }
            match = iterator.next();
        } while (!Checks.areEqual(((AnchorSide) match).name(), preferences.getString("capsuleAnchor", null)));
        AnchorSide savedSide = (AnchorSide) match;
        AnchorSide side = savedSide == null ? AnchorSide.CENTRE : savedSide;
        // The vertical fraction defaults to 0.0 when unset. computeCapsuleY turns it into a
        // position between the safe top and bottom.
        float anchorY = preferences.getFloat("capsuleY", 0.0F);
        capsuleAnchor = new CapsuleSpot(side, anchorY);
        OverlayStateMachine machine = stateMachine;
        float opacity = prefs.getFloat("idleOpacity", 0.7F);
        if (!Float.isNaN(opacity)) {
            MathKt.roundToInt(Ranges.clampFloat(opacity, 0.3F, 1.0F) * 100.0F);
        }
        // Only autoFold reaches the state machine here. If it differs from machine.enabled, the
        // flag is copied and the machine's timeout is rescheduled from the current uptime.
        boolean autoFold = prefs.getBoolean("autoFold", false);
        prefs.getBoolean("edgeGlow", true);
        prefs.getBoolean("systemIsland", true);
        long uptimeMillis = SystemClock.uptimeMillis();
        if (machine.enabled != autoFold) {
            machine.enabled = autoFold;
            machine.scheduleTimeout(uptimeMillis);
        }
        preferences.registerOnSharedPreferenceChangeListener(prefListener);
        // The two static hooks point at this controller's providers until destroy clears them, and
        // checkSupported is called once here with the service context.
        LiveNotifier.onChangeCallback = this.capsuleListener;
        CacheHolder.sharedInstance = previewListener;
        LiveNotifier.checkSupported(this.service);
        this.iconLoadTimes = new HashMap<>();
    }

    /**
     * True only when PhoneControl exists, has a current task, and its background control reports a
     * preview target for that task id; any missing link returns false. backToApp, updateEdgeRim
     * and updateCard use it.
     */
    public static boolean hasPreviewTarget() {
        PhoneControl control = PhoneControl.instance;
        if (control != null) {
            PhoneTask task = control.currentTask();
            if (task != null) {
                long taskId = task.id;
                if (control.backgroundControl.previewTarget(taskId) != null) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Pauses a running task, leaves edit mode, then asks PhoneControl to open the task's app. Only
     * when there is no PhoneControl, or openApp returns false, does it launch this program's own
     * launcher activity. A missing launch intent does nothing, and a start failure is only logged.
     */
    public static final void backToApp(OverlayController controller) {
        // A stopped or already paused task is left alone, and so is a task that has a preview
        // target.
        if (!controller.stopped && !controller.paused && !hasPreviewTarget()) {
            controller.togglePause();
        }
        controller.clearEditing();
        PhoneControl control = PhoneControl.instance;
        Intent intent = null;
        PhoneTask task;
        String packageName;
        if (control != null && (task = control.currentTask()) != null) {
            packageName = task.app;
        } else {
            packageName = null;
        }
        // With no current task, openApp is still called, with a null package name.
        if (control == null || !control.openApp(packageName, null)) {
            Intent launchIntent = controller.service.getPackageManager()
                    .getLaunchIntentForPackage(controller.service.getPackageName());
            if (launchIntent != null) {
                // Starting an activity from a service context requires FLAG_ACTIVITY_NEW_TASK.
                intent = launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (intent != null) {
                try {
                    controller.service.startActivity(intent);
                    return;
                } catch (Exception e) {
                    Log.w(TAG, "back to app: ".concat(e.getClass().getSimpleName()));
                    return;
                }
            }
        }
    }

    public static final void onTimerTick(OverlayController controller) {
        OverlayStateMachine machine = controller.stateMachine;
        // If the machine is in ball shape but the capsule is not folded, the machine leaves ball
        // shape and any capsule transition is cancelled, so the state and the screen agree again.
        if (machine.isBall() && !controller.inCardMode) {
            machine.restoreFromBall(SystemClock.uptimeMillis());
            CapsuleOverlay capsule = controller.capsule;
            if (capsule != null) {
                capsule.cancelTransition();
            }
        } else {
            // Otherwise an active machine leaves idle and restarts its timeout, and the capsule or
            // ball is undimmed with animation only if it had been idle.
            long uptimeMillis = SystemClock.uptimeMillis();
            boolean active = machine.active;
            boolean wasIdle = false;
            if (active) {
                wasIdle = machine.paused;
                machine.paused = false;
                machine.scheduleTimeout(uptimeMillis);
            }
            if (wasIdle) {
                controller.updateHidden(true);
            }
        }
        // Timers are re-armed on both paths.
        controller.scheduleTimers();
    }

    /**
     * Completes a confirm wait once. setResult reports whether this call stored the value, and
     * only then is the decision recorded in guardVerdict and cleanup kind 4 posted, so a second
     * tap or a late timeout changes nothing.
     */
    public static final void completeConfirm(OnceResult result, OverlayController controller, PermissionDecision decision) {
        if (result.setResult(decision)) {
            controller.guardVerdict = decision;
            controller.mainHandler.post(new PendingResultTask(4, result, controller));
        }
    }

    /**
     * Same once-only completion for a handoff wait, posting cleanup kind 5; no verdict is
     * recorded.
     */
    public static final void completePoll(OnceResult result, OverlayController controller, PollOutcome outcome) {
        if (result.setResult(outcome)) {
            controller.mainHandler.post(new PendingResultTask(5, result, controller));
        }
    }

    /**
     * Default-argument adapter for computeCapsuleY. Bit 1 of mask replaces area with the current
     * safeArea() and bit 2 drops limitTop; reserved is always 0. capsuleY passes 4, keeping both.
     * updateCapsuleGravity passes 6, keeping its area but dropping the limit, so a keyboard or
     * confirm card does not change which half the capsule sits in.
     */
    public static int computeCapsuleYDefault(OverlayController controller, SafeArea area, Integer limitTop, int mask) {
        return controller.computeCapsuleY((mask & 1) != 0 ? controller.safeArea() : area,
                (mask & 2) != 0 ? null : limitTop, 0);
    }

    /**
     * Depth-first search that checks a view before its children and returns the first match. A
     * match is a TextView whose text equals text, or any view whose content description equals it.
     * The comparison is exact and case-sensitive; null is returned when nothing matches.
     */
    public static final View findViewWithText(View view, String text) {
        if (view instanceof TextView) {
            CharSequence viewText = ((TextView) view).getText();
            if (Checks.areEqual(viewText != null ? viewText.toString() : null, text)) {
                return view;
            }
        }
        CharSequence contentDescription = view.getContentDescription();
        if (!Checks.areEqual(contentDescription != null ? contentDescription.toString() : null, text)) {
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                int childCount = group.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = group.getChildAt(i);
                    View found = findViewWithText(child, text);
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }
        return view;
    }

    /**
     * Takes the confirm card down and undoes what createUseCase set up: the timeout callback, the
     * layout listener, the window, the fields and the CONFIRM hold. The status is then redrawn
     * with animation and the capsule moved, because computeTopLimit no longer has a card top to
     * keep clear of.
     */
    public final void dismissConfirmOverlay() {
        AppDispatcher overlay = this.confirmOverlay;
        if (overlay == null) {
            return;
        }
        View view = (FrameLayout) overlay.primaryValue;
        Runnable timeout = (Runnable) overlay.tertiaryValue;
        if (timeout != null) {
            mainHandler.removeCallbacks(timeout);
        }
        view.removeOnLayoutChangeListener(layoutChangeListener);
        removeViewSafely(view);
        this.confirmOverlay = null;
        pendingConfirmResult = null;
        releaseState(HandoffState.CONFIRM);
        refreshStatus(true);
        repositionCapsule();
    }

    /**
     * Reconciles which windows show. The panel is added or removed first, then the preview
     * subscription and the rim follow, then capsule and ball visibility, and finally the anchor
     * window.
     */
    public final void refreshVisibility() {
        updateCard();
        updatePreviewConsumer();
        updateEdgeRim();
        CapsuleOverlay capsule = this.capsule;
        if (capsule == null) {
            return;
        }
        // covered means handoff, panel or system
        // island take over, which hides capsule and ball alike.
        int shownVisibility = View.VISIBLE;
        boolean covered = handoffOverlay != null || card != null || systemIslandActive();
        if (visibilityCounter.isHidden()) {
            shownVisibility = View.INVISIBLE;
        }
        // The capsule shows only when nothing covers it and it is not folded. The ball shows only
        // when nothing covers it and the capsule is folded, so at most one of the two is visible.
        // Outstanding hide requests make the shown one INVISIBLE instead of VISIBLE.
        capsule.rootLayout.setVisibility(!covered && !inCardMode ? shownVisibility : View.GONE);
        FloatingBallController ball = pill;
        if (ball != null) {
            View view = ball.view;
            if (view != null) {
                view.setVisibility(covered || !inCardMode ? View.GONE : shownVisibility);
            }
        }
        updateAnchorView();
    }

    /**
     * Mirrors dismissConfirmOverlay for the handoff card. refreshVisibility then lets the capsule,
     * ball, panel and rim return, since each of them checks handoffOverlay, and the HANDOFF hold
     * is released last.
     */
    public final void dismissHandoffOverlay() {
        AppDispatcher overlay = handoffOverlay;
        if (overlay == null) {
            return;
        }
        Runnable timeout = (Runnable) overlay.tertiaryValue;
        if (timeout != null) {
            mainHandler.removeCallbacks(timeout);
        }
        removeViewSafely((FrameLayout) overlay.primaryValue);
        handoffOverlay = null;
        pendingPollResult = null;
        refreshVisibility();
        releaseState(HandoffState.HANDOFF);
    }

    /**
     * Builds a button with a 48dp minimum tap target and 12dp side padding. The RippleDrawable has
     * no content layer and uses the white rounded shape only as a mask, so the button is
     * transparent at rest and the ripple is clipped to 14dp corners. Taps invoke onClick through
     * ActionClickListener.
     */
    public final TextView createButton(String text, int fg, OverlayTheme theme, Function0 onClick) {
        TextView textView = new TextView(service);
        textView.setText(text);
        textView.setTextSize(14.0f);
        textView.setTextColor(fg);
        textView.setGravity(Gravity.CENTER);
        textView.setMinimumHeight(DensityUtils.dpToPx(service, 48));
        textView.setMinimumWidth(DensityUtils.dpToPx(service, 48));
        textView.setPadding(DensityUtils.dpToPx(service, 12), 0, DensityUtils.dpToPx(service, 12), 0);
        ColorStateList ripple = ColorStateList.valueOf(theme.rippleColor);
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(DensityUtils.dpToPx(service, 14));
        shape.setColor(0xFFFFFFFF);
        textView.setBackground(new RippleDrawable(ripple, null, shape));
        textView.setClickable(true);
        textView.setFocusable(true);
        textView.setOnClickListener(new ActionClickListener(1, onClick));
        return textView;
    }

    /** Leave edit mode, drop the keyboard and make the capsule non-focusable again. */
    public final void clearEditing() {
        // The edit target, the input text and its error are cleared even when editing was not
        // active, so a later beginEditing starts empty.
        editorHolder.activeTarget = null;
        CapsuleOverlay capsule = this.capsule;
        if (capsule != null) {
            TextView input = capsule.inputField;
            if (input != null) {
                input.setText("");
            }
        }
        if (capsule != null) {
            TextView input = capsule.inputField;
            if (input != null) {
                input.setError(null);
            }
        }
        // The keyboard is dismissed, using the input field's window token, only while editing or
        // while the capsule records the keyboard as shown; the field's focus is cleared too.
        if (capsule != null && (editing || capsule.imeShown)) {
            inputMethodManager.hideSoftInputFromWindow(capsule.inputField.getWindowToken(), 0);
            capsule.imeShown = false;
            capsule.inputField.clearFocus();
            // FLAG_NOT_FOCUSABLE is restored so the capsule stops taking key input. The layout
            // is updated only when the flag was missing.
            if ((capsule.getParams().flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                capsule.getParams().flags = capsule.getParams().flags | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                updateViewLayout(capsule.rootLayout, capsule.getParams());
            }
        }
        // The EDITING hold is always released, which also re-arms the timers through releaseState.
        editing = false;
        releaseState(HandoffState.EDITING);
    }

    public final void togglePause() {
        // Does nothing after a stop or without an edit target. The controller is asked to flip the
        // pause state of the target's task; if it refuses, a failure message is announced and
        // paused keeps its value.
        if (!stopped) {
            EditRequest logger = (EditRequest) editorHolder.target;
            if (logger != null) {
                boolean pause = !logger.isPaused();
                if (!logger.controller.pauseTask(logger.taskId, pause)) {
                    Object[] args = new Object[0];
                    announce(LocaleUtils.getFormattedString(service, 2131624103, Arrays.copyOf(args, 0)));
                    return;
                }
                // paused changes only after the controller accepted. The status is then redrawn
                // with animation, and the string refreshStatus uses as the paused title, or its
                // counterpart, is announced.
                paused = pause;
                refreshStatus(true);
                int messageId = paused ? 2131624126 : 2131624136;
                Object[] args = new Object[0];
                announce(LocaleUtils.getFormattedString(service, messageId, Arrays.copyOf(args, 0)));
                return;
            }
        }
    }

    public final FloatingBallController showPill() {
        // The existing ball is returned as is, so repeated calls create at most one ball window.
        FloatingBallController existing = pill;
        if (existing != null) {
            return existing;
        }
        WindowManager manager = windowManager;
        // The ball gets callbacks rather than this controller: bound references for safe-area
        // reads, taps, stop and touch, plus four OverlayStateProvider kinds.
        FunctionReferenceAdapter safeArea = new FunctionReferenceAdapter(0, this, OverlayController.class, "safeArea",
                "safeArea()Lio/github/exampleowner/dsh_app/pet/SafeArea;", 0, 2);
        OverlayTheme theme = buildTheme();
        FunctionReferenceAdapter onTapped = new FunctionReferenceAdapter(0, this, OverlayController.class, "onBallTapped", "onBallTapped()V", 0, 3);
        FunctionReferenceAdapter onStop = new FunctionReferenceAdapter(0, this, OverlayController.class, "stopFromPill", "stopFromPill()V", 0, 4);
        FunctionReferenceAdapter onTouched = new FunctionReferenceAdapter(0, this, OverlayController.class, "onBallTouched", "onBallTouched()V", 0, 5);
        OverlayStateProvider callback2 = new OverlayStateProvider(this, 2);
        OverlayStateProvider callback3 = new OverlayStateProvider(this, 3);
        OverlayStateProvider callback4 = new OverlayStateProvider(this, 4);
        OverlayStateProvider callback5 = new OverlayStateProvider(this, 5);
        PhoneA11yService context = this.service;
        FloatingBallController ball = new FloatingBallController(context, manager, safeArea, theme, onTapped, onStop,
                onTouched, callback2, callback3, callback4, callback5);
        String title = LocaleUtils.getFormattedString(context, 2131624161, Arrays.copyOf(new Object[0], 0));
        boolean passthrough = hidden;
        // A new ball window is added at the ball's own position and starts GONE; refreshVisibility
        // shows it once the capsule is folded.
        PointPosition position = ball.position();
        View view = ball.view;
        if (!view.isAttachedToWindow()) {
            WindowManager.LayoutParams params = ball.params;
            params.setTitle(title);
            int flags = params.flags;
            // The new window copies the current passthrough state through FLAG_NOT_TOUCHABLE.
            params.flags = passthrough ? flags | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE : flags & ~WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            params.x = position.x;
            params.y = position.y;
            view.setVisibility(View.GONE);
            // If addView fails, the method returns null and pill stays null. showCapsule then
            // moves the machine back out of ball shape.
            try {
                manager.addView(view, params);
            } catch (Exception e) {
                Log.w(TAG, "ball addView failed", e);
                return null;
            }
        }
        // An unanimated refreshStatus pushes the current icon, look and labels onto the new ball
        // face.
        pill = ball;
        refreshStatus(false);
        return ball;
    }

    /** Grow the capsule back out of the floating ball. */
    public final void expandFromBall(boolean animated) {
        // Does nothing without a capsule. The animated path needs a ball, the folded flag,
        // animation requested, no outstanding hide requests and a shown ball. Otherwise a folded
        // capsule is unfolded at once.
        CapsuleOverlay capsule = this.capsule;
        if (capsule == null) {
            return;
        }
        View root = capsule.rootLayout;
        FloatingBallController ball = pill;
        int baseline = 0;
        if (ball != null && inCardMode) {
            if (animated) {
                HideCounter counter = visibilityCounter;
                if (!counter.isHidden() && ball.view.isShown()) {
                    refreshVisibility();
                    DragEdge edge;
                    // An edge is chosen unless the ball is being dragged, or is docked with no
                    // drag state. With no edge the ball is centred on the capsule; otherwise it
                    // lines up with the capsule's left or right end.
                    if (!ball.dragging && (ball.dragState != null || !(Boolean) ball.isDocked.invoke())) {
                        edge = ball.snapEdge().side;
                    } else {
                        edge = null;
                    }
                    refreshStatus(false);
                    capsule.snapToEdge(edge);
                    // The capsule is laid out but fully transparent, so it has its size and
                    // position while the ball fades out. BallExpandAction kind 6 is handed to the
                    // ball's animateTo as its end action.
                    root.setAlpha(0.0F);
                    root.setVisibility(card != null ? View.GONE : counter.isHidden() ? View.INVISIBLE : View.VISIBLE);
                    ball.fadeTo(0.0F, true, 220L);
                    // transitioning keeps updateHidden and repositionCapsule from moving the ball
                    // during the 220 ms move.
                    transitioning = true;
                    int width = capsule.getCapsuleWidth();
                    int left = capsule.computeAnchorX();
                    // Worked example: anchor x 100 and width 300 give right 400. With a 48 px
                    // handle, the ball x is (100 + 400 - 48) / 2 = 226 when centred, 352 for RIGHT
                    // and 100 for LEFT.
                    int right = width + left;
                    int ballSize = capsule.handleSize;
                    if (edge == null) {
                        left = (left + right - ballSize) / 2;
                    } else {
                        switch (edge) {
                            case RIGHT:
                                left = right - ballSize;
                                break;
                            case LEFT:
                                break;
                            default:
                                Failures.noWhenBranch();
                                return;
                        }
                    }
                    Integer ballX = left;
                    // When atBottom is false, the y offset is the card's extent height less the
                    // capsule height, the row at the card's bottom. When it is true, the offset is
                    // 0, the top row.
                    Integer ballY = !capsule.atBottom ? capsule.cardView.getExtentH() - capsule.iconSize : baseline;
                    ball.animateTo(ballPositionFor(capsule, ball, new ObjectPair(ballX, ballY)), true, 220L,
                            new BallExpandAction(this, capsule, edge, ball, 6));
                    return;
                }
            }
            // Unanimated path: switch straight to capsule mode, keep the ball where it is, clear
            // the folded flag, then refresh visibility and status.
            capsule.setDisplayMode(CapsuleDisplayMode.CAPSULE);
            ball.moveTo(ball.position());
            inCardMode = false;
            refreshVisibility();
            refreshStatus(false);
            return;
        }
        // Without a ball, or when not folded, only the flag is cleared and visibility and status
        // refreshed.
        inCardMode = false;
        refreshVisibility();
        refreshStatus(true);
    }

    public final void animateIn(FrameLayout layout) {
        // With animations off, the layout keeps whatever alpha and transform it already has.
        if (!ValueAnimator.areAnimatorsEnabled()) {
            return;
        }
        // The layout starts transparent, 6dp higher and at 96% scale, and settles to rest over 220
        // ms.
        layout.setAlpha(0.0F);
        layout.setTranslationY(-(float) DensityUtils.dpToPx(service, 6));
        layout.setScaleX(0.96F);
        layout.setScaleY(0.96F);
        layout.animate().alpha(1.0F).translationY(0.0F).scaleX(1.0F).scaleY(1.0F).setDuration(220L)
                .setInterpolator(ViewAnimationUtil.FAST_OUT_SLOW_IN).start();
    }

    /**
     * Detached views are skipped silently and window-manager errors are logged, so callers need no
     * attachment checks or try blocks of their own.
     */
    public final void updateViewLayout(View view, WindowManager.LayoutParams params) {
        try {
            if (view.isAttachedToWindow()) {
                windowManager.updateViewLayout(view, params);
            }
            return;
        } catch (Exception e) {
            Log.w(TAG, "overlay update failed", e);
            return;
        }
    }

    /** Fold the capsule into the floating ball. */
    public final void showCapsule(boolean animated) {
        // Runs only when not already folded. Editing is ended and the ball window is created
        // first. If the ball cannot be added, the machine leaves ball shape and timers are
        // re-armed, so the state does not claim a ball that is not on screen.
        CapsuleOverlay capsule = this.capsule;
        if (capsule != null) {
            int ballSize = capsule.handleSize;
            int capsuleHeight = capsule.iconSize;
            BeamCardView beam = capsule.cardView;
            if (!inCardMode) {
                clearEditing();
                FloatingBallController ball = showPill();
                if (ball == null) {
                    stateMachine.restoreFromBall(SystemClock.uptimeMillis());
                    scheduleTimers();
                    return;
                }
                // The ball's dimming follows the machine at once, without animation.
                updateHidden(false);
                // The morph needs a shown capsule whose card view has been laid out. Otherwise the
                // unanimated branch below swaps straight to the ball.
                if (animated && capsule.rootLayout.isShown() && beam.getWidth() > 0) {
                    DragEdge edge;
                    if (!ball.dragging && (ball.dragState != null || !(Boolean) ball.isDocked.invoke())) {
                        edge = ball.snapEdge().side;
                    } else {
                        edge = null;
                    }
                    RectF rect = beam.getRect();
                    // The row top is rect.top when atBottom is true, else the last capsuleHeight
                    // of the card rect. With rect 200..600 and capsuleHeight 56, top is 544.
                    int top = capsule.atBottom ? MathKt.roundToInt(rect.top) : MathKt.roundToInt(rect.bottom) - capsuleHeight;
                    int left = MathKt.roundToInt(rect.left);
                    int right = MathKt.roundToInt(rect.right);
                    if (edge == null) {
                        left = (left + right - ballSize) / 2;
                    } else {
                        switch (edge) {
                            case RIGHT:
                                left = right - ballSize;
                                break;
                            case LEFT:
                                break;
                            default:
                                Failures.noWhenBranch();
                                return;
                        }
                    }
                    Integer ballX = left;
                    Integer ballY = top;
                    // The ball is moved to the morph's end point before the morph starts.
                    // BoundAction kind 6 runs when the morph ends.
                    ball.moveTo(ballPositionFor(capsule, ball, new ObjectPair(ballX, ballY)));
                    BoundAction onFolded = new BoundAction(this, ball, capsule, 6);
                    ValueAnimator morph = capsule.cardAnimator;
                    // A running card morph is cancelled first, so two animations do not drive the
                    // beam rect.
                    if (morph != null) {
                        morph.cancel();
                        capsule.cardAnimator = null;
                    }
                    RectF from = new RectF(beam.getRect());
                    float fromTop;
                    if (capsule.atBottom) {
                        fromTop = from.top;
                    } else {
                        fromTop = from.bottom - capsuleHeight;
                    }
                    float fromBottom = capsuleHeight + fromTop;
                    // The beam rect is snapped to the capsule row before animating, so the morph
                    // starts at capsule height and only its width changes.
                    beam.pendingRect = new RectF(from.left, fromTop, from.right, fromBottom);
                    beam.commitRect();
                    beam.redraw();
                    // The target x follows the same edge rule as the ball: 100..400 with a 48 px
                    // ball gives 226 when centred or 352 for RIGHT.
                    int targetLeft = MathKt.roundToInt(from.left);
                    int targetRight = MathKt.roundToInt(from.right);
                    if (edge == null) {
                        targetLeft = (targetLeft + targetRight - ballSize) / 2;
                    } else {
                        switch (edge) {
                            case RIGHT:
                                targetLeft = targetRight - ballSize;
                                break;
                            case LEFT:
                                break;
                            default:
                                Failures.noWhenBranch();
                                return;
                        }
                    }
                    float targetX = targetLeft;
                    // The toolbar fades from its current alpha while the rect shrinks to ball size
                    // over 340 ms.
                    float alpha = capsule.toolbar.getAlpha();
                    capsule.animateRect(new RectF(targetX, fromTop, ballSize + targetX, fromBottom), 340L,
                            ViewAnimationUtil.FAST_OUT_SLOW_IN, true, new AlphaFadeUpdate(capsule, alpha, 0),
                            onFolded);
                    return;
                }
                // Unanimated fold: cancel any transition, switch to capsule mode, fade the ball in
                // over 200 ms, set the folded flag, then refresh visibility, re-apply the anchor
                // and redraw the status.
                capsule.cancelTransition();
                capsule.setDisplayMode(CapsuleDisplayMode.CAPSULE);
                ball.moveTo(ball.position());
                ball.fadeTo(1.0F, false, 200L);
                inCardMode = true;
                refreshVisibility();
                applyAnchor(capsule);
                refreshStatus(false);
                return;
            }
        }
    }

    /** Every overlay window currently owned, as view/params pairs. */
    public final List overlayWindows() {
        // Collects the capsule, ball, confirm card, handoff card and panel as view/params pairs,
        // in that order, and drops absent ones. The edge rim and the anchor window are not
        // included. applyPassthrough walks this list to flip touchability.
        CapsuleOverlay capsule = this.capsule;
        ObjectPair panelWindow = null;
        ObjectPair capsuleWindow;
        if (capsule != null) {
            A11yTouchLayout root = capsule.rootLayout;
            WindowManager.LayoutParams params = capsule.getParams();
            capsuleWindow = new ObjectPair(root, params);
        } else {
            capsuleWindow = null;
        }
        FloatingBallController ball = pill;
        ObjectPair ballWindow;
        if (ball != null) {
            FrameLayout view = ball.view;
            WindowManager.LayoutParams params = ball.params;
            ballWindow = new ObjectPair(view, params);
        } else {
            ballWindow = null;
        }
        AppDispatcher confirm = this.confirmOverlay;
        ObjectPair confirmWindow;
        if (confirm != null) {
            FrameLayout layout = (FrameLayout) confirm.primaryValue;
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) confirm.secondaryValue;
            confirmWindow = new ObjectPair(layout, params);
        } else {
            confirmWindow = null;
        }
        AppDispatcher handoff = handoffOverlay;
        ObjectPair handoffWindow;
        if (handoff != null) {
            FrameLayout layout = (FrameLayout) handoff.primaryValue;
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) handoff.secondaryValue;
            handoffWindow = new ObjectPair(layout, params);
        } else {
            handoffWindow = null;
        }
        PhoneOverlayPanel panel = this.card;
        if (panel != null) {
            A11yTouchLayout root = panel.root;
            WindowManager.LayoutParams params = panel.params;
            panelWindow = new ObjectPair(root, params);
        }
        return ArrayOps.listOfNotNull(new ObjectPair[]{capsuleWindow, ballWindow, confirmWindow, handoffWindow, panelWindow});
    }

    public final String getCurrentPackage() {
        return currentPackage;
    }

    public final Boolean getDarkModeOverride() {
        return darkModeOverride;
    }

    public final boolean isHidePending() {
        return hidePending;
    }

    public final TaskInfo getThemeState() {
        return themeState;
    }

    public final String getLastState() {
        return lastState;
    }

    public final IdSet overlayWindowIds() {
        // Collects accessibility window ids for the views in overlayViews, at most one per view.
        IdSet ids = new IdSet();
        ArrayList views = overlayViews();
        int size = views.size();
        int i = 0;
        while (i < size) {
            Object item = views.get(i);
            i++;
            View view = (View) item;
            Object windowId = null;
            Object result;
            // Each view is probed inside its own try, so one failure costs only that view's id. A
            // view adds nothing when it fails the attachment or visibility test, gives no node
            // info, reports a negative id or throws. Node infos are recycled on both the normal
            // and the throwing path.
            try {
                AccessibilityNodeInfo info;
                Integer idValue;
                if (view.isAttachedToWindow() && view.getVisibility() != View.VISIBLE
                        && (info = view.createAccessibilityNodeInfo()) != null) {
                    int rawId;
                    try {
                        rawId = info.getWindowId();
                        idValue = rawId;
                    } catch (Throwable e) {
                        info.recycle();
                        throw e;
                    }
                    if (rawId < 0) {
                        idValue = null;
                    }
                    info.recycle();
                } else {
                    idValue = null;
                }
                result = Result.constructor_impl(idValue);
            } catch (Throwable e) {
                result = ResultKt.createFailure(e);
            }
            if (!Result.isFailure_impl(result)) {
                windowId = result;
            }
            Integer found = (Integer) windowId;
            if (found != null) {
                ids.add(found);
            }
        }
        return ids;
    }

    public final void updateState(HandoffState state) {
        // If addBlocker reports a change, the shape the machine now holds is applied to the
        // capsule. Animation is used unless it is disabled globally or the hold is HANDOFF, which
        // applies at once.
        SystemClock.uptimeMillis();
        OverlayStateMachine machine = stateMachine;
        if (machine.addBlocker(state)) {
            boolean animated = ValueAnimator.areAnimatorsEnabled() && state != HandoffState.HANDOFF;
            CapsuleOverlay capsule = this.capsule;
            if (capsule != null) {
                ShapeKind shape = machine.mode;
                switch (shape) {
                    // BALL folds unless already folded. CAPSULE unfolds a folded capsule, or
                    // collapses an open card after ending edits. CARD opens the card after placing
                    // the capsule for it.
                    case BALL:
                        if (!inCardMode) {
                            showCapsule(animated);
                        }
                        break;
                    case CAPSULE:
                        if (inCardMode) {
                            expandFromBall(animated);
                            break;
                        }
                        if (capsule.displayMode == CapsuleDisplayMode.CARD) {
                            clearEditing();
                            capsule.collapseCard(animated, new OverlayStateProvider(this, 0));
                        }
                        break;
                    case CARD:
                        if (!inCardMode && capsule.displayMode != CapsuleDisplayMode.CARD) {
                            repositionCapsule();
                            CapsuleOverlay.expandCard(capsule, animated);
                        }
                        break;
                    default:
                        Failures.noWhenBranch();
                        return;
                }
            }
        }
        // Dimming and timers are refreshed even when the hold was already present.
        updateHidden(true);
        scheduleTimers();
    }

    /** Top edge of the on-screen keyboard window, if one is showing. */
    public final Integer findWindowTop() {
        // Looks for the first window of type 2, AccessibilityWindowInfo.TYPE_INPUT_METHOD, and
        // returns its top edge in screen pixels. No keyboard window, empty bounds or any exception
        // from the window query gives null.
        Rect rect = tempRect;
        Object result;
        try {
            Iterable windows = service.getWindows();
            Iterator iterator = windows.iterator();
            Object window;
            do {
                if (!iterator.hasNext()) {
                    window = null;
                    break;
                }
                window = iterator.next();
            } while (((AccessibilityWindowInfo) window).getType() != 2);
            AccessibilityWindowInfo info = (AccessibilityWindowInfo) window;
            Integer top;
            if (info != null) {
                info.getBoundsInScreen(rect);
                top = rect.top;
                if (rect.isEmpty()) {
                    top = null;
                }
            } else {
                top = null;
            }
            result = Result.constructor_impl(top);
        } catch (Throwable e) {
            result = ResultKt.createFailure(e);
        }
        return (Integer) (!Result.isFailure_impl(result) ? result : null);
    }

    public final boolean isDarkTheme() {
        // An override wins. Otherwise the night bits of uiMode (mask 0x30) must equal
        // UI_MODE_NIGHT_YES (0x20).
        Boolean override = this.darkModeOverride;
        if (override != null) {
            return override;
        }
        return (service.getResources().getConfiguration().uiMode & 0x30) == 32;
    }

    public final OverlayTheme buildTheme() {
        // The tint keeps the accent's hue, clamps saturation to 0.45..0.8 and fixes lightness at
        // 0.76. An accent with saturation 0.9 becomes 0.8, and one with 0.3 becomes 0.45.
        int accent = ColorResources.accentColor(service);
        Triple hsv = PaletteBuilder.argbToHsl(accent);
        int tint = PaletteBuilder.hslToArgb(((Number) hsv.getFirst()).floatValue(),
                Ranges.clampFloat(((Number) hsv.getSecond()).floatValue(), 0.45F, 0.8F), 0.76F);
        // Two colours are composed channel by channel. blendChannel runs with shifts 16, 8 and 0
        // for red, green and blue, and the results are packed under an opaque alpha byte.
        return new OverlayTheme(-14605784, -15526888, 402653183, 788529151, -16777216, -723464, -1107296257, -1879048193, tint,
                ColorMix.blendChannel(0.24F, tint, 16) << 16 | 0xff000000 | ColorMix.blendChannel(0.24F, tint, 8) << 8
                        | ColorMix.blendChannel(0.24F, tint, 0), tint, -15592680,
                486539263, 352321535, 788529151, 872415231, -28794,
                ColorMix.blendChannel(0.2F, -34192, 16) << 16 | 0xff000000 | ColorMix.blendChannel(0.2F, -34192, 8) << 8
                        | ColorMix.blendChannel(0.2F, -34192, 0),
                -9771, true, PaletteBuilder.buildPalette(accent, true));
    }

    public final boolean systemIslandActive() {
        // True only when the preference is on and LiveNotifier reports support for the service
        // context. refreshVisibility, applyOverlayVisibility and updateAnchorView depend on it.
        if (systemIsland) {
            if (LiveNotifier.checkSupported(service)) {
                return true;
            }
        }
        return false;
    }

    /** Lowest usable y: the keyboard top or the confirm card's top, whichever is higher. */
    public final Integer computeTopLimit() {
        // Returns the smaller, that is the higher on screen, of the keyboard top and the confirm
        // card's top, or null when neither is known.
        Integer keyboardTop = imeTop;
        AppDispatcher overlay = this.confirmOverlay;
        Integer confirmTop = null;
        if (overlay != null) {
            // A card not yet laid out (height 0) is ignored. The card is bottom-anchored, so its
            // top is the safe height minus its y offset minus its height: 2400 - 150 - 600 = 1650.
            int height = ((FrameLayout) overlay.primaryValue).getHeight();
            Integer measured = height;
            if (height <= 0) {
                measured = null;
            }
            if (measured != null) {
                int measuredHeight = measured;
                confirmTop = safeArea().height - ((WindowManager.LayoutParams) overlay.secondaryValue).y - measuredHeight;
            }
        }
        return (Integer) CollectionUtils.minOrNull(ArrayOps.listOfNotNull(new Integer[]{keyboardTop, confirmTop}));
    }

    public final void onBallTapped() {
        // The capsule expands only if the machine agrees to leave ball shape; the undim and the
        // timer refresh run either way.
        if (stateMachine.restoreFromBall(SystemClock.uptimeMillis())) {
            expandFromBall(ValueAnimator.areAnimatorsEnabled());
        }
        updateHidden(true);
        scheduleTimers();
    }

    public final void onCapsuleTapped() {
        CapsuleOverlay capsule = this.capsule;
        // Ignored with no capsule, after a stop, or while folded. An open card is collapsed after
        // ending edits, if the machine allows it.
        if (capsule != null && !stopped && !inCardMode) {
            OverlayStateMachine machine = stateMachine;
            expand: {
                if (machine.isCard()) {
                    clearEditing();
                    if (machine.tryCollapseCard(SystemClock.uptimeMillis())) {
                        capsule.collapseCard(ValueAnimator.areAnimatorsEnabled(), new OverlayStateProvider(this, 7));
                    }
                } else {
                    long uptimeMillis = SystemClock.uptimeMillis();
                    // Opening needs an active machine in capsule shape with no hold listed in
                    // dismissStates. The loop leaves the labelled block at the first such hold,
                    // which skips the expansion but not scheduleTimers.
                    if (machine.active && machine.mode == ShapeKind.CAPSULE) {
                        EnumSet holds = machine.blockingReasons;
                        if (holds == null || !holds.isEmpty()) {
                            Iterator iterator = holds.iterator();
                            while (iterator.hasNext()) {
                                HandoffState held = (HandoffState) iterator.next();
                                // A blocking hold keeps the card from opening.
                                if (OverlayStateMachine.dismissStates.contains(held)) {
                                    break expand;
                                }
                            }
                        }
                        // The machine switches to CARD before repositionCapsule runs, because
                        // capsuleY reserves room for the card only when the machine reports card
                        // shape.
                        machine.mode = ShapeKind.CARD;
                        machine.paused = false;
                        machine.scheduleTimeout(uptimeMillis);
                        updateHidden(true);
                        refreshStatus(false);
                        repositionCapsule();
                        CapsuleOverlay.expandCard(capsule, ValueAnimator.areAnimatorsEnabled());
                    }
                }
            }
            scheduleTimers();
        }
    }

    /** Runs [block] on the main thread and waits up to [timeoutMs] for its result; null on timeout. */
    public final Object runOnMain(long timeoutMs, Function0 block) {
        // On the main thread the block runs inline with no time limit. Posting it and waiting here
        // would block the only thread that could run it.
        if (Checks.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            return block.invoke();
        }
        boolean done = false;
        // Off the main thread the block is posted and this thread waits on its latch. An interrupt
        // restores the interrupt flag and is treated as a timeout.
        CaptureResult task = new CaptureResult(block);
        mainHandler.post(task);
        try {
            done = ((CountDownLatch) task.latch).await(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        Object result;
        // Under the task's lock, a timed-out task is marked abandoned so this call never returns a
        // value stored late. A timeout gives null, which callers cannot tell from a block that
        // returned null, so they compare against Boolean.TRUE.
        synchronized (task.lock) {
            if (!done) {
                task.abandoned = true;
            }
            result = done && !task.abandoned ? task.value : null;
        }
        return result;
    }

    public final ArrayList overlayViews() {
        // Views of overlayWindows in the same order, plus the edge rim when it is attached; the
        // anchor window is left out.
        List windows = overlayWindows();
        ArrayList views = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(windows));
        ArrayList windowList = (ArrayList) windows;
        int size = windowList.size();
        int i = 0;
        while (i < size) {
            Object item = windowList.get(i);
            i++;
            views.add((View) ((ObjectPair) item).first);
        }
        View rimView = (EdgeRimView) edgeRim.view;
        return new ArrayList(CollectionUtils.plus(views, ListFactory.listOfNotNull(!rimView.isAttachedToWindow() ? null : rimView)));
    }

    /**
     * Builds the params shared by the capsule and the cards. Callers change gravity or flags
     * afterwards, as showOverlay does.
     */
    public final WindowManager.LayoutParams buildOverlayParams(boolean onTop) {
        // FLAG_NOT_TOUCHABLE is added while hidden so new windows match the passthrough state.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | (hidden ? WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE : 0), PixelFormat.TRANSLUCENT);
        // Full-width, content-high window at the top or bottom centre. FLAG_NOT_TOUCH_MODAL lets
        // touches outside it reach the app below, and SOFT_INPUT_ADJUST_NOTHING keeps the keyboard
        // from resizing or panning it. The screen stays on while it is attached.
        params.gravity = (onTop ? Gravity.TOP : Gravity.BOTTOM) | Gravity.CENTER_HORIZONTAL;
        params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING;
        Object[] args = new Object[0];
        // The same title string is set on the ball, panel, rim and anchor windows.
        params.setTitle(LocaleUtils.getFormattedString(service, 2131624161, Arrays.copyOf(args, 0)));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            InsetsCompat.apply(params);
        }
        return params;
    }

    public final void applyAnchor(CapsuleOverlay capsule) {
        // Cancels any move animation, then applies the saved anchor. Gravity is updated before y,
        // because capsuleY branches on atBottom, which updateCapsuleGravity sets.
        ValueAnimator animator = positionAnimator;
        if (animator != null) {
            animator.cancel();
        }
        positionAnimator = null;
        capsule.setAnchor(capsuleAnchor.anchor);
        updateCapsuleGravity(capsule, safeArea());
        capsule.getParams().x = capsuleX(capsule);
        capsule.getParams().y = capsuleY(capsule, safeArea());
        updateViewLayout(capsule.rootLayout, capsule.getParams());
    }

    public final void positionCard(FrameLayout layout, WindowManager.LayoutParams params, boolean onTop) {
        // Width starts as MATCH_PARENT. A pre-draw listener is given maxWidthDp: 492 for a top
        // card and 472 for a bottom one.
        params.width = -1;
        int maxWidthDp = onTop ? 492 : 472;
        layout.getViewTreeObserver().addOnPreDrawListener(new CardWidthListener(params, layout, this, maxWidthDp));
        int sdk = Build.VERSION.SDK_INT;
        WindowManager manager = windowManager;
        Triple bars;
        // From R on, bar sizes come from insets that ignore visibility, so hidden bars still
        // count. Before R they come from the system status_bar_height and navigation_bar_height
        // dimensions, 0 when a resource is missing. The width in the triple is not used here.
        if (sdk >= Build.VERSION_CODES.R) {
            WindowMetrics currentWindowMetrics = manager.getCurrentWindowMetrics();
            Insets insets = currentWindowMetrics.getWindowInsets()
                    .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars() | WindowInsets.Type.displayCutout());
            Integer width = currentWindowMetrics.getBounds().width();
            Integer statusBar = insets.top;
            Integer navigationBar = insets.bottom;
            bars = new Triple(width, statusBar, navigationBar);
        } else {
            Resources system = Resources.getSystem();
            Integer width = manager.getDefaultDisplay().getWidth();
            int statusId = system.getIdentifier("status_bar_height", "dimen", "android");
            Number statusRes = statusId;
            Number navigationRes = null;
            if (statusId == 0) {
                statusRes = null;
            }
            int none = 0;
            Integer statusBar = statusRes != null ? system.getDimensionPixelSize(statusRes.intValue()) : 0;
            int navigationId = system.getIdentifier("navigation_bar_height", "dimen", "android");
            Number navigationCandidate = navigationId;
            if (navigationId != 0) {
                navigationRes = navigationCandidate;
            }
            Integer navigationBar = navigationRes != null ? system.getDimensionPixelSize(navigationRes.intValue()) : none;
            bars = new Triple(width, statusBar, navigationBar);
        }
        int statusBarHeight = ((Number) bars.getSecond()).intValue();
        int navigationBarHeight = ((Number) bars.getThird()).intValue();
        PhoneA11yService context = this.service;
        // A top card sits 2dp below the status bar, a bottom card 6dp above the navigation bar. At
        // density 3 with a 144 px navigation bar, that is y = 162.
        params.y = onTop ? DensityUtils.dpToPx(context, 2) + statusBarHeight : DensityUtils.dpToPx(context, 6) + navigationBarHeight;
        // An unattached layout keeps the params for its later addView.
        if (layout.isAttachedToWindow()) {
            updateViewLayout(layout, params);
        }
    }

    /**
     * Shows the confirm card for request and returns an action, or null when it cannot. It must
     * run on the main thread, the request must still be its manager's active owner, and no confirm
     * or handoff card may be up.
     */
    @Override
    public final Function0 createUseCase(PermissionRequest2 request) {
        if (Checks.areEqual(Looper.myLooper(), Looper.getMainLooper()) && request.manager.isActiveOwner(request)
                && confirmOverlay == null && handoffOverlay == null) {
            FrameLayout layout = new FrameLayout(service);
            layout.setPadding(DensityUtils.dpToPx(service, 6), DensityUtils.dpToPx(service, 6),
                    DensityUtils.dpToPx(service, 6), DensityUtils.dpToPx(service, 6));
            // The card fills the width inside 6dp padding. applyOverlayVisibility makes it
            // INVISIBLE while hide requests are outstanding.
            layout.addView(ConfirmCards.create(service, request), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            applyOverlayVisibility(layout);
            WindowManager.LayoutParams params = buildOverlayParams(false);
            positionCard(layout, params, false);
            // Ownership is checked a second time, just before the window is added. If it was lost,
            // or addView fails, nothing stays on screen and null is returned.
            if (request.manager.isActiveOwner(request) && addViewSafely(layout, params)) {
                // If tryAcquire refuses, the window just added is removed again and null is
                // returned.
                if (!request.tryAcquire()) {
                    removeViewSafely(layout);
                    return null;
                }
                // On success the request is recorded, the card is registered for layout changes,
                // the CONFIRM hold is added and the status moves to WAITING.
                pendingConfirm = request;
                confirmOverlay = new AppDispatcher(layout, params, null, 13);
                layout.addOnLayoutChangeListener(layoutChangeListener);
                updateState(HandoffState.CONFIRM);
                refreshStatus(true);
                return new DeferredAction(this, request, 18);
            }
        }
        return null;
    }

    public final void relayoutCapsule(CapsuleOverlay capsule) {
        // Recomputes everything that depends on the safe area. The move animation is cancelled
        // first so it cannot overwrite the new y.
        SafeArea area = safeArea();
        ValueAnimator animator = positionAnimator;
        if (animator != null) {
            animator.cancel();
        }
        positionAnimator = null;
        updateCapsuleGravity(capsule, area);
        capsule.getParams().y = capsuleY(capsule, area);
        // The available width excludes the side insets. heightDp is the screen height in dp, which
        // refreshStatus uses to pick how many steps to show.
        int available = area.width - area.left - area.right;
        int height = area.height;
        capsule.availableWidth = available;
        Context context = capsule.context;
        capsule.heightDp = height / context.getResources().getDisplayMetrics().density;
        float density = context.getResources().getDisplayMetrics().density;
        // Card width is the available width less 24dp, capped at 400dp and raised to at least
        // 120dp. At density 3 with 1080 px available, min(1008, 1200) = 1008.
        int cardWidth = Math.min(available - MathKt.roundToInt(24.0F * density), MathKt.roundToInt(400.0F * density));
        int minWidth = MathKt.roundToInt(120.0F * density);
        if (cardWidth < minWidth) {
            cardWidth = minWidth;
        }
        capsule.cardWidth = cardWidth;
        capsule.cardView.setCardW(cardWidth);
        // Any transition is cancelled and the width tracker reset, so no pending shrink from the
        // old size carries over. The tracker is then seeded with the last model's measured width.
        capsule.cancelTransition();
        WidthTracker tracker = capsule.widthTracker;
        tracker.width = 0;
        tracker.since = null;
        StatusModel last = capsule.lastState;
        if (last != null) {
            int width = capsule.measureCapsuleWidth(last);
            tracker.since = null;
            if (tracker.width != width) {
                tracker.width = width;
            }
        }
        // Re-applying the display mode lays the card out at the new width. x is set last because
        // it depends on the capsule width.
        capsule.setDisplayMode(capsule.displayMode);
        capsule.getParams().x = capsuleX(capsule);
        updateViewLayout(capsule.rootLayout, capsule.getParams());
    }

    public final void releaseState(HandoffState state) {
        // If the hold was present, the machine's timeout is rescheduled from now; scheduleTimers
        // runs either way.
        long uptimeMillis = SystemClock.uptimeMillis();
        OverlayStateMachine machine = stateMachine;
        if (machine.blockingReasons.remove(state)) {
            machine.scheduleTimeout(uptimeMillis);
        }
        scheduleTimers();
    }

    @Override
    public final void runWithTitle(String title, Function1 callback) {
        TitleTask task = new TitleTask(this, callback, title, 7);
        mainHandler.post(task);
    }

    /**
     * Swallows any exception from removeView, so it may be called for views that were never added
     * or are already gone.
     */
    public final void removeViewSafely(View view) {
        try {
            windowManager.removeView(view);
        } catch (Exception e) {
            // The view was not attached; nothing to remove.
        }
    }

    /**
     * Blocking confirm for worker threads. An installed override handles the request instead. On
     * the main thread it denies at once, because waiting on the latch there would block the very
     * thread that must show the card and take the tap.
     */
    @Override
    public final PermissionDecision confirm(ConfirmRequest request) {
        ResourceLoader override = LocaleHolder.override;
        if (override != null) {
            return override.confirm(request);
        }
        if (Checks.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            Log.w(TAG, "confirm() on the main thread: denied");
            return PermissionDecision.DENY;
        }
        OnceResult result = new OnceResult();
        // The card must be shown within 1.5 s. Anything but TRUE from runOnMain, a timeout
        // included, counts as failure.
        if (!Checks.areEqual(runOnMain(1500L, new BoundAction(this, request, result, 7)), Boolean.TRUE)) {
            // The result is completed before the cleanup is posted. completeConfirm shows that
            // setResult() reports whether this call set the value, so later completions do not
            // change it.
            result.setResult(PermissionDecision.UNAVAILABLE);
            // Cleanup kind 2 is posted and the fallback gate is asked; with no fallback, or a null
            // answer, the request is denied.
            mainHandler.post(new PendingResultTask(2, result, this));
            Log.w(TAG, "confirm overlay could not be shown; falling back to the notification gate");
            ResourceLoader fallback = LocaleHolder.fallback;
            if (fallback != null) {
                PermissionDecision decision = fallback.confirm(request);
                if (decision != null) {
                    return decision;
                }
            }
            return PermissionDecision.DENY;
        }
        PermissionDecision decision;
        try {
            // The wait allows the request's own timeout plus 1.5 s: 30,000 ms waits up to 31,500
            // ms.
            long timeout = request.timeoutMs + 1500L;
            result.latch.await(timeout, TimeUnit.MILLISECONDS);
            decision = (PermissionDecision) result.result;
            // On a null result TIMEOUT is offered, and the result is read back because a tap may
            // have completed it first.
            if (decision == null) {
                result.setResult(PermissionDecision.TIMEOUT);
                decision = (PermissionDecision) result.result;
            }
        } catch (InterruptedException e) {
            // An interrupt offers STOP, restores the interrupt flag and returns whichever value
            // won.
            result.setResult(PermissionDecision.STOP);
            Thread.currentThread().interrupt();
            decision = (PermissionDecision) result.result;
        }
        // Cleanup kind 3 is posted once the decision is known, whether it came from a tap, the
        // timeout or an interrupt.
        mainHandler.post(new PendingResultTask(3, result, this));
        return decision;
    }

    /** Tear down the capsule, ball, panel and edge rim. */
    public final void dismissAll(boolean animated, boolean keepHolds) {
        // Stops the preview and dismisses the panel first. The capsule section runs only if a
        // capsule exists.
        Handler handler = mainHandler;
        OverlayStateMachine machine = stateMachine;
        stopPreview();
        PhoneOverlayPanel panel = this.card;
        int index = 0;
        FrameLayout ballView = null;
        if (panel != null) {
            this.card = null;
            panel.dismiss(animated && ValueAnimator.areAnimatorsEnabled());
        }
        trackedTaskId = null;
        taskStartedAt = null;
        CapsuleOverlay capsule = this.capsule;
        if (capsule != null) {
            A11yTouchLayout root = capsule.rootLayout;
            clearEditing();
            handler.removeCallbacks(hideRunnable);
            handler.removeCallbacks(clearRunnable);
            ValueAnimator animator = positionAnimator;
            if (animator != null) {
                animator.cancel();
            }
            positionAnimator = null;
            edgeRim.dismiss(animated && ValueAnimator.areAnimatorsEnabled());
            // The machine returns to an inactive capsule shape with no drag, no idle state and no
            // deadlines.
            machine.active = false;
            machine.mode = ShapeKind.CAPSULE;
            machine.dragging = false;
            machine.paused = false;
            machine.shortTimeoutAt = null;
            machine.mediumTimeoutAt = null;
            machine.longTimeoutAt = null;
            // With keepHolds, the CONFIRM and HANDOFF holds are added back while those cards or
            // their waits are still pending, so the machine keeps blocking shape changes for them.
            if (keepHolds) {
                if (pendingConfirmResult != null || pendingConfirm != null) {
                    HandoffState state = HandoffState.CONFIRM;
                    SystemClock.uptimeMillis();
                    machine.addBlocker(state);
                }
                if (handoffOverlay != null) {
                    HandoffState state = HandoffState.HANDOFF;
                    SystemClock.uptimeMillis();
                    machine.addBlocker(state);
                }
            }
            FloatingBallController ball = pill;
            // The capsule field is cleared before updateAnchorView, which only wants an anchor
            // while a capsule exists, so the anchor window is removed here.
            this.capsule = null;
            updateAnchorView();
            lastBallPosition = null;
            savedPosition = null;
            pill = null;
            inCardMode = false;
            transitioning = false;
            statusTextOverride = null;
            capsule.cancelTransition();
            // Only views actually on screen take part in the fade.
            A11yTouchLayout shownRoot = root.isShown() ? root : null;
            if (ball != null) {
                FrameLayout view = ball.view;
                if (view != null && view.isShown()) {
                    ballView = view;
                }
            }
            List views = ArrayOps.listOfNotNull(new FrameLayout[]{shownRoot, ballView});
            // Each shown view fades and shrinks to 96% over 180 ms. A shared counter that starts
            // at the number of fading views goes to every end action, and the method returns
            // before the direct removal below.
            if (animated && ValueAnimator.areAnimatorsEnabled()) {
                ArrayList viewList = (ArrayList) views;
                if (!viewList.isEmpty()) {
                    if (ball != null) {
                        ball.cancelAnimations();
                    }
                    Ref.IntRef remaining = new Ref.IntRef();
                    remaining.element = viewList.size();
                    int size = viewList.size();
                    while (index < size) {
                        Object item = viewList.get(index);
                        index++;
                        ((FrameLayout) item).animate().alpha(0.0F).scaleX(0.96F).scaleY(0.96F).setDuration(180L)
                                .setInterpolator(ViewAnimationUtil.FAST_OUT_SLOW_IN)
                                .withEndAction(new FadeOutEndAction(remaining, this, capsule, ball, 7)).start();
                    }
                    return;
                }
            }
            // Without animation, or with nothing on screen, the capsule window and the ball are
            // removed at once.
            removeViewSafely(root);
            if (ball != null) {
                ball.remove();
            }
        }
    }

    /** Push the current task state into the capsule, the panel and the ball. */
    public final void refreshStatus(boolean animate) {
        // Does nothing without a capsule or a status snapshot. Otherwise it builds one StatusModel
        // and applies it to the capsule, the screen panel and the ball in turn. It animates only
        // when animate is set, the capsule is shown and not folded, and animations are enabled.
        CapsuleOverlay capsule = this.capsule;
        if (capsule != null) {
            StatusLine snapshot = this.statusSnapshot;
            if (snapshot != null) {
                TaskInfo stored = this.themeState;
                // Theme state falls back to LocaleHolder's default task info.
                TaskInfo info = stored == null ? (TaskInfo) LocaleHolder.defaultTaskInfo.invoke() : stored;
                // Look precedence is stopped, then waiting for a confirm, then paused, then
                // running. The title follows the same order, and a running task shows the override
                // text before the snapshot text.
                StatusLook look = this.stopped ? StatusLook.STOPPED
                        : pendingConfirmResult == null && pendingConfirm == null ? this.paused ? StatusLook.PAUSED : StatusLook.RUNNING
                        : StatusLook.WAITING;
                String title;
                if (this.stopped) {
                    Object[] args = new Object[0];
                    title = LocaleUtils.getFormattedString(this.service, 2131624148, Arrays.copyOf(args, 0));
                } else if (pendingConfirmResult == null && pendingConfirm == null) {
                    if (this.paused) {
                        Object[] args = new Object[0];
                        title = LocaleUtils.getFormattedString(this.service, 2131624126, Arrays.copyOf(args, 0));
                    } else {
                        title = statusTextOverride;
                        if (title == null) {
                            title = snapshot.text;
                        }
                    }
                } else {
                    Object[] args = new Object[0];
                    title = LocaleUtils.getFormattedString(this.service, 2131624159, Arrays.copyOf(args, 0));
                }
                Object[] separatorArgs = new Object[0];
                String separator = LocaleUtils.getFormattedString(this.service, 2131624118, Arrays.copyOf(separatorArgs, 0));
                PhoneControl control = PhoneControl.instance;
                PhoneTask task;
                if (control != null) {
                    task = control.currentTask();
                } else {
                    task = null;
                }
                // currentPackage is preferred over the task's app, and the value is compared with
                // the foreground app's label below.
                String appName = this.currentPackage;
                if (appName == null) {
                    if (task != null) {
                        appName = task.app;
                    } else {
                        appName = null;
                    }
                }
                String notice;
                // The notice string appears only when the snapshot is waived.
                if (snapshot.waived) {
                    Object[] args = new Object[0];
                    notice = LocaleUtils.getFormattedString(this.service, 2131624160, Arrays.copyOf(args, 0));
                } else {
                    notice = null;
                }
                String detail;
                // Detail text comes from the shared thoughts cache, keyed by the task key, and is
                // dropped once stopped.
                if (this.stopped) {
                    detail = null;
                } else {
                    String taskPackage;
                    if (task != null) {
                        taskPackage = task.key;
                    } else {
                        taskPackage = null;
                    }
                    detail = taskPackage != null ? (String) CacheHolder.thoughts.get(taskPackage) : null;
                }
                if (task != null) {
                    long taskId = task.id;
                    Long tracked = this.trackedTaskId;
                    // A first or different task id restarts the elapsed timer from now.
                    if (tracked == null || taskId != tracked.longValue()) {
                        this.trackedTaskId = task.id;
                        taskStartedAt = SystemClock.uptimeMillis();
                    }
                }
                int stepCount = stepHistory.count;
                String stepText;
                // The step text is formatted with the step count only when at least one step
                // exists.
                if (stepCount > 0) {
                    Object[] args = {stepCount};
                    stepText = LocaleUtils.getFormattedString(this.service, 2131624144, Arrays.copyOf(args, 1));
                } else {
                    stepText = null;
                }
                String subtitle = CollectionUtils.joinToString(ArrayOps.listOfNotNull(new String[]{appName, stepText}),
                        separator, null, null, null, 62);
                // With neither an app name nor steps the subtitle would be empty, so a fallback
                // string is used.
                if (subtitle.length() == 0) {
                    Object[] args = new Object[0];
                    subtitle = LocaleUtils.getFormattedString(this.service, 2131624105, Arrays.copyOf(args, 0));
                }
                Drawable icon;
                iconLookup: {
                    // Icon lookup: a cached entry, even a null one, is used as is. Otherwise
                    // attempts for the same name are spaced at least 3 s apart.
                    if (appName != null) {
                        if (iconCache.containsKey(appName)) {
                            icon = (Drawable) iconCache.get(appName);
                        } else {
                            Long lastTry = (Long) this.iconLoadTimes.get(appName);
                            if (lastTry != null) {
                                long triedAt = lastTry.longValue();
                                // Do not retry a failed icon lookup more than once every 3 s.
                                if (SystemClock.uptimeMillis() - triedAt < 3000L) {
                                    // Inside the 3 s window, no icon is shown and no lookup runs.
                                    icon = null;
                                    break iconLookup;
                                }
                            }
                            // The attempt time is recorded before trying, so a lookup that ends
                            // without caching waits out the 3 s window.
                            this.iconLoadTimes.put(appName, SystemClock.uptimeMillis());
                            PackageManager packageManager = this.service.getPackageManager();
                            Object rootResult;
                            try {
                                // Only the foreground app is considered. Its package comes from
                                // the active window's root node, which the finally block recycles
                                // whether or not reading the name throws.
                                AccessibilityNodeInfo rootInActiveWindow = this.service.getRootInActiveWindow();
                                String rootPackage;
                                if (rootInActiveWindow != null) {
                                    try {
                                        CharSequence packageName = rootInActiveWindow.getPackageName();
                                        rootPackage = packageName != null ? packageName.toString() : null;
                                    } finally {
                                        rootInActiveWindow.recycle();
                                    }
                                } else {
                                    rootPackage = null;
                                }
                                rootResult = Result.constructor_impl(rootPackage);
                            } catch (Throwable e) {
                                rootResult = ResultKt.createFailure(e);
                            }
                            String foreground = (String) (Result.isFailure_impl(rootResult) ? null : rootResult);
                            if (foreground != null) {
                                // This program's own package counts as no foreground app.
                                if (foreground.equals(this.service.getPackageName())) {
                                    foreground = null;
                                }
                                if (foreground != null) {
                                    Object infoResult;
                                    try {
                                        infoResult = Result.constructor_impl(packageManager.getApplicationInfo(foreground, 0));
                                    } catch (Throwable e) {
                                        infoResult = ResultKt.createFailure(e);
                                    }
                                    ApplicationInfo appInfo = (ApplicationInfo) (Result.isFailure_impl(infoResult) ? null : infoResult);
                                    // The icon is taken only if the foreground app's label equals
                                    // appName, so an icon is never taken from a different app. A
                                    // mismatch leaves no icon and keeps the attempt time.
                                    if (appInfo != null && Checks.areEqual(packageManager.getApplicationLabel(appInfo).toString(), appName)) {
                                        Object iconResult;
                                        try {
                                            // The icon is mutated so later changes to it do not
                                            // touch the shared drawable state. It is cached even
                                            // if loading failed, and the attempt time is removed.
                                            iconResult = Result.constructor_impl(packageManager.getApplicationIcon(appInfo).mutate());
                                        } catch (Throwable e) {
                                            iconResult = ResultKt.createFailure(e);
                                        }
                                        icon = (Drawable) (Result.isFailure_impl(iconResult) ? null : iconResult);
                                        iconCache.put(appName, icon);
                                        this.iconLoadTimes.remove(appName);
                                        if (icon != null) {
                                            Context serviceContext = this.service;
                                            ObjectPair lastIcon = LiveNotifier.cachedPortrait;
                                            // A bitmap copy for LiveNotifier is drawn only when
                                            // its cached portrait belongs to another app name, so
                                            // each new app costs one render.
                                            if (!Checks.areEqual(lastIcon != null ? (String) lastIcon.first : null, appName)) {
                                                Context applicationContext = serviceContext.getApplicationContext();
                                                LiveNotifier.appContext = applicationContext;
                                                // The bitmap edge is 64dp clamped to 96..256 px:
                                                // density 2.75 gives 176 px, and density 1 gives 64,
                                                // raised to 96.
                                                int iconSize = Ranges.clampInt((int) (64.0F
                                                        * applicationContext.getResources().getDisplayMetrics().density), 96, 256);
                                                Object bitmapResult;
                                                try {
                                                    Bitmap bitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
                                                    IconCanvasPainter painter = new IconCanvasPainter();
                                                    Canvas canvas = new Canvas(bitmap);
                                                    Drawable.ConstantState constantState = icon.getConstantState();
                                                    Drawable copy;
                                                    Drawable drawn;
                                                    // A fresh drawable from the constant state is drawn
                                                    // when one can be made, so the cached icon is not
                                                    // the drawable being drawn; otherwise the icon
                                                    // itself is used.
                                                    if (constantState == null
                                                            || (copy = constantState.newDrawable(applicationContext.getResources())) == null
                                                            || (drawn = copy.mutate()) == null) {
                                                        drawn = icon;
                                                    }
                                                    float edge = iconSize;
                                                    float centre = edge / 2.0F;
                                                    painter.drawIcon(canvas, drawn, centre, centre, edge, 1.0F);
                                                    bitmapResult = Result.constructor_impl(bitmap);
                                                } catch (Throwable e) {
                                                    bitmapResult = ResultKt.createFailure(e);
                                                }
                                                Bitmap bitmap = (Bitmap) (Result.isFailure_impl(bitmapResult) ? null : bitmapResult);
                                                // A failed render leaves the old portrait in place;
                                                // a new one is published and a refresh scheduled.
                                                if (bitmap != null) {
                                                    LiveNotifier.cachedPortrait = new ObjectPair(appName, bitmap);
                                                    LiveNotifier.scheduleRefresh(applicationContext);
                                                }
                                            }
                                        }
                                    } else {
                                        icon = null;
                                    }
                                } else {
                                    icon = null;
                                }
                            } else {
                                icon = null;
                            }
                        }
                    } else {
                        icon = null;
                    }
                }
                boolean isPaused = this.paused;
                boolean isStopped = this.stopped;
                // Actionable means not stopped and no confirm pending. It drives the chevron and
                // whether the capsule body is clickable.
                boolean actionable = !isStopped && pendingConfirmResult == null && pendingConfirm == null;
                boolean hasWarnings = info.hasWarnings();
                SpannableStringBuilder warnings;
                // Warnings are a bold heading (StyleSpan 1 is Typeface.BOLD), a newline, then the
                // present issues joined and shown at about 92% size. Flag 33 is
                // SPAN_EXCLUSIVE_EXCLUSIVE.
                if (info.hasWarnings()) {
                    String firstIssue;
                    if (info.firstIssue) {
                        Object[] args = new Object[0];
                        firstIssue = LocaleUtils.getFormattedString(this.service, 2131624155, Arrays.copyOf(args, 0));
                    } else {
                        firstIssue = null;
                    }
                    String secondIssue;
                    if (info.secondIssue) {
                        Object[] args = new Object[0];
                        secondIssue = LocaleUtils.getFormattedString(this.service, 2131624154, Arrays.copyOf(args, 0));
                    } else {
                        secondIssue = null;
                    }
                    String thirdIssue;
                    if (info.thirdIssue) {
                        Object[] args = new Object[0];
                        thirdIssue = LocaleUtils.getFormattedString(this.service, 2131624153, Arrays.copyOf(args, 0));
                    } else {
                        thirdIssue = null;
                    }
                    List issues = ArrayOps.listOfNotNull(new String[]{firstIssue, secondIssue, thirdIssue});
                    Object[] joinArgs = new Object[0];
                    String issueText = CollectionUtils.joinToString(issues,
                            LocaleUtils.getFormattedString(this.service, 2131624117, Arrays.copyOf(joinArgs, 0)), null, null, null, 62);
                    Object[] headingArgs = new Object[0];
                    String heading = LocaleUtils.getFormattedString(this.service, 2131624156, Arrays.copyOf(headingArgs, 0));
                    warnings = new SpannableStringBuilder(heading);
                    warnings.setSpan(new StyleSpan(1), 0, heading.length(), 33);
                    warnings.append('\n');
                    int start = warnings.length();
                    warnings.append(issueText);
                    warnings.setSpan(new RelativeSizeSpan(0.9230769F), start, warnings.length(), 33);
                } else {
                    warnings = null;
                }
                // At most five recent steps go into the model; fewer are shown on short screens.
                List steps = stepHistory.recentSteps(snapshot, 5);
                Long startedAt;
                if (this.stopped) {
                    startedAt = null;
                } else {
                    startedAt = taskStartedAt;
                }
                StatusModel model = new StatusModel(title, look, isPaused, isStopped, actionable, hasWarnings, warnings,
                        notice, steps, subtitle, startedAt, icon, detail);
                // animated combines the caller's request, a shown capsule that is not folded, and
                // the global animator setting. morphTitle also needs a previous model.
                boolean visible = animate && capsule.rootLayout.isShown() && !inCardMode;
                long uptimeMillis = SystemClock.uptimeMillis();
                OverlayTheme theme = capsule.theme;
                BeamCardView beam = capsule.cardView;
                View body = capsule.capsuleRow;
                PhoneA11yService context = capsule.context;
                WidthTracker tracker = capsule.widthTracker;
                CapsuleStrings strings = capsule.strings;
                StatusIconView statusIcon = capsule.handle;
                GlyphButton pauseButton = capsule.primaryButton;
                StatusModel previous = capsule.lastState;
                capsule.lastState = model;
                boolean animated = visible && ValueAnimator.areAnimatorsEnabled();
                boolean morphTitle = animated && previous != null;
                TextView titleView = capsule.titleView;
                CharSequence currentTitle = titleView.getText();
                String shownTitle;
                if (currentTitle != null) {
                    shownTitle = currentTitle.toString();
                } else {
                    shownTitle = null;
                }
                // A changed title either jumps into place or fades and rises 6dp over 70 ms before
                // TitleSwapAction swaps the text.
                if (!Checks.areEqual(shownTitle, title)) {
                    titleView.animate().cancel();
                    if (!morphTitle) {
                        titleView.setText(title);
                        titleView.setAlpha(1.0F);
                        titleView.setTranslationY(0.0F);
                    } else {
                        float shift = DensityUtils.dpToPxF(context, 6.0F);
                        titleView.animate().alpha(0.0F).translationY(-shift).setDuration(70L)
                                .setInterpolator(ViewAnimationUtil.FAST_OUT_SLOW_IN)
                                .withEndAction(new TitleSwapAction(capsule, title, shift, 0)).start();
                    }
                }
                // The subtitle becomes the timer label. The body's content description reads the
                // title, then the subtitle, joined by a full stop.
                capsule.timerLabel = subtitle;
                capsule.startTime = startedAt;
                capsule.capsuleRow.setVisibility(View.VISIBLE);
                capsule.updateTimer();
                body.setContentDescription(CollectionUtils.joinToString(
                        ArrayOps.listOfNotNull(new String[]{title, subtitle}), ". ", null, null, null, 62));
                statusIcon.setIcon(icon);
                StatusLook currentLook = statusIcon.current;
                // A look change cancels the previous icon animation. With animation the icon
                // cross-fades from the old look over 160 ms; otherwise it snaps to the new one.
                if (look != currentLook) {
                    statusIcon.previous = currentLook;
                    statusIcon.current = look;
                    ValueAnimator running = statusIcon.animator;
                    if (running != null) {
                        running.cancel();
                    }
                    statusIcon.syncColors();
                    if (animated) {
                        if (ValueAnimator.areAnimatorsEnabled()) {
                            statusIcon.progress = 0.0F;
                            ValueAnimator lookAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
                            lookAnimator.setDuration(160L);
                            lookAnimator.setInterpolator(ViewAnimationUtil.FAST_OUT_SLOW_IN);
                            lookAnimator.addUpdateListener(new IconProgressListener(0, statusIcon));
                            lookAnimator.addListener(new IconAnimatorEnd(1, statusIcon));
                            lookAnimator.start();
                            statusIcon.animator = lookAnimator;
                        } else {
                            statusIcon.previous = null;
                            statusIcon.progress = 1.0F;
                            statusIcon.invalidate();
                        }
                    } else {
                        statusIcon.previous = null;
                        statusIcon.progress = 1.0F;
                        statusIcon.invalidate();
                    }
                }
                // The beam's reduceMotion flag follows whether the look is RUNNING, and
                // updateAnimations runs only when that flag changes.
                ShimmerController beamState = beam.getBeam();
                boolean beamRunning = look == StatusLook.RUNNING;
                if (beamState.reduceMotion != beamRunning) {
                    beamState.reduceMotion = beamRunning;
                    beamState.updateAnimations();
                }
                // The lock icon marks warnings unless stopped. The chevron and a clickable body
                // need an actionable task or an open card.
                capsule.lockIcon.setVisibility(hasWarnings && !isStopped ? View.VISIBLE : View.GONE);
                capsule.chevronIcon.setVisibility(!actionable && capsule.displayMode != CapsuleDisplayMode.CARD ? View.GONE : View.VISIBLE);
                body.setClickable(actionable || capsule.displayMode == CapsuleDisplayMode.CARD);
                int controlsVisibility;
                // Stopped hides the pause button, divider and back button (GONE, 8); otherwise
                // they show (VISIBLE, 0).
                if (isStopped) {
                    controlsVisibility = 8;
                } else {
                    controlsVisibility = 0;
                }
                pauseButton.setVisibility(controlsVisibility);
                capsule.divider.setVisibility(controlsVisibility);
                capsule.backButton.setVisibility(controlsVisibility);
                // Paused shows the PLAY glyph with the theme's paused colours and the resume
                // label; running shows PAUSE with fixed colours and the pause label.
                pauseButton.setGlyph(isPaused ? IconGlyph.PLAY : IconGlyph.PAUSE, animated);
                pauseButton.setDisc(isPaused ? theme.pausedDisc : 486539263);
                pauseButton.setInk(isPaused ? theme.pausedInk : -723464);
                String pauseDescription;
                if (isPaused) {
                    pauseDescription = (String) strings.resumeLabel;
                } else {
                    pauseDescription = (String) strings.pauseLabel;
                }
                pauseButton.setContentDescription(pauseDescription);
                statusIcon.setContentDescription((String) strings.statusLabel);
                statusIcon.setClickable(!isStopped);
                ArrayList stepViews = capsule.itemViews;
                View cardBody = capsule.cardContent;
                TextView noticeView = capsule.statusText;
                String shownPath = "";
                // The notice row shows only for a non-blank notice.
                noticeView.setText(notice == null ? "" : notice);
                noticeView.setVisibility(notice != null && !StringUtils.isBlank(notice) ? View.VISIBLE : View.GONE);
                float heightDp = capsule.heightDp;
                // Steps shown by screen height: one under 560dp, three under 720dp, else five. At
                // 640dp, three steps show.
                List visibleSteps = CollectionUtils.take(steps, heightDp < 560.0F ? 1 : heightDp < 720.0F ? 3 : 5);
                // Slide the rows only when exactly one new step was pushed on top.
                boolean slideSteps = animated && capsule.displayMode == CapsuleDisplayMode.CARD && capsule.cardAnimator == null
                        && cardBody.isShown() && !visibleSteps.isEmpty() && !visibleSteps.equals(capsule.items)
                        && CollectionUtils.drop(visibleSteps, 1).equals(
                                CollectionUtils.take(capsule.items, visibleSteps.size() - 1));
                // Each row i shows step i, or is hidden with empty text, so a row beyond the list
                // never keeps old text.
                int rowCount = stepViews.size();
                int position = 0;
                int index = 0;
                while (index < rowCount) {
                    Object item = stepViews.get(index);
                    index++;
                    StepRowView row = (StepRowView) item;
                    String step = (String) CollectionUtils.getOrNull(position, visibleSteps);
                    row.setVisibility(step == null ? View.GONE : View.VISIBLE);
                    if (step == null) {
                        step = "";
                    }
                    row.setText(step);
                    position++;
                }
                capsule.items = visibleSteps;
                // Example of the slide test: old items [b, c, d] and new [a, b, c] match once the
                // new head is dropped, so exactly one step was added and the rows slide. Any other
                // change redraws without sliding.
                if (slideSteps) {
                    float direction;
                    // Rows move up when atBottom is true and down otherwise. The new first row
                    // fades in from 60% of a row away, and the rest start one row away; rows not
                    // yet measured use a 26dp height.
                    if (capsule.atBottom) {
                        direction = -1.0F;
                    } else {
                        direction = 1.0F;
                    }
                    float fallbackHeight = DensityUtils.dpToPx(context, 26);
                    int slideCount = stepViews.size();
                    int slidePosition = 0;
                    int slideIndex = 0;
                    while (slideIndex < slideCount) {
                        Object item = stepViews.get(slideIndex);
                        slideIndex++;
                        View row = (StepRowView) item;
                        if (row.getVisibility() == View.VISIBLE) {
                            row.animate().cancel();
                            int height = row.getHeight();
                            Integer measuredHeight = height;
                            if (height <= 0) {
                                measuredHeight = null;
                            }
                            float rowHeight;
                            if (measuredHeight != null) {
                                rowHeight = measuredHeight.intValue();
                            } else {
                                rowHeight = fallbackHeight;
                            }
                            if (slidePosition == 0) {
                                row.setAlpha(0.0F);
                                row.setTranslationY(rowHeight * direction * 0.6F);
                            } else {
                                row.setAlpha(1.0F);
                                row.setTranslationY(rowHeight * direction);
                            }
                            row.animate().alpha(1.0F).translationY(0.0F).setDuration(260L)
                                    .setInterpolator(ViewAnimationUtil.EMPHASIZED_DECELERATE)
                                    .setUpdateListener(new CapsuleUpdateListener(capsule, 0)).start();
                        }
                        slidePosition++;
                    }
                    // A separate 420 ms linear progress, delayed 86 ms, drives capsule.scale from
                    // 0 to 1. An earlier one is cancelled first.
                    ValueAnimator oldProgress = capsule.slideAnimator;
                    if (oldProgress != null) {
                        oldProgress.cancel();
                    }
                    capsule.scale = 0.0F;
                    ValueAnimator progress = ValueAnimator.ofFloat(0.0F, 1.0F);
                    progress.setDuration(420L);
                    progress.setStartDelay(86L);
                    progress.setInterpolator(new LinearInterpolator());
                    progress.addUpdateListener(new CapsuleUpdateListener(capsule, 1));
                    progress.start();
                    capsule.slideAnimator = progress;
                } else if (visibleSteps.isEmpty() || !animated) {
                    capsule.resetItemAnimations();
                }
                String detailText = model.detail;
                boolean animatePath = animated && capsule.displayMode == CapsuleDisplayMode.CARD && cardBody.isShown();
                TextView pathView = capsule.cardBody;
                String trimmed;
                // The detail path is trimmed; blank or missing text hides the path view.
                if (detailText == null || (trimmed = StringUtils.trim(detailText).toString()) == null || trimmed.length() <= 0) {
                    trimmed = null;
                }
                pathView.animate().cancel();
                if (trimmed == null) {
                    pathView.setAlpha(1.0F);
                    pathView.setText("");
                    pathView.setVisibility(View.GONE);
                } else {
                    // Lines are counted against the card width less its side inset and 16dp. With
                    // no room (width 0 or less), the text is used whole.
                    int maxWidth = capsule.cardWidth - capsule.sideInset - DensityUtils.dpToPx(context, 16);
                    String fitted;
                    if (maxWidth <= 0 || CapsuleOverlay.countLines(capsule, maxWidth, trimmed) <= 3) {
                        fitted = trimmed;
                    } else {
                        // Binary search for the longest tail that fits in three lines after an ellipsis.
                        int end = trimmed.length();
                        int start = 0;
                        // The search finds the smallest start index whose tail, after an ellipsis,
                        // fits in three lines. If the tail from 120 fits and the tail from 119
                        // does not, start ends at 120. The loop keeps start <= end and stops when
                        // they meet.
                        while (start < end) {
                            int mid = (start + end) / 2;
                            if (CapsuleOverlay.countLines(capsule, maxWidth, "\u2026".concat(trimmed.substring(mid))) <= 3) {
                                end = mid;
                                continue;
                            }
                            start = mid + 1;
                        }
                        // If the cut lands on a low surrogate, one more char is dropped so a
                        // surrogate pair is not split. Leading whitespace of the tail is trimmed.
                        fitted = "\u2026".concat(
                                StringUtils.trimStart(trimmed.substring(start < trimmed.length()
                                        && Character.isLowSurrogate(trimmed.charAt(start)) ? start + 1 : start)).toString());
                    }
                    // The content description keeps the full trimmed text, not the shortened one.
                    pathView.setContentDescription((String) strings.pathLabel + (String) strings.separator + trimmed);
                    CharSequence currentPath = pathView.getText();
                    String currentPathText;
                    if (currentPath != null) {
                        currentPathText = currentPath.toString();
                    } else {
                        currentPathText = null;
                    }
                    if (currentPathText != null) {
                        shownPath = currentPathText;
                    }
                    // Unchanged visible text only has its alpha reset. A 90 ms fade swap needs
                    // animation, a visible view with non-empty text, old and new text not both
                    // ellipsized, and a difference within the first 12 chars. Otherwise the text
                    // is set directly, so a path that changes only past its start does not
                    // flicker.
                    if (fitted.equals(shownPath) && pathView.getVisibility() == View.VISIBLE) {
                        pathView.setAlpha(1.0F);
                    } else if (animatePath && pathView.getVisibility() == View.VISIBLE && shownPath.length() != 0
                            && (!StringUtils.startsWith(shownPath, "\u2026", false) || !StringUtils.startsWith(fitted, "\u2026", false))) {
                        int prefix = Math.min(shownPath.length(), Math.min(fitted.length(), 12));
                        if (prefix <= 0 || !StringUtils.take(prefix, shownPath).equals(StringUtils.take(prefix, fitted))) {
                            pathView.animate().alpha(0.0F).setDuration(90L).setInterpolator(ViewAnimationUtil.FAST_OUT_SLOW_IN)
                                    .setUpdateListener(new CapsuleUpdateListener(capsule, 3))
                                    .withEndAction(new PathSwapAction(capsule, fitted, 15)).start();
                        } else {
                            pathView.setAlpha(1.0F);
                            pathView.setText(fitted);
                            pathView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        pathView.setAlpha(1.0F);
                        pathView.setText(fitted);
                        pathView.setVisibility(View.VISIBLE);
                    }
                }
                // The warnings box shows only while warnings exist.
                capsule.warningsBox.setVisibility(hasWarnings && warnings != null ? View.VISIBLE : View.GONE);
                capsule.warningsText.setText(warnings);
                cardBody.invalidate();
                capsule.refreshFooter();
                int measured = capsule.measureCapsuleWidth(model);
                // Grow at once; shrink only after the narrower width has held for 1.2 s.
                boolean resize;
                // Width hysteresis applies only when the previous model had the same stopped,
                // warnings and actionable flags; a change in any of them resizes at once. A shrink
                // within tracker.tolerance is ignored, and a larger shrink starts a 1.2 s clock
                // that remembers the largest pending width.
                if (previous != null && (previous.stopped == isStopped && previous.hasWarnings == hasWarnings
                        && previous.actionable == actionable)) {
                    int width = tracker.width;
                    if (width != 0 && measured < width) {
                        if (width - measured <= tracker.tolerance) {
                            tracker.since = null;
                            resize = false;
                        } else {
                            // Example: width 400, tolerance 10 and a new measure of 300 start the
                            // clock with pending 300. A measure of 320 500 ms later raises pending
                            // to 320, and a refresh at 1.3 s sets width 320 and resizes.
                            Long since = (Long) tracker.since;
                            if (since == null) {
                                tracker.since = uptimeMillis;
                                tracker.pendingWidth = measured;
                                resize = false;
                            } else {
                                tracker.pendingWidth = Math.max(tracker.pendingWidth, measured);
                                if (uptimeMillis - since >= 1200L) {
                                    tracker.since = null;
                                    tracker.width = tracker.pendingWidth;
                                    resize = true;
                                } else {
                                    resize = false;
                                }
                            }
                        }
                    } else {
                        // A grow or an equal measure stops any pending shrink; only a real change
                        // resizes.
                        tracker.since = null;
                        if (measured != width) {
                            tracker.width = measured;
                            resize = true;
                        } else {
                            resize = false;
                        }
                    }
                } else {
                    tracker.since = null;
                    if (tracker.width != measured) {
                        tracker.width = measured;
                        resize = true;
                    } else {
                        resize = false;
                    }
                }
                // The capsule morphs only in capsule mode, after a resize, with no card animation
                // running. The beam's extent is the larger of the two widths, so both rects fit
                // during the morph.
                if (capsule.displayMode == CapsuleDisplayMode.CAPSULE && resize && capsule.cardAnimator == null) {
                    int capsuleHeight = capsule.iconSize;
                    int target = tracker.width;
                    int current = MathKt.roundToInt(beam.getRect().width());
                    if (target != current && target > 0) {
                        int extent = Math.max(target, current);
                        AnchorSide side = capsule.anchor;
                        int fromLeft;
                        // Start and end x follow the anchor side. CENTRE with current 300 and
                        // target 400 gives extent 400, start x 50 and end x 0; RIGHT gives start x
                        // 100 and end x 0.
                        switch (side) {
                            case LEFT:
                                fromLeft = 0;
                                break;
                            case CENTRE:
                                fromLeft = (extent - current) / 2;
                                break;
                            case RIGHT:
                                fromLeft = extent - current;
                                break;
                            default:
                                Failures.noWhenBranch();
                                return;
                        }
                        float fromX = fromLeft;
                        beam.setExtent(extent, capsuleHeight);
                        float bottom = capsuleHeight;
                        beam.updateRect(fromX, 0.0F, current + fromX, bottom);
                        // The window is resized to the new extent before the 240 ms morph, and
                        // MorphEndAction kind 1 runs at its end.
                        capsule.updateWindowSize();
                        AnchorSide targetSide = capsule.anchor;
                        int toLeft;
                        switch (targetSide) {
                            case LEFT:
                                toLeft = 0;
                                break;
                            case CENTRE:
                                toLeft = (extent - target) / 2;
                                break;
                            case RIGHT:
                                toLeft = extent - target;
                                break;
                            default:
                                Failures.noWhenBranch();
                                return;
                        }
                        float toX = toLeft;
                        capsule.animateRect(new RectF(toX, 0.0F, target + toX, bottom), 240L, ViewAnimationUtil.EMPHASIZED_DECELERATE,
                                animated, null, new MorphEndAction(capsule, 1));
                    }
                }
                // An open card resizes to its content unless a card animation is running.
                if (capsule.displayMode == CapsuleDisplayMode.CARD && capsule.cardAnimator == null) {
                    capsule.resizeCard(animated);
                }
                // updateCard runs after the capsule is updated. Its result decides below whether a
                // full visibility pass is needed.
                boolean cardChanged = updateCard();
                PhoneOverlayPanel panel = this.card;
                // The screen panel mirrors the model: title, timer, controls, glyph, shimmer
                // flags, badge and footer. The title fades and rises 5dp over 70 ms only after the
                // panel has shown a model and with animations on.
                if (panel != null) {
                    OverlayTheme panelTheme = panel.theme;
                    IconBadgeView badge = panel.iconBadge;
                    GlyphButton panelPause = panel.pauseButton;
                    boolean modelStopped = model.stopped;
                    String modelSubtitle = model.subtitle;
                    StatusLook modelLook = model.look;
                    String modelTitle = model.title;
                    boolean modelPaused = model.paused;
                    StatusModel panelPrevious = panel.lastState;
                    panel.lastState = model;
                    TextView panelTitle = panel.titleView;
                    CharSequence panelText = panelTitle.getText();
                    String panelShown;
                    if (panelText != null) {
                        panelShown = panelText.toString();
                    } else {
                        panelShown = null;
                    }
                    if (!Checks.areEqual(panelShown, modelTitle)) {
                        panelTitle.animate().cancel();
                        if (panelPrevious != null) {
                            if (ValueAnimator.areAnimatorsEnabled()) {
                                float shift = DensityUtils.dpToPxF(panel.context, 5.0F);
                                panelTitle.animate().alpha(0.0F).translationY(-shift).setDuration(70L)
                                        .withEndAction(new TitleSwapAction(panel, model, shift, 1)).start();
                            } else {
                                panelTitle.setText(modelTitle);
                            }
                        } else {
                            panelTitle.setText(modelTitle);
                        }
                    }
                    panelTitle.setContentDescription(CollectionUtils.joinToString(
                            ArrayOps.listOfNotNull(new String[]{modelTitle, modelSubtitle}), ". ", null, null, null, 62));
                    panel.subtitle = modelSubtitle;
                    panel.startedAt = model.startedAt;
                    panel.refreshElapsed();
                    int panelControls;
                    if (modelStopped) {
                        panelControls = 8;
                    } else {
                        panelControls = 0;
                    }
                    // Controls hide when stopped. The glyph animates only after the panel has
                    // shown a model before.
                    panelPause.setVisibility(panelControls);
                    panel.pauseDivider.setVisibility(panelControls);
                    panelPause.setGlyph(modelPaused ? IconGlyph.PLAY : IconGlyph.PAUSE, panelPrevious != null);
                    panelPause.setDisc(modelPaused ? panelTheme.pausedDisc : 486539263);
                    panelPause.setInk(modelPaused ? panelTheme.pausedInk : -723464);
                    PanelStrings panelStrings = panel.strings;
                    panelPause.setContentDescription(modelPaused ? (String) panelStrings.resumeLabel : (String) panelStrings.pauseLabel);
                    ShimmerController cardBeam = panel.beamCard.getBeam();
                    StatusLook runningLook = StatusLook.RUNNING;
                    boolean cardRunning = modelLook == runningLook;
                    if (cardBeam.reduceMotion != cardRunning) {
                        cardBeam.reduceMotion = cardRunning;
                        cardBeam.updateAnimations();
                    }
                    ShimmerController badgeBeam = badge.getBeam();
                    boolean badgeRunning = modelLook == runningLook;
                    if (badgeBeam.reduceMotion != badgeRunning) {
                        badgeBeam.reduceMotion = badgeRunning;
                        badgeBeam.updateAnimations();
                    }
                    badge.setLook(modelLook);
                    badge.setIcon(model.icon);
                    panel.footer.setVisibility(modelStopped ? View.GONE : View.VISIBLE);
                }
                // clearRunnable is re-posted one millisecond after a pending shrink's 1.2 s hold
                // ends, so the shrink is applied even if no new status arrives. A clock started at
                // 10,000 posts it at 11,201.
                mainHandler.removeCallbacks(clearRunnable);
                Long pendingSince = (Long) capsule.widthTracker.since;
                Long deadline;
                if (pendingSince != null) {
                    deadline = pendingSince.longValue() + 1200L;
                } else {
                    deadline = null;
                }
                if (deadline != null) {
                    long deadlineMillis = deadline.longValue();
                    mainHandler.postAtTime(clearRunnable, deadlineMillis + 1L);
                }
                FloatingBallController ball = pill;
                if (ball != null) {
                    // The ball face gets a description for the look, a warning mark when warnings
                    // exist and the task has not stopped, and a stop label only while not stopped.
                    // Each drawn property invalidates only when it changes.
                    boolean showWarning = true;
                    int descriptionId;
                    switch (look) {
                        case STOPPED:
                            descriptionId = 2131624096;
                            break;
                        case WAITING:
                            descriptionId = 2131624097;
                            break;
                        case PAUSED:
                            descriptionId = 2131624094;
                            break;
                        case RUNNING:
                            descriptionId = 2131624095;
                            break;
                        default:
                            Failures.noWhenBranch();
                            return;
                    }
                    Object[] descriptionArgs = new Object[0];
                    String description = LocaleUtils.getFormattedString(this.service, descriptionId, Arrays.copyOf(descriptionArgs, 0));
                    if (!info.hasWarnings() || this.stopped) {
                        showWarning = false;
                    }
                    String stopLabel;
                    if (this.stopped) {
                        stopLabel = null;
                    } else {
                        Object[] args = new Object[0];
                        stopLabel = LocaleUtils.getFormattedString(this.service, 2131624146, Arrays.copyOf(args, 0));
                    }
                    BallFace face = ball.face;
                    if (face.icon != icon) {
                        face.icon = icon;
                        face.invalidate();
                    }
                    if (face.look != look) {
                        face.look = look;
                        face.syncColors();
                        face.invalidate();
                    }
                    if (face.showWarning != showWarning) {
                        face.showWarning = showWarning;
                        face.invalidate();
                    }
                    face.setContentDescription(description);
                    face.stopLabel = stopLabel;
                }
                // A panel added or removed needs a full visibility pass; otherwise only the
                // preview subscription and the rim are refreshed.
                if (cardChanged) {
                    refreshVisibility();
                } else {
                    updatePreviewConsumer();
                    updateEdgeRim();
                }
            }
        }
    }

    /**
     * Handoff wait without a restricted category.
     */
    @Override
    public final PollOutcome requestHandoff(long timeoutMs, String title) {
        return awaitHandoff(title, timeoutMs, null);
    }

    public final SafeArea safeArea() {
        // Screen size and bar insets in pixels. From R they come from the current window metrics,
        // with insets that ignore visibility.
        int sdk = Build.VERSION.SDK_INT;
        WindowManager manager = windowManager;
        if (sdk >= Build.VERSION_CODES.R) {
            WindowMetrics currentWindowMetrics = manager.getCurrentWindowMetrics();
            Insets insets = currentWindowMetrics.getWindowInsets()
                    .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars() | WindowInsets.Type.displayCutout());
            return new SafeArea(currentWindowMetrics.getBounds().width(), currentWindowMetrics.getBounds().height(),
                    insets.left, insets.top, insets.right, insets.bottom);
        }
        DisplayMetrics metrics = new DisplayMetrics();
        Display defaultDisplay = manager.getDefaultDisplay();
        defaultDisplay.getRealMetrics(metrics);
        // Before R, the bar heights come from system dimensions, 0 when a resource is missing.
        Resources system = Resources.getSystem();
        int statusId = system.getIdentifier("status_bar_height", "dimen", "android");
        Number statusRes = statusId;
        Number navigationRes = null;
        if (statusId == 0) {
            statusRes = null;
        }
        int none = 0;
        int statusBarHeight;
        if (statusRes != null) {
            statusBarHeight = system.getDimensionPixelSize(statusRes.intValue());
        } else {
            statusBarHeight = 0;
        }
        int navigationId = system.getIdentifier("navigation_bar_height", "dimen", "android");
        Number navigationCandidate = navigationId;
        if (navigationId != 0) {
            navigationRes = navigationCandidate;
        }
        int navigationBarHeight = navigationRes != null ? system.getDimensionPixelSize(navigationRes.intValue()) : none;
        int rotation = defaultDisplay.getRotation();
        int widthPixels = metrics.widthPixels;
        // In landscape the navigation bar moves to the side.
        if (rotation != 1) {
            int heightPixels = metrics.heightPixels;
            // Rotation 1 (ROTATION_90) puts the navigation bar on the right and 3 (ROTATION_270)
            // on the left; other rotations keep it at the bottom. The status bar stays on top in
            // every case.
            if (rotation != 3) {
                return new SafeArea(widthPixels, heightPixels, 0, statusBarHeight, 0, navigationBarHeight);
            }
            return new SafeArea(widthPixels, heightPixels, navigationBarHeight, statusBarHeight, 0, 0);
        }
        return new SafeArea(widthPixels, metrics.heightPixels, 0, statusBarHeight, navigationBarHeight, 0);
    }

    @Override
    public final PollOutcome awaitHandoff(String title, long timeoutMs, RestrictedCategory action) {
        ResourceLoader override = LocaleHolder.override;
        if (override != null) {
            return override.awaitHandoff(title, timeoutMs, action);
        }
        if (Checks.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            return PollOutcome.STOP;
        }
        // The timeout is clamped to 5 s..600 s: 1,000 ms becomes 5,000 and 900,000 becomes
        // 600,000.
        long timeout = Ranges.clampLong(timeoutMs, 5000L, 600000L);
        OnceResult result = new OnceResult();
        // The card must appear within 1.5 s. Otherwise the wait is completed with STOP, cleanup
        // kind 0 is posted and the fallback is asked, with STOP as the last answer.
        if (!Checks.areEqual(runOnMain(1500L, new TaskDispatchLambda(this, title, timeout, result, action)), Boolean.TRUE)) {
            PollOutcome stop = PollOutcome.STOP;
            result.setResult(stop);
            mainHandler.post(new PendingResultTask(0, result, this));
            ResourceLoader fallback = LocaleHolder.fallback;
            if (fallback != null) {
                PollOutcome outcome = fallback.awaitHandoff(title, timeout, action);
                if (outcome != null) {
                    return outcome;
                }
            }
            return stop;
        }
        // The wait allows the clamped timeout plus 1.5 s. A null result offers TIMEOUT and an
        // interrupt offers STOP, each read back in case another completion won, and cleanup kind 1
        // follows.
        long wait = timeout + 1500L;
        PollOutcome outcome;
        try {
            result.latch.await(wait, TimeUnit.MILLISECONDS);
            outcome = (PollOutcome) result.result;
            if (outcome == null) {
                result.setResult(PollOutcome.TIMEOUT);
                outcome = (PollOutcome) result.result;
            }
        } catch (InterruptedException e) {
            result.setResult(PollOutcome.STOP);
            Thread.currentThread().interrupt();
            outcome = (PollOutcome) result.result;
        }
        mainHandler.post(new PendingResultTask(1, result, this));
        return outcome;
    }

    /** Re-arm the runnable for the earliest pending state-machine deadline. */
    public final void scheduleTimers() {
        // The preview subscription is reconciled first, then any armed runnable is removed. Unless
        // a hide is pending or a saved position is set, the earliest of the three deadlines is
        // posted. They are uptime values, matching postAtTime's clock; with deadlines 5,000 and
        // 3,000 the runnable fires at uptime 3,000.
        updatePreviewConsumer();
        mainHandler.removeCallbacks(hideRunnable);
        if (!hidePending && savedPosition == null) {
            Long[] deadlines = new Long[3];
            OverlayStateMachine machine = stateMachine;
            deadlines[0] = machine.shortTimeoutAt;
            deadlines[1] = machine.mediumTimeoutAt;
            deadlines[2] = machine.longTimeoutAt;
            Long next = (Long) CollectionUtils.minOrNull(ArrayOps.listOfNotNull(deadlines));
            if (next != null) {
                long nextMillis = next;
                mainHandler.postAtTime(hideRunnable, nextMillis);
            }
        }
    }

    public final void setCurrentPackage(String currentPackage) {
        this.currentPackage = currentPackage;
    }

    /**
     * Returns false instead of throwing when addView fails, after logging the error.
     */
    public final boolean addViewSafely(View view, WindowManager.LayoutParams params) {
        try {
            windowManager.addView(view, params);
            return true;
        } catch (Exception e) {
            Log.w(TAG, "overlay addView failed", e);
            return false;
        }
    }

    public final void setDarkModeOverride(Boolean darkModeOverride) {
        this.darkModeOverride = darkModeOverride;
    }

    /** The accessibility probe's freeze flag and unlock override, kept for its reports. */
    public volatile boolean frozen;
    public volatile AppConfig unlocks;
    /** The decision of the last confirm card, as the probe reports it. */
    public volatile PermissionDecision guardVerdict;

    public final void setFrozen(boolean frozen) {
        this.frozen = frozen;
    }

    public final boolean isFrozen() {
        return frozen;
    }

    public final void setUnlocks(AppConfig unlocks) {
        this.unlocks = unlocks;
    }

    public final AppConfig getUnlocks() {
        return unlocks;
    }

    /** The title shown while the task runs (null: the default); the status is redrawn on the main thread. */
    public final void setStatusText(String text) {
        // dismissAll resets this override to null.
        this.statusTextOverride = text;
        mainHandler.post(new StatusBarTask(this, 8));
    }

    /** Moves the overlay to a form: "card" opens the card, "ball" folds into the ball, else the capsule. */
    public final void setForm(String form) {
        mainHandler.post(() -> {
            // card: unfold if folded, then open the card if the machine is not already in card
            // shape. ball: fold only when not folded and the machine accepts the move. Any other
            // value returns to the capsule by unfolding or collapsing the card.
            switch (form) {
                case "card":
                    if (inCardMode) {
                        onBallTapped();
                    }
                    if (!stateMachine.isCard()) {
                        onCapsuleTapped();
                    }
                    break;
                case "ball":
                    if (!inCardMode && stateMachine.tryMoveToBall(SystemClock.uptimeMillis())) {
                        showCapsule(ValueAnimator.areAnimatorsEnabled());
                    }
                    break;
                default:
                    if (inCardMode) {
                        onBallTapped();
                    } else if (stateMachine.isCard()) {
                        onCapsuleTapped();
                    }
                    break;
            }
        });
    }

    /** Presses one of the overlay's buttons on the main thread: pause, stop, back, capsule or ball. */
    public final void press(String key) {
        // Each known key posts its handler to the main thread and returns; an unknown key throws
        // on the calling thread.
        switch (key) {
            case "pause":
                mainHandler.post(this::togglePause);
                break;
            case "stop":
                mainHandler.post(this::stopFromPill);
                break;
            case "back":
                mainHandler.post(() -> backToApp(this));
                break;
            case "capsule":
                mainHandler.post(this::onCapsuleTapped);
                break;
            case "ball":
                mainHandler.post(this::onBallTapped);
                break;
            default:
                throw new IllegalArgumentException("unknown key " + key);
        }
    }

    public final void announce(String text) {
        // The announcement goes through the panel root if a panel is up, else through the ball
        // while folded, else through the capsule root, and only while accessibility is enabled.
        PhoneOverlayPanel panel = this.card;
        View view;
        if (panel == null || (view = panel.root) == null) {
            if (inCardMode) {
                FloatingBallController ball = pill;
                if (ball != null) {
                    view = ball.view;
                } else {
                    view = null;
                }
            } else {
                CapsuleOverlay capsule = this.capsule;
                if (capsule != null) {
                    view = capsule.rootLayout;
                } else {
                    view = null;
                }
            }
        }
        if (accessibilityManager.isEnabled() && view != null) {
            view.announceForAccessibility(text);
        }
    }

    public final void setHidePending(boolean hidePending) {
        this.hidePending = hidePending;
    }

    /** Push or pop one hide request; returns whether any overlay window is up while hidden. */
    public final boolean toggleHidden(boolean hide) {
        // Hide requests nest: each hide adds one and each release subtracts one, never going below
        // zero. Visibility is touched only when counter.isHidden() changes, so requests that leave
        // it unchanged cost nothing.
        HideCounter counter = visibilityCounter;
        boolean wasHidden = counter.isHidden();
        int count = counter.count;
        if (hide) {
            count++;
            counter.count = count;
        } else if (count > 0) {
            count--;
            counter.count = count;
        }
        boolean nowHidden = counter.isHidden();
        EdgeRimController rim = edgeRim;
        // On a change, the capsule and ball are re-evaluated and the cards get INVISIBLE (4) or
        // VISIBLE (0), as does the panel. The rim passes touches while hidden or in passthrough.
        if (wasHidden != nowHidden) {
            int visibility;
            if (counter.isHidden()) {
                visibility = 4;
            } else {
                visibility = 0;
            }
            refreshVisibility();
            AppDispatcher confirm = this.confirmOverlay;
            if (confirm != null) {
                ((FrameLayout) confirm.primaryValue).setVisibility(visibility);
            }
            AppDispatcher handoff = handoffOverlay;
            if (handoff != null) {
                ((FrameLayout) handoff.primaryValue).setVisibility(visibility);
            }
            PhoneOverlayPanel panel = this.card;
            if (panel != null) {
                panel.root.setVisibility(!counter.isHidden() ? View.VISIBLE : View.INVISIBLE);
            }
            rim.setTouchPassthrough(counter.isHidden() || hidden);
        }
        // Returns true only for a hide request while a capsule, card, panel or attached rim
        // exists, whether or not the hidden state changed.
        return hide && (capsule != null || this.confirmOverlay != null || handoffOverlay != null || this.card != null
                || ((EdgeRimView) rim.view).isAttachedToWindow());
    }

    public final void setThemeState(TaskInfo themeState) {
        this.themeState = themeState;
    }

    /** Dims the ball or the capsule to the idle opacity while idle. */
    public final void updateHidden(boolean animate) {
        // The machine's idle flag decides the opacity: idleOpacity while idle, else 1. Dimming
        // takes 400 ms and undimming 120 ms.
        OverlayStateMachine machine = stateMachine;
        boolean idle = machine.paused;
        float full = 1.0F;
        float opacity;
        if (idle) {
            opacity = idleOpacity;
        } else {
            opacity = 1.0F;
        }
        long slow = 400L;
        long duration;
        if (opacity < 1.0F) {
            duration = 400L;
        } else {
            duration = 120L;
        }
        FloatingBallController ball = pill;
        if (ball != null) {
            // Only the current shape dims: the ball in ball shape, the capsule's card view
            // otherwise.
            float target = machine.isBall() ? opacity : 1.0F;
            ViewAnimationUtil.animateAlpha(ball.view, target, animate, duration);
        }
        CapsuleOverlay capsule = this.capsule;
        if (capsule != null) {
            float target = !machine.isBall() ? opacity : full;
            ViewAnimationUtil.animateAlpha(capsule.cardView, target, animate, duration);
        }
        FloatingBallController currentBall = pill;
        if (currentBall != null) {
            // When the ball's dimmed flag changes while folded and not mid-transition, the ball
            // moves to its default spot: over 200 ms when brightening, 400 ms when dimming. A held
            // ball is not moved when dimming.
            boolean dimmed = machine.isBall() && machine.paused;
            if (currentBall.dimmed != dimmed) {
                currentBall.dimmed = dimmed;
                if (inCardMode && !transitioning && (!dimmed || !currentBall.held)) {
                    FloatingBallController.animateToDefault(currentBall, currentBall.position(), animate,
                            !dimmed ? 200L : slow, 8);
                }
            }
        }
    }

    public final void setPassthrough(boolean enabled) {
        // Turning passthrough off is only posted (StatusBarTask kind 6) and does not wait. Turning
        // it on runs directly on the main thread. From another thread the caller waits up to 500
        // ms for the change, then sleeps only if flags actually changed.
        if (!enabled) {
            StatusBarTask task = new StatusBarTask(this, 6);
            mainHandler.post(task);
            return;
        }
        if (Checks.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            applyPassthrough(enabled);
            return;
        }
        if (Checks.areEqual(runOnMain(500L, new PassthroughAction(this, enabled, 2)), Boolean.TRUE)) {
            // Give the window manager a moment to apply the new flags.
            SystemClock.sleep(80L);
        }
    }

    public final boolean applyPassthrough(boolean enabled) {
        // Returns false without work when the state already matches. Otherwise each window from
        // overlayWindows gets FLAG_NOT_TOUCHABLE added or removed and its layout updated. It
        // returns true if any window was updated or the rim is attached.
        boolean current = hidden;
        if (current == enabled) {
            return false;
        }
        hidden = enabled;
        ArrayList windows = (ArrayList) overlayWindows();
        int size = windows.size();
        boolean updated = false;
        int i = 0;
        while (i < size) {
            Object item = windows.get(i);
            i++;
            ObjectPair window = (ObjectPair) item;
            View view = (View) window.first;
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.second;
            params.flags = enabled ? params.flags | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE : params.flags & ~WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            updateViewLayout(view, params);
            updated = true;
        }
        EdgeRimController rim = edgeRim;
        if (((EdgeRimView) rim.view).isAttachedToWindow()) {
            rim.setTouchPassthrough(visibilityCounter.isHidden() || enabled);
            return true;
        }
        return updated;
    }

    public final void setStopped(boolean stopped) {
        // Stopping adds the STOPPED hold and un-stopping releases it; both paths reschedule
        // timers.
        this.stopped = stopped;
        if (stopped) {
            updateState(HandoffState.STOPPED);
            return;
        }
        releaseState(HandoffState.STOPPED);
    }

    public final void repositionCapsule() {
        // Nothing moves while a saved position is set. Otherwise the capsule goes to its computed
        // spot, animating over 240 ms when shown and with animations on, else jumping; no update
        // is made when it is already there.
        CapsuleOverlay capsule = this.capsule;
        if (capsule != null) {
            View root = capsule.rootLayout;
            if (savedPosition == null) {
                int targetY = capsuleY(capsule, safeArea());
                int targetX = capsuleX(capsule);
                ValueAnimator animator = positionAnimator;
                if (animator != null) {
                    animator.cancel();
                }
                positionAnimator = null;
                if (targetX != capsule.getParams().x || targetY != capsule.getParams().y) {
                    if (ValueAnimator.areAnimatorsEnabled() && root.isShown()) {
                        int fromX = capsule.getParams().x;
                        int fromY = capsule.getParams().y;
                        ValueAnimator move = ValueAnimator.ofFloat(0.0F, 1.0F);
                        move.setDuration(240L);
                        move.setInterpolator(ViewAnimationUtil.EMPHASIZED_DECELERATE);
                        move.addUpdateListener(new CapsuleMoveListener(capsule, fromX, targetX, fromY, targetY, this));
                        move.start();
                        positionAnimator = move;
                    } else {
                        capsule.getParams().x = targetX;
                        capsule.getParams().y = targetY;
                        updateViewLayout(root, capsule.getParams());
                    }
                }
                // The folded ball is also sent back to its default spot, unless a transition is
                // running or the ball is held.
                FloatingBallController ball = pill;
                if (ball != null && inCardMode && !transitioning && !ball.held) {
                    PointPosition position = ball.position();
                    FloatingBallController.animateToDefault(ball, position, ValueAnimator.areAnimatorsEnabled(), 0L, 12);
                }
            }
        }
    }

    /** Ball position that lines up with [offset] inside the capsule window. */
    public final PointPosition ballPositionFor(CapsuleOverlay capsule, FloatingBallController ball, ObjectPair offset) {
        // Converts an offset inside the capsule window into a ball position. A top-gravity window
        // (atBottom true) uses params.y as its top; a bottom-gravity one uses height - y - window
        // height. With x 100, gap 8, offset x 226 and radius 24, the ball x is 310.
        SafeArea area = safeArea();
        int x = capsule.getParams().x;
        int top = capsule.atBottom ? capsule.getParams().y : area.height - capsule.getParams().y - capsule.getParams().height;
        int insetX = capsule.gap;
        int insetTop = capsule.smallGap;
        int offsetX = ((Number) offset.first).intValue();
        int offsetY = ((Number) offset.second).intValue();
        int radius = ball.radius;
        return new PointPosition(x + insetX + offsetX - radius, top + insetTop + offsetY - radius);
    }

    /** Centre y of the capsule for the saved anchor, kept clear of the bars and [limitTop]. */
    public final int computeCapsuleY(SafeArea area, Integer limitTop, int reserved) {
        // With fraction 0.5, top 80 and a bottom edge at 2352, the centre is 80 + round(2272 *
        // 0.5) = 1216.
        PhoneA11yService context = this.service;
        int ballSize = DensityUtils.dpToPx(context, 48);
        int margin = DensityUtils.dpToPx(context, 12);
        float fraction = capsuleAnchor.fraction;
        int top = area.top;
        int bottom = area.height - area.bottom;
        int centre = MathKt.roundToInt((bottom - top) * fraction) + top;
        // A positive reserved value moves the centre down so reserved pixels fit above it.
        // capsuleY passes the card's extra height here for a bottom-gravity capsule.
        int minCentre = reserved > 0 ? Math.max(centre, top + margin + reserved - ballSize / 2) : centre;
        int limit = Math.min(bottom, limitTop != null ? limitTop.intValue() : bottom) - margin;
        int half = ballSize / 2;
        // The centre is clamped to at least top + margin + half the 48dp ball and at most the
        // limit less margin and half a ball; the limit wins over reserved. At density 3 (ball 144,
        // margin 36) with a keyboard top of 1100, the limit is 1064 and the centre at most 992.
        return Math.max(top + margin + half, Math.min(minCentre, limit - half));
    }

    public final void showOverlay() {
        // Creates the capsule on the first call. With a capsule already up, it only redraws the
        // status with animation.
        if (capsule == null) {
            cachedDarkMode = isDarkTheme();
            imeTop = findWindowTop();
            OverlayTheme theme = buildTheme();
            Object[] firstArgs = Arrays.copyOf(new Object[0], 0);
            PhoneA11yService context = this.service;
            CapsuleStrings strings = new CapsuleStrings(
                    LocaleUtils.getFormattedString(context, 2131624108, firstArgs),
                    LocaleUtils.getFormattedString(context, 2131624106, Arrays.copyOf(new Object[0], 0)),
                    LocaleUtils.getFormattedString(context, 2131624100, Arrays.copyOf(new Object[0], 0)),
                    LocaleUtils.getFormattedString(context, 2131624124, Arrays.copyOf(new Object[0], 0)),
                    LocaleUtils.getFormattedString(context, 2131624136, Arrays.copyOf(new Object[0], 0)),
                    LocaleUtils.getFormattedString(context, 2131624146, Arrays.copyOf(new Object[0], 0)),
                    LocaleUtils.getFormattedString(context, 2131624093, Arrays.copyOf(new Object[0], 0)),
                    LocaleUtils.getFormattedString(context, 2131624147, Arrays.copyOf(new Object[0], 0)),
                    LocaleUtils.getFormattedString(context, 2131624141, Arrays.copyOf(new Object[0], 0)),
                    LocaleUtils.getFormattedString(context, 2131624140, Arrays.copyOf(new Object[0], 0)),
                    LocaleUtils.getFormattedString(context, 2131624157, Arrays.copyOf(new Object[0], 0)),
                    LocaleUtils.getFormattedString(context, 2131624158, Arrays.copyOf(new Object[0], 0)),
                    LocaleUtils.getFormattedString(context, 2131624109, Arrays.copyOf(new Object[0], 0)),
                    LocaleUtils.getFormattedString(context, 2131624116, Arrays.copyOf(new Object[0], 0)),
                    LocaleUtils.getFormattedString(context, 2131624118, Arrays.copyOf(new Object[0], 0)),
                    LocaleUtils.getFormattedString(context, 2131624120, Arrays.copyOf(new Object[0], 0)),
                    LocaleUtils.getFormattedString(context, 2131624119, Arrays.copyOf(new Object[0], 0)),
                    LocaleUtils.getFormattedString(context, 2131624121, Arrays.copyOf(new Object[0], 0)),
                    LocaleUtils.getFormattedString(context, 2131624150, Arrays.copyOf(new Object[0], 0)));
            // The close action needs the capsule before its constructor returns, so it gets a
            // reference cell that is filled right afterwards.
            Ref.ObjectRef capsuleRef = new Ref.ObjectRef();
            InputSubmitter listener = new InputSubmitter(this);
            CapsuleWindowAction onClose = new CapsuleWindowAction(capsuleRef, this, 15);
            CapsuleOverlay created = new CapsuleOverlay(context, theme, strings, listener, onClose);
            capsuleRef.element = created;
            CapsuleAttachListener attachListener = new CapsuleAttachListener(this, capsuleRef, 0);
            created.rootLayout.addOnAttachStateChangeListener(attachListener);
            CapsuleOverlay overlay = (CapsuleOverlay) capsuleRef.element;
            WindowManager.LayoutParams params = buildOverlayParams(false);
            // FLAG_LAYOUT_NO_LIMITS lets the window be placed
            // past the screen edges.
            params.gravity = Gravity.BOTTOM | Gravity.LEFT;
            params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            // Params are set, the anchor applied and the layout computed before addView, so the
            // first frame is already placed.
            overlay.windowParams = params;
            overlay.setAnchor(capsuleAnchor.anchor);
            relayoutCapsule(overlay);
            A11yTouchLayout root = overlay.rootLayout;
            String title = LocaleUtils.getFormattedString(context, 2131624161, Arrays.copyOf(new Object[0], 0));
            boolean dark = isDarkTheme();
            int accent = ColorResources.accentColor(context);
            boolean rimHidden = visibilityCounter.isHidden() || hidden;
            EdgeRimController rim = edgeRim;
            WindowManager.LayoutParams rimParams = (WindowManager.LayoutParams) rim.params;
            EdgeRimView rimView = (EdgeRimView) rim.view;
            // The rim redraws only when its colours are stale: first use, or a change in dark mode
            // or accent. rebuild runs only once the rim has a size.
            if (!rimView.initialized || dark != rimView.dark || accent != rimView.accent) {
                rimView.initialized = true;
                rimView.dark = dark;
                rimView.accent = accent;
                if (rimView.getWidth() > 0) {
                    rimView.rebuild(rimView.getWidth(), rimView.getHeight());
                }
                rimView.invalidate();
            }
            // An unattached rim is reset to fresh state for the current animator setting, not
            // suppressed, with no glow. It starts INVISIBLE while hidden or in passthrough, and an
            // addView failure is only logged.
            if (!rimView.isAttachedToWindow()) {
                boolean animatorsEnabled = ValueAnimator.areAnimatorsEnabled();
                rim.state = new EdgeRimState(animatorsEnabled);
                if (animatorsEnabled != rimView.animated) {
                    rimView.animated = animatorsEnabled;
                    if (rimView.getWidth() > 0) {
                        rimView.rebuild(rimView.getWidth(), rimView.getHeight());
                    }
                }
                rim.suppressed = false;
                rimView.setGlow(0.0F, 0.0F, 0.0);
                rimView.setVisibility(rimHidden ? View.INVISIBLE : View.VISIBLE);
                rimParams.setTitle(title);
                rim.applyState();
                try {
                    ((WindowManager) rim.windowManager).addView(rimView, rimParams);
                } catch (Exception e) {
                    Log.w(TAG, "edge rim addView failed", e);
                }
            }
            // If the capsule window cannot be added, the rim is removed again and capsule stays
            // null.
            if (!addViewSafely(root, overlay.getParams())) {
                rim.dismiss(false);
                return;
            }
            capsule = overlay;
            inCardMode = false;
            long uptimeMillis = SystemClock.uptimeMillis();
            OverlayStateMachine machine = stateMachine;
            // An inactive machine starts in capsule shape, not idle, with its timeout scheduled.
            if (!machine.active) {
                machine.active = true;
                machine.mode = ShapeKind.CAPSULE;
                machine.dragging = false;
                machine.paused = false;
                machine.scheduleTimeout(uptimeMillis);
            }
            // Visibility, a first unanimated status, the entry animation and the timers follow, in
            // that order.
            refreshVisibility();
            refreshStatus(false);
            animateIn(root);
            scheduleTimers();
            return;
        }
        refreshStatus(true);
    }

    /** Windows other than the capsule and the ball hide while the panel or the system island is up. */
    public final void applyOverlayVisibility(FrameLayout layout) {
        // Alpha is reset to 1. While the panel or system island is up, the capsule root and the
        // ball view get GONE, and other layouts get INVISIBLE or VISIBLE by the hide counter.
        // Without them, every layout gets the hide-counter value.
        layout.setAlpha(1.0F);
        int visibility;
        if (card != null || systemIslandActive()) {
            CapsuleOverlay capsule = this.capsule;
            if (layout != (capsule != null ? capsule.rootLayout : null)) {
                FloatingBallController ball = pill;
                if (layout != (ball != null ? ball.view : null)) {
                    visibility = visibilityCounter.isHidden() ? 4 : 0;
                } else {
                    visibility = 8;
                }
            } else {
                visibility = 8;
            }
        } else {
            visibility = visibilityCounter.isHidden() ? 4 : 0;
        }
        layout.setVisibility(visibility);
    }

    public final int capsuleX(CapsuleOverlay capsule) {
        // A saved position overrides the anchor. Otherwise LEFT sits a margin past the left inset,
        // RIGHT a margin before the right inset, and CENTRE centres on the full width, ignoring
        // insets. With width 1080, capsule 300 and margin 36, that gives LEFT 36, CENTRE 390 and
        // RIGHT 744.
        PointPosition saved = savedPosition;
        int left;
        if (saved != null) {
            left = saved.x;
        } else {
            AnchorSide side = capsule.anchor;
            SafeArea area = safeArea();
            int width = capsule.getCapsuleWidth();
            int margin = DensityUtils.dpToPx(service, 12);
            int screenWidth = area.width;
            switch (side) {
                case LEFT:
                    left = area.left + margin;
                    break;
                case CENTRE:
                    left = (screenWidth - width) / 2;
                    break;
                case RIGHT:
                    left = screenWidth - area.right - margin - width;
                    break;
                default:
                    Failures.noWhenBranch();
                    return 0;
            }
        }
        // The capsule gap and the beam's x inside the window are subtracted, so the visible
        // capsule, not the window edge, lands at left.
        return left - capsule.gap - capsule.computeAnchorX();
    }

    /** Make the capsule focusable and open the keyboard on its input line. */
    public final void beginEditing() {
        CapsuleOverlay capsule = this.capsule;
        // Runs only with a capsule, not stopped, in card shape, not already editing, and with an
        // edit target, which becomes the active one.
        if (capsule != null && !stopped && stateMachine.isCard() && !editing) {
            EditorHolder holder = this.editorHolder;
            if ((holder.activeTarget = (EditRequest) holder.target) != null) {
                editing = true;
                // The EDITING hold is added before the window turns focusable.
                updateState(HandoffState.EDITING);
                // A window with FLAG_NOT_FOCUSABLE cannot receive keyboard input, so the flag is
                // cleared here; clearEditing puts it back.
                capsule.getParams().flags = capsule.getParams().flags & ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                updateViewLayout(capsule.rootLayout, capsule.getParams());
                capsule.imeShown = true;
                View input = capsule.inputField;
                input.setFocusableInTouchMode(true);
                input.requestFocus();
                // The keyboard request is posted to the input field, so it runs after the focus
                // request and the layout update.
                capsule.inputField.post(new ShowKeyboardTask(this, capsule, 0));
            }
        }
    }

    /** Window y for the capsule; also caps its height to the space left on screen. */
    public final int capsuleY(CapsuleOverlay capsule, SafeArea area) {
        // Window y for the current gravity: the distance from the top when atBottom is true, from
        // the bottom otherwise. In card shape the card content is measured so its extra height can
        // be kept on screen.
        int height = area.height;
        int top = area.top;
        PhoneA11yService context = this.service;
        int ballSize = DensityUtils.dpToPx(context, 48);
        boolean atTop = capsule.atBottom;
        BeamCardView beam = capsule.cardView;
        int cardExtra = 0;
        OverlayStateMachine machine = stateMachine;
        if (atTop) {
            Integer limit = computeTopLimit();
            if (machine.isCard()) {
                int chrome = -beam.padding;
                View content = beam.scroll;
                // Measured at exact width and unspecified
                // height, so the content's natural height is known before layout.
                content.measure(View.MeasureSpec.makeMeasureSpec(beam.cardW, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                // The extra height is the measured content height less the beam padding.
                cardExtra = content.getMeasuredHeight() + chrome;
            }
            // Top gravity: with a limit and card content, the centre is pulled up so the card ends
            // a margin above the limit. Limit 1100, margin 36, extra 600 and a half ball of 72
            // allow a centre of at most 536.
            int centre = computeCapsuleYDefault(this, area, limit, 4);
            int margin = DensityUtils.dpToPx(context, 12);
            if (limit != null && cardExtra > 0) {
                int half = ballSize / 2;
                centre = Math.max(top + margin + half, Math.min(centre, limit.intValue() - margin - cardExtra + half));
            }
            int bottomMargin = DensityUtils.dpToPx(context, 12);
            Integer topLimit = computeTopLimit();
            // The card's maximum height runs from the capsule top to a margin above the nearer of
            // the bottom bar and the limit.
            int maxBottom = Math.min(height - area.bottom, topLimit != null ? topLimit.intValue() : Integer.MAX_VALUE) - bottomMargin;
            int capsuleTop = centre - ballSize / 2;
            capsule.setMaxCardHeight(maxBottom - capsuleTop);
            return capsuleTop - capsule.smallGap;
        }
        Integer limit = computeTopLimit();
        if (machine.isCard()) {
            int chrome = -beam.padding;
            View content = beam.scroll;
            content.measure(View.MeasureSpec.makeMeasureSpec(beam.cardW, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            cardExtra = content.getMeasuredHeight() + chrome;
        }
        // Bottom gravity: the card's extra height is reserved above through computeCapsuleY, and
        // the card may reach up to a margin below the safe top.
        int centre = computeCapsuleY(area, limit, cardExtra);
        int margin = DensityUtils.dpToPx(context, 12);
        int capsuleBottom = ballSize / 2 + centre;
        capsule.setMaxCardHeight(capsuleBottom - (top + margin));
        return height - capsuleBottom - capsule.bottomPad;
    }

    public final void postTitle(String title) {
        // Runs runWithTitle with a callback that ignores the result.
        runWithTitle(title, new IgnoreResult(26));
    }

    /** Apply a hide request on the main thread and optionally collect the overlay window ids. */
    public final Set setHiddenAndCollect(boolean hide, boolean collectIds) {
        try {
            // On the main thread the request applies at once, and ids are returned only when asked
            // for, else null. Off it the work is posted, and only hide requests wait, up to 500
            // ms, sleeping 120 ms more when something changed. A release or a timeout returns
            // null.
            if (Checks.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
                toggleHidden(hide);
                if (collectIds) {
                    return overlayWindowIds();
                }
            } else {
                CountDownLatch latch = new CountDownLatch(1);
                Ref.BooleanRef changed = new Ref.BooleanRef();
                Ref.ObjectRef ids = new Ref.ObjectRef();
                HiddenUpdateTask task = new HiddenUpdateTask(changed, this, hide, collectIds, ids, latch);
                mainHandler.post(task);
                if (hide && latch.await(500L, TimeUnit.MILLISECONDS)) {
                    if (changed.element) {
                        SystemClock.sleep(120L);
                    }
                    return (Set) ids.element;
                }
            }
            return null;
        } catch (Throwable thrown) {
            // Any throwable, including the checked InterruptedException from await, is rethrown
            // unchanged without being declared.
            throw sneakyThrow(thrown);
        }
    }

    public final void stopFromPill() {
        // Mirrors togglePause: nothing happens when stopped or without an edit target. The stopper
        // gets the target's controller, task id and a fixed reason string; a refusal announces
        // failure and changes nothing.
        if (!stopped) {
            EditRequest logger = (EditRequest) editorHolder.target;
            if (logger != null) {
                if (!(Boolean) logger.stopper.invoke(logger.controller, logger.taskId,
                        "\u4f60\u5728\u60ac\u6d6e\u6761\u4e0a\u70b9\u4e86\u505c\u6b62")) {
                    Object[] args = new Object[0];
                    announce(LocaleUtils.getFormattedString(service, 2131624103, Arrays.copyOf(args, 0)));
                    return;
                }
                // After the stop: not paused, edits ended, STOPPED hold added and status redrawn.
                // A kind 1 task is posted to run after 4 s, and the stopped title is announced.
                paused = false;
                clearEditing();
                setStopped(true);
                refreshStatus(true);
                mainHandler.postDelayed(new StatusBarTask(this, 1), (long) POST_ACTION_HIDE_MS);
                Object[] args = new Object[0];
                announce(LocaleUtils.getFormattedString(service, 2131624148, Arrays.copyOf(args, 0)));
                return;
            }
        }
    }

    public final void stopPreview() {
        // Unsubscribes from background frames, bumps the loader's generation id, drops its pending
        // item and shuts its executor down, so new tasks are rejected while submitted ones still
        // run. The tracking fields are then cleared, so the next updatePreviewConsumer subscribes
        // afresh.
        PhoneControl control = PhoneControl.instance;
        if (control != null) {
            BackgroundPreview preview = control.backgroundPreview;
            if (preview != null) {
                preview.removeConsumer(previewConsumer);
            }
        }
        PreviewLoader loader = this.previewLoader;
        PreviewGeneration generation = (PreviewGeneration) loader.generation;
        generation.id += 1L;
        generation.pending = null;
        ExecutorService executor = (ExecutorService) loader.executor;
        if (executor != null) {
            executor.shutdown();
        }
        loader.executor = null;
        previewOwner = null;
        previewKey = null;
        previewActive = false;
    }

    public final void stylePanelButton(TextView button, int bg, int fg, OverlayTheme theme) {
        // Unlike createButton, the rounded shape is the ripple's content layer filled with bg, so
        // the button has a visible background. With no mask, the ripple is bounded by that
        // content.
        button.setTextSize(15.0F);
        button.setTextColor(fg);
        button.setTypeface(Typeface.DEFAULT_BOLD);
        PhoneA11yService context = this.service;
        button.setPadding(DensityUtils.dpToPx(context, 18), 0, DensityUtils.dpToPx(context, 18), 0);
        ColorStateList ripple = ColorStateList.valueOf(theme.rippleColor);
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(DensityUtils.dpToPx(context, 14));
        shape.setColor(bg);
        button.setBackground(new RippleDrawable(ripple, shape, null));
    }

    public final void postAction(Function1 action) {
        // Posts action to the main thread wrapped in AnnouncementTask.
        AnnouncementTask task = new AnnouncementTask(this, action, 28);
        mainHandler.post(task);
    }

    /** A 1x1 window that keeps the overlay stack alive while the system island is in use. */
    public final void updateAnchorView() {
        // Acts only when wanted and present disagree. Not wanted removes the window; wanted adds a
        // new 1x1 view. An addView failure leaves anchorView null, so the next call tries again.
        boolean isDestroyed = this.destroyed;
        boolean wanted = !isDestroyed && capsule != null && systemIslandActive();
        View view = anchorView;
        if (wanted != (view != null)) {
            if (!wanted) {
                if (view != null) {
                    removeViewSafely(view);
                }
                anchorView = null;
                return;
            }
            View anchor = new View(service);
            // The 1x1 window takes no input.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(1, 1, WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, PixelFormat.TRANSLUCENT);
            // The anchor takes no focus or touches but keeps the screen on while attached, at the
            // top-left corner.
            params.gravity = Gravity.TOP | Gravity.START;
            Object[] args = new Object[0];
            params.setTitle(LocaleUtils.getFormattedString(service, 2131624161, Arrays.copyOf(args, 0)));
            if (addViewSafely(anchor, params)) {
                anchorView = anchor;
            }
        }
    }

    public final void updateEdgeRim() {
        // The rim is active with the glow preference on, a capsule, no stop, no handoff card and
        // no preview target. Only an attached rim is driven, and touch passthrough is set either
        // way.
        EdgeRimController rim = edgeRim;
        boolean glow = edgeGlow;
        boolean active = glow && capsule != null && !stopped && handoffOverlay == null && !hasPreviewTarget();
        boolean isPaused = this.paused;
        if (((EdgeRimView) rim.view).isAttachedToWindow()) {
            // An active rim is un-suppressed; an inactive one keeps its suppressed flag as it was.
            if (active) {
                rim.suppressed = false;
            }
            long uptimeMillis = SystemClock.uptimeMillis();
            ((EdgeRimState) rim.state).update(uptimeMillis, active);
            EdgeRimState state = (EdgeRimState) rim.state;
            float target = isPaused ? 1.0F : 0.0F;
            FadeValue fade = state.pauseFade;
            // A new pause fade starts only when its target changes, from the value reached so far,
            // over 500 ms, or at once with animations off. Repeated calls leave a running fade
            // alone.
            if (fade.target != target) {
                state.pauseFade = new FadeValue(fade.valueAt(uptimeMillis), target, uptimeMillis, state.animated ? 500L : 0L);
            }
            rim.render();
        }
        edgeRim.setTouchPassthrough(visibilityCounter.isHidden() || hidden);
    }

    public final void postText(String text) {
        // Posts text to the main thread wrapped in PostTextTask.
        PostTextTask task = new PostTextTask(text, this, 0);
        mainHandler.post(task);
    }

    /** Flip the capsule between top and bottom gravity depending on which half its centre is in. */
    public final void updateCapsuleGravity(CapsuleOverlay capsule, SafeArea area) {
        // Runs only in capsule mode with no card animation, so an open or morphing card never
        // changes gravity. atTop tests the centre against the middle of the safe band: top 80 and
        // a bottom edge at 2352 give span 2432, so a centre of 1000 is in the top half.
        ValueAnimator morph = capsule.cardAnimator;
        BeamCardView beam = capsule.cardView;
        if (morph == null && capsule.displayMode == CapsuleDisplayMode.CAPSULE) {
            int centre = computeCapsuleYDefault(this, area, null, 6);
            int height = area.height;
            int top = area.top;
            int span = height - area.bottom + top;
            int capsuleHeight = 0;
            boolean atTop = centre * 2 < span;
            int gravity;
            if (atTop) {
                gravity = Gravity.TOP;
            } else {
                gravity = Gravity.BOTTOM;
            }
            int currentGravity = capsule.getParams().gravity & Gravity.VERTICAL_GRAVITY_MASK;
            // On a change, the window's top edge is found from the current gravity and converted
            // back for the new gravity, so the window stays in place. A negative params.height
            // (MATCH_PARENT or WRAP_CONTENT) counts as 0.
            if (capsule.atBottom != atTop || currentGravity != gravity) {
                int paramsHeight = capsule.getParams().height;
                if (paramsHeight >= 0) {
                    capsuleHeight = paramsHeight;
                }
                int y;
                if (currentGravity == Gravity.TOP) {
                    y = capsule.getParams().y;
                } else {
                    y = height - capsule.getParams().y - capsuleHeight;
                }
                // A side change flips the beam, rebuilds the card content, and re-applies the
                // display mode once the beam has a width.
                if (capsule.atBottom != atTop) {
                    capsule.atBottom = atTop;
                    beam.setDown(atTop);
                    capsule.rebuildCardContent();
                    if (beam.getExtentW() > 0) {
                        capsule.setDisplayMode(capsule.displayMode);
                    }
                }
                // Gravity.LEFT matches capsuleX, which measures from the left edge.
                capsule.getParams().gravity = gravity | Gravity.LEFT;
                capsule.getParams().y = !atTop ? height - y - capsuleHeight : y;
                updateViewLayout(capsule.rootLayout, capsule.getParams());
                return;
            }
        }
    }

    public final String describeState() {
        // Asks for a state string on the main thread within 1 s and returns the literal "timeout"
        // otherwise.
        String state = (String) runOnMain(1000L, new OverlayStateProvider(this, 8));
        return state == null ? "timeout" : state;
    }

    /** Subscribe to background frames for the current task while the panel is showing. */
    public final void updatePreviewConsumer() {
        // The panel counts as shown when attached, not compact and not hidden. A task id is wanted
        // only for a live capsule with a shown panel and a PhoneControl that has a current task.
        CapsuleOverlay capsule = this.capsule;
        PhoneControl control = PhoneControl.instance;
        PhoneOverlayPanel panel = this.card;
        boolean panelShown;
        if (panel != null && panel.root.isAttachedToWindow() && !panel.compact && !visibilityCounter.isHidden()) {
            panelShown = true;
        } else {
            panelShown = false;
        }
        boolean isDestroyed = this.destroyed;
        Long taskId = null;
        if (!isDestroyed && capsule != null && panelShown && control != null) {
            PhoneTask task = control.currentTask();
            if (task != null) {
                taskId = task.id;
            }
        }
        // Any change of task id, shown state or capsule instance drops the old subscription first.
        // A new one starts only for a task id, so previewActive is true whenever a subscription
        // exists.
        if (!Checks.areEqual(taskId, previewKey) || panelShown != previewActive || taskId != null && previewOwner != capsule) {
            stopPreview();
            if (taskId != null && capsule != null && control != null) {
                previewKey = taskId;
                previewOwner = capsule;
                previewActive = panelShown;
                control.backgroundPreview.addConsumer(previewConsumer, taskId, BackgroundPreview.ConsumerKind.OVERLAY,
                        new DispatchLambda2(this, taskId, capsule, 5));
            }
        }
    }

    public final void destroy() {
        // destroyed is set first, so later updates create no windows. A pending confirm request's
        // store is stopped with reason "stale", and both waits are completed with STOP so blocked
        // confirm and awaitHandoff calls return.
        destroyed = true;
        PermissionRequest2 request = pendingConfirm;
        if (request != null) {
            request.manager.store.stop("stale");
        }
        OnceResult confirmResult = pendingConfirmResult;
        if (confirmResult != null) {
            confirmResult.setResult(PermissionDecision.STOP);
        }
        OnceResult pollResult = pendingPollResult;
        if (pollResult != null) {
            pollResult.setResult(PollOutcome.STOP);
        }
        // The listener and the hooks are removed here; window teardown is left to StatusBarTask
        // kind 2 on the main thread.
        preferences.unregisterOnSharedPreferenceChangeListener(prefListener);
        if (LiveNotifier.onChangeCallback == this.capsuleListener) {
            LiveNotifier.onChangeCallback = null;
        }
        if (CacheHolder.sharedInstance == previewListener) {
            CacheHolder.sharedInstance = null;
        }
        mainHandler.post(new StatusBarTask(this, 2));
    }

    /** Show or hide the screen panel; returns whether it was added or removed. */
    public final boolean updateCard() {
        // A panel is wanted only for a live capsule with no handoff card. After a stop an existing
        // panel is kept but none is created; otherwise it needs a preview target and an enabled
        // BackgroundPreview.
        boolean wanted;
        if (!destroyed && capsule != null && handoffOverlay == null) {
            if (stopped) {
                wanted = this.card != null;
            } else if (!hasPreviewTarget()) {
                wanted = false;
            } else {
                PhoneControl control = PhoneControl.instance;
                if (control == null) {
                    wanted = false;
                } else {
                    BackgroundPreview preview = control.backgroundPreview;
                    wanted = preview != null && preview.getEnabled();
                }
            }
        } else {
            wanted = false;
        }
        PhoneOverlayPanel panel = this.card;
        if (wanted && panel == null) {
            PanelStrings strings = new PanelStrings(
                    LocaleUtils.getFormattedString(this.service, 2131624124, Arrays.copyOf(new Object[0], 0)),
                    LocaleUtils.getFormattedString(this.service, 2131624136, Arrays.copyOf(new Object[0], 0)),
                    LocaleUtils.getFormattedString(this.service, 2131624146, Arrays.copyOf(new Object[0], 0)),
                    LocaleUtils.getFormattedString(this.service, 2131624093, Arrays.copyOf(new Object[0], 0)),
                    LocaleUtils.getFormattedString(this.service, 2131624139, Arrays.copyOf(new Object[0], 0)),
                    LocaleUtils.getFormattedString(this.service, 2131624118, Arrays.copyOf(new Object[0], 0)),
                    LocaleUtils.getFormattedString(this.service, 2131624137, Arrays.copyOf(new Object[0], 0)),
                    LocaleUtils.getFormattedString(this.service, 2131624138, Arrays.copyOf(new Object[0], 0)));
            PhoneA11yService context = this.service;
            WindowManager manager = windowManager;
            OverlayTheme theme = buildTheme();
            FunctionReferenceAdapter safeArea = new FunctionReferenceAdapter(0, this, OverlayController.class, "safeArea",
                    "safeArea()Lio/github/exampleowner/dsh_app/pet/SafeArea;", 0, 1);
            InputSubmitter listener = new InputSubmitter(this);
            PhoneOverlayPanel created = new PhoneOverlayPanel(context, manager, theme, strings, safeArea, listener);
            Object[] titleArgs = new Object[0];
            String title = LocaleUtils.getFormattedString(this.service, 2131624161, Arrays.copyOf(titleArgs, 0));
            boolean isHidden = visibilityCounter.isHidden();
            WindowManager.LayoutParams params = created.params;
            View root = created.root;
            // A new panel is added INVISIBLE while hidden, else VISIBLE. With animations it pops
            // in over 260 ms from transparent at 92% scale. An addView failure returns false and
            // leaves card null.
            if (!root.isAttachedToWindow()) {
                params.setTitle(title);
                created.shown = false;
                created.beamCard.setVisibility(created.compact ? View.GONE : View.VISIBLE);
                created.iconBadge.setVisibility(created.compact ? View.VISIBLE : View.GONE);
                created.prepareLayout();
                root.setVisibility(isHidden ? View.INVISIBLE : View.VISIBLE);
                try {
                    manager.addView(root, params);
                    if (ValueAnimator.areAnimatorsEnabled()) {
                        View target;
                        if (created.compact) {
                            target = created.iconBadge;
                        } else {
                            target = created.beamCard;
                        }
                        // The pivot is the centre of a compact panel, the right end of a
                        // right-edge card (card width plus two margins), or 0 on the left.
                        float pivotX = 0.0F;
                        target.setAlpha(0.0F);
                        target.setScaleX(0.92F);
                        target.setScaleY(0.92F);
                        if (created.compact) {
                            pivotX = created.compactWidth / 2.0F;
                        } else if (created.edge == DragEdge.RIGHT) {
                            int cardWidth = created.cardWidth;
                            pivotX = created.margin * 2 + cardWidth;
                        }
                        target.setPivotX(pivotX);
                        target.animate().alpha(1.0F).scaleX(1.0F).scaleY(1.0F).setDuration(260L)
                                .setInterpolator(ViewAnimationUtil.EMPHASIZED_DECELERATE).start();
                    }
                } catch (Exception e) {
                    Log.w(TAG, "screen window addView failed", e);
                    return false;
                }
            }
            this.card = created;
            // A new panel copies the passthrough state once it is added.
            if (hidden) {
                A11yTouchLayout panelRoot = created.root;
                WindowManager.LayoutParams panelParams = created.params;
                panelParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
                updateViewLayout(panelRoot, panelParams);
            }
            return true;
        }
        // card is cleared before dismissing, so code running during the exit animation sees no
        // panel.
        if (!wanted && panel != null) {
            this.card = null;
            panel.dismiss(ValueAnimator.areAnimatorsEnabled());
            return true;
        }
        return false;
    }

    /**
     * Rethrows any throwable without declaring it: the cast to T is unchecked after erasure, so
     * the compiler accepts a checked exception here. Callers write throw sneakyThrow(t) so the
     * compiler sees the statement end.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
