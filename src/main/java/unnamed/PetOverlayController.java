/*
 * Runs a floating pet on top of other apps as one shared set of static fields, and drives its
 * windows (pet sprite or companion web view, arming target, ask bar, choice panel and speech
 * bubble) with them. Incoming state maps pass through onStateMessage, which cleans them into a
 * State, starts any pack load and animation sync, and then calls update. update builds an
 * OverlayPlan (hidden, paused or shown, with a reason and an expiry), attaches or removes windows
 * to match, syncs the foreground service, schedules its own next run and publishes a status map
 * over the method channel. Windows are registered in windowSlots and viewSlots through addOverlay
 * and dropped through removeOverlay, and isLive checks both the pet's slot and the view's slot
 * before a window is moved or resized. Sprite frames are drawn by a Choreographer loop
 * (renderFrame, showFrame) unless a companion session has taken over the pet window.
 */
package unnamed;

import kotlin.Pair;
import android.animation.ValueAnimator;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Insets;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.hardware.display.DisplayManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Editable;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Choreographer;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewManager;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.view.animation.PathInterpolator;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import io.github.taldafen.dsh_app.MainActivity;
import io.github.taldafen.dsh_app.R;
import io.github.taldafen.dsh_app.pet.PetOverlayService;
import io.github.taldafen.dsh_app.phone.a11y.PhoneA11yService;
import io.github.taldafen.dsh_app.runtime.DshService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class PetOverlayController {
    /** The single overlay controller (a Kotlin object): its state is static. */
    public static final PetOverlayController INSTANCE = new PetOverlayController();
    /**
     * WindowManager of the context the pet window was attached to. update sets it together with
     * displayMode and overlayContext, and resetOverlay clears it; updateLayout and the add paths
     * do nothing while it is null.
     */
    public static WindowManager windowManager;
    /**
     * Window params of the open choice panel; dismissChoices clears them together with
     * activePanel.
     */
    public static WindowManager.LayoutParams choicePanelParams;
    /**
     * The pet window's view, or null when no pet window exists. Many methods return early on null,
     * so it also serves as the "pet is attached" test.
     */
    public static SpriteOverlayView petView;
    public static ChatInputBar askBar;
    /** The ask bar's voice input: the serial of the latest take, its recorder and dictation id. */
    public static long frameCounter;
    public static MicrophoneRecorder pendingAsk;
    public static int pendingAskToken;
    /** The prompt panel shown for a pending prompt, and the one answer in flight from it. */
    public static PromptPanel panel;
    public static final Slot answerSlot = new Slot(null);
    /**
     * Window params of the pet. x and y are the window origin, while positionOf subtracts the
     * view's frame offset to get the pet's logical position, and applyPosition adds it back.
     */
    public static WindowManager.LayoutParams petParams;
    public static WindowManager.LayoutParams askParams;
    /**
     * Vertical window position the ask bar was placed at when openAsk added it.
     */
    public static int askBarY;
    /**
     * Lets the ask bar open on the companion target, lets a companion pet tuck away, and swaps
     * done and error bubble texts for conversational lines in update.
     */
    public static boolean allowAsk;
    /**
     * Whether the open ask bar was opened for a fresh request; applyAskTarget uses it to choose
     * between the fresh and current targets.
     */
    public static boolean askFresh;
    /**
     * Whether the open ask bar was opened for the companion; it picks the event name openAsk
     * sends.
     */
    public static boolean askCompanion;
    /**
     * Bubble kept past its plan: while its untilMs is still ahead, update shows it instead of the
     * plan's own bubble and counts the pet as busy. dropBubble clears it.
     */
    public static PetBubble currentBubble;
    /**
     * Target labels returned for the open ask bar; null until the askTarget reply arrives, and
     * applyAskTarget does nothing while it is null.
     */
    public static AskTarget2 askBarRequest;
    public static String lastBubbleKey;
    /** The companion line whose emotion, mood and say commands went to the companion page. */
    public static String animatedLineId;
    /**
     * Label text and the time it was set, kept as a pair for code that reads them.
     */
    public static String labelText;
    public static long labelTime;
    /**
     * Companion configuration; when non-null and companionRetry has not fallen back, the pet may
     * be shown as a web view instead of sprites.
     */
    public static CompanionConfig companion;
    public static boolean askSubmitted;
    /**
     * Live companion web view session. While it is set, syncState forwards states to it, the
     * sprite frame loop stays stopped, and closeCompanion is the only place shown here that clears
     * it.
     */
    public static CompanionWebView companionSession;
    /**
     * One-shot flag: while set, the pet counts as busy, and the next shown update clears it and
     * posts Trigger(11).
     */
    public static boolean shownTaskPending;
    /**
     * Companion session counter, incremented when a session starts and when it closes.
     * isCurrentSession compares against it, so a callback from a replaced session no longer
     * matches.
     */
    public static long sessionSerial;
    /**
     * Ask bar counter, incremented by dismissAsk and openAsk. openAsk hands the newest value to
     * AskTargetReply, so a reply for an older bar carries a stale serial.
     */
    public static long askSerial;
    /**
     * Request waiting for the user's answer in the ask bar, with its index in pendingRequestIndex.
     * submitAsk and cancelRequest each take it once and null it.
     */
    public static PetRequest pendingRequest;
    /**
     * Last companion problem reported; buildStatus sends it as companionProblem.
     */
    public static String companionProblem;
    public static int pendingRequestIndex;
    /**
     * Toast text shown when the companion falls back to sprites; nothing is shown while it is
     * null.
     */
    public static String fallbackMessage;
    /**
     * Incremented by cancelRequest and submitAsk so tasks carrying an older serial can be told
     * apart.
     */
    public static long requestSerial;
    public static boolean companionLoaded;
    /** Set once the companion window took its first bounds and was moved to its resting place. */
    public static boolean companionPlaced;
    /**
     * The bubble window on screen, its key and text (bubbleKey and bubbleText). update compares
     * the key to decide between updating in place and building a new bubble.
     */
    public static ChatBubbleView activeBubble;
    public static String bubbleKey;
    /**
     * activePanel is the open choice panel. pendingPanel is a panel playing its closing animation;
     * it stays attached until it is removed.
     */
    public static ChoicePanel activePanel;
    public static ChoicePanel pendingPanel;
    /**
     * Arming target window shown near the bottom of the screen and its centre in screen
     * coordinates; updateArming measures the pet's distance to this centre.
     */
    public static ArmingHandle armingHandle;
    public static PointPosition armingPoint;
    /**
     * Whether the pet is drawn faded. setDimmed keeps it in step with the view's alpha and the
     * companion's command queue.
     */
    public static boolean dimmed;
    public static PointPosition lastArmingPoint;
    public static Context appContext;
    /**
     * Pet position during a touch; updateArming offsets it by half the view's pixel size to get
     * the pet's centre.
     */
    public static PointPosition touchPoint;
    public static SharedPreferences prefs;
    /**
     * True while the user drags the pet. It forces the focus frame in updateFrameBounds, keeps the
     * window on screen there, and blocks dimming, tucking and new bubbles in update.
     */
    public static boolean dragging;
    public static ChannelBridge primaryBridge;
    /**
     * Running pet move animation, or null. update treats a non-null value as "pet in motion" and
     * shows no bubble until it ends.
     */
    public static ValueAnimator moveAnimator;
    /**
     * update and onStateMessage return at once until this is set; resetOverlay cancels the open
     * notification only when it is set.
     */
    public static boolean started;
    /**
     * Key of the last state syncState applied. An equal key skips the rebuild; closeCompanion
     * clears it so the next syncState rebuilds.
     */
    public static String lastStateKey;
    /**
     * Channel link for status and events. Calls go out only while throttle accepts its engine's
     * generation.
     */
    public static ChannelBridge bridge;
    /**
     * True while the sprite frame loop runs. restartFrameLoop and renderFrame do nothing while it
     * is false.
     */
    public static boolean frameCallbackActive;
    /**
     * Cached row count for code that reads it.
     */
    public static int rowCountCache;
    /**
     * Volatile, so other threads read the value update last computed: shown, attached, ready and
     * not quiet.
     */
    public static volatile boolean overlayVisible;
    /**
     * One-shot request; flushOpenSettings sends openSettings once and clears it.
     */
    public static boolean settingsPending;
    /**
     * Result of the application-overlay probe: OK, FAILED or null for unknown. FAILED makes
     * chooseDisplayMode return NONE until updatePermission clears it.
     */
    public static ProbeResult overlayPermissionState;
    /**
     * Last status map handed to publishStatus; an equal map is not sent again.
     */
    public static LinkedHashMap lastStatus;
    /**
     * Time of the last application-overlay failure; updatePermission allows a new attempt 60
     * seconds after it.
     */
    public static long permissionFailedAt;
    public static Configuration lastConfig;
    /**
     * Previous canDraw result, so updatePermission can see the permission change; null before the
     * first check.
     */
    public static Boolean lastCanDraw;
    /** Whether the pet speaks task results aloud, as the debug probe reports it; null until known. */
    public static Boolean serverMode;
    /**
     * Pending intent of the fallback "open" notification; resetOverlay cancels it.
     */
    public static PendingIntent notificationIntent;
    /**
     * Sprite sheet loader of the loaded pack, or null. Pet drawing, choice layout and bubble
     * placement all need it.
     */
    public static SheetBitmapLoader sprites;
    /**
     * loadedPackKey and requestedPackKey hold "packId@size" keys of the pack on hand and the one
     * being loaded; loadPack skips a request matching either one.
     */
    public static String loadedPackKey;
    /**
     * Frame callback currently posted to the Choreographer, so it can be removed before another is
     * posted.
     */
    public static Choreographer.FrameCallback frameCallback;
    public static String requestedPackKey;
    /**
     * Incremented for each pack load; every PackLoadTask carries its value, so results from an
     * older load can be told apart.
     */
    public static long packLoadSerial;
    /**
     * Params, measured size and anchor animation name of the shown bubble. repositionBubble moves
     * the bubble only when the anchor name changes, unless forced.
     */
    public static WindowManager.LayoutParams bubbleParams;
    public static String bubbleText;
    public static Pair bubbleSize;
    /**
     * Slot of the pet window. isLive requires it to be valid, so every satellite window counts as
     * dead once it expires.
     */
    public static TaskRevisionRef petSlot;
    public static String bubbleAnchorId;
    public static ValueAnimator bubbleAnimator;
    /**
     * Context the pet window was attached with: the accessibility service's display context or the
     * default display context.
     */
    public static Context overlayContext;
    /**
     * Cached context for display 0, made once by defaultDisplayContext.
     */
    public static Context displayContext;
    /**
     * Pending choice-panel timeout; scheduleChoiceTimeout and dismissChoices remove it before
     * replacing or dropping it.
     */
    public static TaskRunnable3 pendingDismiss;
    /** The last channel session's reply callbacks, result, action and payload; a new session drops them. */
    public static final ChannelData replies = new ChannelData();
    public static Object pendingResult;
    public static final PendingPetAction pendingAction = new PendingPetAction();
    public static Object lastPayload;
    public static Object lastError;
    /** Started activities of this app: the pet stays away while the app itself is on screen. */
    public static int foregroundCount;
    /**
     * One object serves as lifecycle callbacks, component callbacks and screen receiver.
     */
    public static final OverlaySystemCallbacks lifecycleCallbacks = new OverlaySystemCallbacks();
    public static final OverlaySystemCallbacks componentCallbacks = lifecycleCallbacks;
    public static final OverlaySystemCallbacks screenReceiver = lifecycleCallbacks;
    /** Opens the pets' files in the app's assets. */
    public static OverlayHost overlay;
    /**
     * Alias of INSTANCE, used where instance methods are called from static code.
     */
    public static final PetOverlayController instance = INSTANCE;
    /**
     * Handler on the main looper. Triggers, timeouts and refreshes are posted here so they run on
     * the main thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single worker thread, so pack loads, transcriptions and request tasks run one at a time in
     * the order they were submitted.
     */
    public static final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor(new WorkerThreadFactory(18));
    /**
     * Persistent and derived pet settings; update writes its inputs here before computing a plan.
     */
    public static final PetSettings settings = new PetSettings();
    /**
     * Accepts or rejects a channel generation; every outgoing channel call checks it first.
     */
    public static final SessionCounter throttle = new SessionCounter();
    /**
     * Pair of the accessibility service whose window failed and the failure time. probeAt turns it
     * into a retry delay; update uses that delay, and a non-null result also blocks the
     * accessibility mode.
     */
    public static final PendingPairHolder permissionProbe = new PendingPairHolder(1, false);
    /**
     * Pack ids loadPack skips unless forced; setEnabled(true) clears them.
     */
    public static final HashSet dismissedKeys = new HashSet<>();
    /**
     * Tracks overlay windows by kind and owner and hands out slots. Its context field ties all
     * slots to one window context.
     */
    public static final SlotManager windowSlots = new SlotManager();
    /**
     * Maps each overlay view, by identity and not by equals, to the slot it was added under;
     * removeOverlay removes the entry.
     */
    public static final IdentityHashMap viewSlots = new IdentityHashMap<>();
    /**
     * Window type in use. createOverlayParams reads it, so it must hold the new mode before params
     * are created.
     */
    public static DisplayMode displayMode = DisplayMode.NONE;
    /**
     * Whether the pet may run its frame loop; visibility in update also needs it.
     */
    public static boolean petReady = true;
    public static String companionTag = "Companion";
    /**
     * Companion failure state: one retry is allowed, the next failure switches to sprites
     * (fallback).
     */
    public static final RetryState companionRetry = new RetryState();
    /**
     * Tuck state of a companion pet: whether it is tucked, whether a dropped bubble asked it to
     * tuck, the last activity time and the dropped bubble's key.
     */
    public static final ReminderRecord holdState = new ReminderRecord();
    /**
     * While active, update hides the pet without removing its window, and openAsk and buildStatus
     * treat the pet as not shown.
     */
    public static final Guard suppressor = new Guard(11);
    /**
     * Placement rule of the pet; its side picks which way bubbles, choices and the ask bar open.
     */
    public static LayoutRule layoutRule = LayoutRule.DEFAULT;
    /**
     * State and reason of the last plan, used so update logs only when either changes.
     */
    public static OverlayState overlayState = OverlayState.HIDDEN;
    public static String lastOverlayReason = "";
    /**
     * Chooses which animation and frame to draw at a given time; syncState and playReaction set
     * what it plays.
     */
    public static final SegmentResolver animationPlanner = new SegmentResolver();
    /**
     * clearTask is removed by dropBubble, refreshTask reruns update, and retryTask is the slot
     * sweep scheduled by scheduleSweep.
     */
    public static final Trigger clearTask = new Trigger(12);
    public static final Trigger refreshTask = new Trigger(9);
    public static final Trigger retryTask = new Trigger(10);
    /**
     * Decelerating curve shared by the pet, bubble, ask bar and move animations.
     */
    public static final PathInterpolator easeOut = new PathInterpolator(0.2F, 0.0F, 0.0F, 1.0F);
    /**
     * When its current entry has a target, the pet counts as busy and held bubbles are not swapped
     * in.
     */
    public static final Guard stateCache = new Guard(10);
    /**
     * Draft of the ask bar; dismissAsk saves the typed text into it and openAsk restores it.
     */
    public static final ChannelData askDraft;
    public static final HelperState helperState;
    public static final HelperRegistry helperRegistry;
    public static final PetScheduler petScheduler;

    static {
        // The draft starts with empty text and no attachment, so the first ask bar opens empty.
        ChannelData channelData = new ChannelData();
        channelData.text = "";
        askDraft = channelData;
        helperState = new HelperState(1);
        helperRegistry = new HelperRegistry();
        petScheduler = new PetScheduler();
    }

    /**
     * The user opened a bubble: activity is marked, the bubble queue and the shown bubble are
     * cleared, and then the bubble's own session is opened. A bubble without a session opens the
     * pet's current session instead, and without either openTarget opens the app itself.
     */
    public static void openBubble(PetBubble petBubble) {
        long currentTimeMillis = System.currentTimeMillis();
        PetSettings petSettings = settings;
        petSettings.markActivity(currentTimeMillis);
        petSettings.bubbleQueue.clear();
        clearBubble();
        State state = petSettings.pet;
        String sessionId = petBubble.sessionId;
        String title = petBubble.title;
        if (sessionId != null) {
            openTarget(sessionId, petBubble.host, title);
            return;
        }
        openTarget(state != null ? state.sessionId : null, state != null ? state.host : null, title);
    }

    /**
     * A session id opens that session with its host; null opens the app's entry screen. Both go
     * through startPetActivity, so the same generation check applies.
     */
    public static void openTarget(String sessionId, String host, String title) {
        Intent intent;
        if (sessionId != null) {
            intent = EntryIntents.forSession(appContext, sessionId, host);
        } else {
            intent = EntryIntents.forApp(appContext);
        }
        startPetActivity(title, intent);
    }

    /**
     * Opens the companion page through a VIEW intent with a fixed deep-link URI on the main
     * activity.
     */
    public static void openCompanion() {
        Intent data = new Intent(appContext, MainActivity.class).setAction("android.intent.action.VIEW")
                .setData(Uri.parse("dshgo://open/companion"));
        startPetActivity(companionTag, data);
    }

    /**
     * Starts an activity only while windowSlots has an owner token, which travels as the
     * "pet_generation" extra; without a token nothing opens. The launch is a new task because the
     * app context is not an activity.
     */
    public static void startPetActivity(String title, Intent intent) {
        SlotManager slots = windowSlots;
        String token = slots.ownerToken();
        if (token != null) {
            Intent launch = intent.putExtra("pet_generation", token).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                appContext.startActivity(launch);
            } catch (Exception e) {
                Log.w("DshPet", "open failed", e);
                // The fallback notification is posted only when the token still matches, so a
                // start that failed after the slots were reset posts nothing.
                if (token.equals(slots.ownerToken())) {
                    postOpenNotification(title, launch);
                }
                return;
            }
            // Falls back to a notification if the activity did not come up.
            LaunchCheck check = new LaunchCheck(token, launch, title, 24);
            // LaunchCheck runs 1.5 seconds later with the same token, launch intent and title.
            mainHandler.postDelayed(check, 1500L);
        }
    }

    /**
     * Key of the pack the pet wants, such as "cat@medium" for pack "cat" at size "medium"; null
     * when there is no pet or pack. update compares it with loadedPackKey to see whether the right
     * pack is loaded.
     */
    public static String packKey(State state) {
        if (state != null) {
            String packId = state.packId;
            if (packId != null) {
                return StringConcat.concat(packId, "@", state.size);
            }
        }
        return null;
    }

    /**
     * Lays out the choice panel next to the pet, rebuilds its child views and writes the window
     * size and position into params. It returns false when the overlay context, pet view, pet
     * params, sprite loader or current tile is absent. Items fan out on a half circle when the
     * screen has room, and form a scrolling list otherwise.
     */
    public static boolean layoutChoices(ChoicePanel panel, WindowManager.LayoutParams params) {
        Context context = overlayContext;
        if (context != null) {
            SpriteOverlayView view = petView;
            if (view != null) {
                WindowManager.LayoutParams viewParams = petParams;
                if (viewParams != null) {
                    PointPosition position = positionOf(view, viewParams);
                    SheetBitmapLoader resolver = sprites;
                    if (resolver != null) {
                        SpriteLayout spriteLayout = resolver.getCurrentTile();
                        if (spriteLayout != null) {
                            FrameRect bounds = (FrameRect) spriteLayout.bounds;
                            if (bounds != null) {
                                IntRect petRect = bounds.offsetBy(position);
                                int rowCount = panel.getRowCount();
                                Paint paint = panel.labelPaint;
                                // Zero items are laid out as one row, so the radius and angle
                                // maths never divide by zero.
                                if (rowCount < 1) {
                                    rowCount = 1;
                                }
                                Side side = layoutRule.side;
                                float centerX = (petRect.left + petRect.right) / 2;
                                float centerY = (petRect.top + petRect.bottom) / 2;
                                ScreenMetrics metrics = screenMetrics();
                                float density = context.getResources().getDisplayMetrics().density;
                                // With hosts the font scale counts as 2.0. That exceeds the 1.3
                                // limit below, so host panels always take the list layout.
                                float fontScale = panel.getHosts() ? 2.0F : context.getResources().getConfiguration().fontScale;
                                // Width in pixels of the widest item hint; an empty panel gives
                                // null, and labelWidth becomes 0.
                                Iterator iterator = panel.items.iterator();
                                Float widest;
                                if (!iterator.hasNext()) {
                                    widest = null;
                                } else {
                                    float measureText = paint.measureText(((ChoiceItem) iterator.next()).hint);
                                    while (iterator.hasNext()) {
                                        measureText = Math.max(measureText,
                                                paint.measureText(((ChoiceItem) iterator.next()).hint));
                                    }
                                    widest = measureText;
                                }
                                float labelWidth = widest != null ? widest.floatValue() : 0.0F;
                                int bottomInset = metrics.bottom;
                                int screenHeight = metrics.height;
                                int rightInset = metrics.right;
                                int screenWidth = metrics.width;
                                int topInset = metrics.top;
                                int leftInset = metrics.left;
                                if (rowCount > 0) {
                                    float scale = 0.1F;
                                    // scale is the display density with a floor of 0.1, and every
                                    // dp size below is multiplied by it.
                                    if (!(density < 0.1F)) {
                                        scale = density;
                                    }
                                    // Margin of 14 dp, at least one pixel, kept from the screen
                                    // insets.
                                    int margin = MathUtils.round(14.0F * scale);
                                    if (margin < 1) {
                                        margin = 1;
                                    }
                                    int minX = leftInset + margin;
                                    int minY = topInset + margin;
                                    int screenRight = screenWidth - rightInset;
                                    int maxX = screenRight - margin;
                                    int minRight = minX + 1;
                                    // max stays at least one pixel past min, so the clamp ranges
                                    // below can never be inverted.
                                    if (maxX < minRight) {
                                        maxX = minRight;
                                    }
                                    int screenBottom = screenHeight - bottomInset;
                                    int maxY = screenBottom - margin;
                                    int minBottom = minY + 1;
                                    if (maxY < minBottom) {
                                        maxY = minBottom;
                                    }
                                    int itemSize = MathUtils.round(52.0F * scale);
                                    // Arc radius: it grows so each item gets about 62 dp of arc
                                    // length (rows × 62 / π), with a floor of 112 dp. Three rows
                                    // give 59 dp, so 112 dp is used; seven rows give 138 dp.
                                    float radius = Math.max(112.0F, rowCount * 62.0F / 3.1415927F) * scale;
                                    // How far an item reaches past its centre: half its size,
                                    // scaled by 1.24 to leave room for growth, plus 9 dp.
                                    float itemReach = 9.0F * scale + itemSize / 2.0F * 1.24F;
                                    float gap = 16.0F * scale;
                                    float labelHeight = 22.0F * scale * (fontScale < 1.0F ? 1.0F : fontScale) + gap;
                                    // Vertical half-height of the arc. The outermost item sits at
                                    // angle ±(π/2 − π/(2n)), whose sine is cos(π/(2n)); for two
                                    // rows that is 0.707 of the radius. Item reach and label
                                    // height are added on top.
                                    float halfSpan = radius * (float) Math.cos(3.141592653589793 / (rowCount * 2)) + itemReach + labelHeight;
                                    float armWidth = 24.0F * scale + (radius + itemReach) + labelWidth;
                                    ChoiceLayout layout;
                                    // The arc needs a font scale of at most 1.3, twice halfSpan of
                                    // vertical room, and armWidth plus 32 dp of horizontal room;
                                    // otherwise the list is used.
                                    if (!(fontScale > 1.3F) && !(maxY - minY < 2.0F * halfSpan) && !(maxX - minX < 32.0F * scale + armWidth)) {
                                        // Items fan out on an arc beside the pet.
                                        Side left = Side.LEFT;
                                        float startX = minX;
                                        // The arc centre is clamped so the whole arm fits. A pet
                                        // on the left opens to the right, so the centre may lie
                                        // from min + gap up to max − armWidth; a pet on the right
                                        // opens the other way.
                                        float arcX = side == left ? Ranges.clampFloat(centerX, startX + gap, maxX - armWidth)
                                                : Ranges.clampFloat(centerX, startX + armWidth, maxX - gap);
                                        float arcY = Ranges.clampFloat(centerY, minY + halfSpan, maxY - halfSpan);
                                        // +1 puts items right of the centre and −1 left of it,
                                        // since the cosine of every angle below is positive.
                                        int direction = side == left ? 1 : -1;
                                        ArrayList positions = new ArrayList<>(rowCount);
                                        for (int index = 0; index < rowCount; index++) {
                                            // Angles are spaced evenly over the half circle from
                                            // −90° to +90°, each in the middle of its slice: three
                                            // rows give −60°, 0° and +60°.
                                            double angle = (index + 0.5) * 3.141592653589793 / rowCount + -1.5707963267948966;
                                            Float itemX = (float) Math.cos(angle) * (direction * radius) + arcX;
                                            Float itemY = (float) Math.sin(angle) * radius + arcY;
                                            positions.add(new Pair(itemX, itemY));
                                        }
                                        // reach is both the glow radius and the window's extent
                                        // ahead of and around the arc centre. It is at least 150
                                        // dp past the radius and 40 dp past the arm.
                                        float reach = Math.max(150.0F * scale + radius, 40.0F * scale + armWidth);
                                        float backReach = 72.0F * scale;
                                        Side leftSide = Side.LEFT;
                                        // The window extends reach in front of the arc centre and
                                        // only 72 dp behind it, and is clamped to the screen
                                        // insets (not to the margin).
                                        int boxLeft = (int) (side == leftSide ? arcX - backReach : arcX - reach);
                                        int clampedLeft = boxLeft >= leftInset ? boxLeft : leftInset;
                                        int boxTop = (int) (arcY - reach);
                                        int clampedTop = boxTop >= topInset ? boxTop : topInset;
                                        int boxRight = (int) (float) Math.ceil(side == leftSide ? arcX + reach : backReach + arcX);
                                        int clampedRight = boxRight <= screenRight ? boxRight : screenRight;
                                        int boxBottom = (int) (float) Math.ceil(arcY + reach);
                                        int clampedBottom = boxBottom <= screenBottom ? boxBottom : screenBottom;
                                        IntRect box = new IntRect(clampedLeft, clampedTop, clampedRight, clampedBottom);
                                        layout = new ChoiceLayout(box, side, arcX, arcY, radius, itemSize, itemSize, positions, scale, false, reach);
                                    } else {
                                        // Not enough room for the arc: fall back to a plain list.
                                        int listWidth = MathUtils.round(280.0F * scale);
                                        int availableWidth = maxX - minX;
                                        if (listWidth > availableWidth) {
                                            listWidth = availableWidth;
                                        }
                                        int listHeight = MathUtils.round((rowCount * 52 + 12) * scale * (fontScale < 1.0F ? 1.0F : fontScale));
                                        int availableHeight = maxY - minY;
                                        if (listHeight > availableHeight) {
                                            listHeight = availableHeight;
                                        }
                                        // The list starts gap beside the pet centre on the open
                                        // side, is centred vertically on the pet, and is clamped
                                        // inside the margins.
                                        int listLeft = Ranges.clampInt(MathUtils.round(side == Side.LEFT ? gap + centerX : centerX - gap - listWidth), minX, maxX - listWidth);
                                        int listTop = Ranges.clampInt(MathUtils.round(centerY - listHeight / 2.0F), minY, maxY - listHeight);
                                        IntRect box = new IntRect(listLeft, listTop, listWidth + listLeft, listHeight + listTop);
                                        List empty = CollectionUtils.EMPTY;
                                        layout = new ChoiceLayout(box, side, centerX, centerY, 0.0F, itemSize, itemSize, empty, scale, true, 0.0F);
                                    }
                                    // Layout coordinates are on screen; child views are placed
                                    // relative to the window's top-left corner (left, top).
                                    IntRect layoutBounds = layout.bounds;
                                    int top = layoutBounds.top;
                                    int left = layoutBounds.left;
                                    panel.layout = layout;
                                    // The panel is rebuilt from scratch on every layout, and
                                    // rowViews and rowBackgrounds are cleared so they match the
                                    // new children.
                                    panel.removeAllViews();
                                    ArrayList rowViews = panel.rowViews;
                                    rowViews.clear();
                                    ArrayList rowBackgrounds = panel.rowBackgrounds;
                                    rowBackgrounds.clear();
                                    // List mode: the panel draws its own rounded, stroked
                                    // background at panelAlpha, and each item becomes a bold,
                                    // clickable text row at least 52 dp tall.
                                    if (layout.listMode) {
                                        panel.setAlpha(panel.panelAlpha);
                                        GradientDrawable drawable = new GradientDrawable();
                                        drawable.setCornerRadius(Dimens.dp(panel.getContext(), 20.0F));
                                        Palette palette = panel.palette;
                                        int fill = palette.background;
                                        int stroke = palette.stroke;
                                        drawable.setColor(fill);
                                        int strokeWidth = Dimens.dp(panel.getContext(), 1.0F);
                                        drawable.setStroke(strokeWidth < 1 ? 1 : strokeWidth, stroke);
                                        panel.setBackground(drawable);
                                        LinearLayout list = new LinearLayout(panel.getContext());
                                        list.setOrientation(1);
                                        int padLeft = Dimens.dp(list.getContext(), 6.0F);
                                        int padTop = Dimens.dp(list.getContext(), 6.0F);
                                        int padRight = Dimens.dp(list.getContext(), 6.0F);
                                        list.setPadding(padLeft, padTop, padRight, Dimens.dp(list.getContext(), 6.0F));
                                        ScrollView scrollView = new ScrollView(panel.getContext());
                                        // A scroll view holds the rows, so items beyond the capped
                                        // list height can still be reached.
                                        scrollView.setFillViewport(false);
                                        scrollView.addView(list);
                                        panel.addView(scrollView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                                        Iterator itemIterator = panel.items.iterator();
                                        int index = 0;
                                        while (itemIterator.hasNext()) {
                                            int next = index + 1;
                                            ChoiceItem item = (ChoiceItem) itemIterator.next();
                                            GradientDrawable rowBackground = new GradientDrawable();
                                            rowBackground.setCornerRadius(Dimens.dp(panel.getContext(), 14.0F));
                                            rowBackground.setColor(palette.background);
                                            int rowStroke = Dimens.dp(panel.getContext(), 1.0F);
                                            if (rowStroke < 1) {
                                                rowStroke = 1;
                                            }
                                            rowBackground.setStroke(rowStroke, stroke);
                                            TextView row = new TextView(panel.getContext());
                                            row.setText(item.label);
                                            row.setContentDescription(item.label);
                                            row.setTextSize(15.0F);
                                            row.setGravity(Gravity.CENTER_VERTICAL);
                                            row.setTypeface(Typeface.create(Typeface.DEFAULT, 1));
                                            // Highlighted items use the accent colour; the rest
                                            // use the normal text colour.
                                            row.setTextColor(item.highlighted ? palette.accent : palette.text);
                                            int rowLeft = Dimens.dp(row.getContext(), 14.0F);
                                            int rowTop = Dimens.dp(row.getContext(), 4.0F);
                                            int rowRight = Dimens.dp(row.getContext(), 14.0F);
                                            row.setPadding(rowLeft, rowTop, rowRight, Dimens.dp(row.getContext(), 4.0F));
                                            row.setMinHeight(Dimens.dp(row.getContext(), 52.0F));
                                            row.setBackground(rowBackground);
                                            row.setClickable(true);
                                            row.setFocusable(true);
                                            // Each row reports its index; the last argument is 1
                                            // for list rows and 0 for arc targets.
                                            row.setOnClickListener(new ChoiceClick(panel, index, 1));
                                            rowViews.add(row);
                                            rowBackgrounds.add(rowBackground);
                                            list.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                            index = next;
                                        }
                                    } else {
                                        int glowColor = panel.glowColor;
                                        panel.setAlpha(1.0F);
                                        panel.setBackground(null);
                                        int size = panel.items.size();
                                        // The springs are rebuilt only when the item count
                                        // changes, so a new layout with the same count keeps the
                                        // running animation state. Start delays grow by 0.022 per
                                        // step from the middle: five items give 0.044, 0.022, 0,
                                        // 0.022, 0.044.
                                        if (panel.scaleSprings.length != size) {
                                            float middle = (size - 1) / 2.0F;
                                            MotionState[] scaleSprings = new MotionState[size];
                                            for (int index = 0; index < size; index++) {
                                                scaleSprings[index] = new MotionState(420.0F, 30.0F);
                                            }
                                            panel.scaleSprings = scaleSprings;
                                            MotionState[] xSprings = new MotionState[size];
                                            for (int index = 0; index < size; index++) {
                                                xSprings[index] = new MotionState(520.0F, 38.0F);
                                            }
                                            panel.xSprings = xSprings;
                                            MotionState[] ySprings = new MotionState[size];
                                            for (int index = 0; index < size; index++) {
                                                ySprings[index] = new MotionState(520.0F, 38.0F);
                                            }
                                            panel.ySprings = ySprings;
                                            MotionState[] alphaSprings = new MotionState[size];
                                            for (int index = 0; index < size; index++) {
                                                alphaSprings[index] = new MotionState(600.0F, 44.0F);
                                            }
                                            panel.alphaSprings = alphaSprings;
                                            float[] delays = new float[size];
                                            for (int index = 0; index < size; index++) {
                                                delays[index] = Math.abs(index - middle) * 0.022F;
                                            }
                                            panel.delays = delays;
                                            int[] order = new int[size];
                                            for (int index = 0; index < size; index++) {
                                                order[index] = index;
                                            }
                                            panel.order = order;
                                            panel.progress = 0.0F;
                                        }
                                        // Label widths are measured on every layout, because hints
                                        // can change while the count stays the same.
                                        float[] widths = new float[size];
                                        for (int index = 0; index < size; index++) {
                                            widths[index] = paint.measureText(((ChoiceItem) panel.items.get(index)).hint);
                                        }
                                        panel.labelWidths = widths;
                                        // The glow is centred on the arc centre, converted to the
                                        // panel's own coordinates.
                                        float gradientX = layout.centerX - left;
                                        float topEdge = top;
                                        float gradientY = layout.centerY - topEdge;
                                        int strong = ChoicePanel.withAlpha(0.9F, glowColor);
                                        Paint glowPaint = panel.glowPaint;
                                        int[] colors = new int[6];
                                        colors[0] = ChoicePanel.withAlpha(0.0F, glowColor);
                                        colors[1] = ChoicePanel.withAlpha(0.0F, glowColor);
                                        int soft = ChoicePanel.withAlpha(0.4F, glowColor);
                                        int clear = ChoicePanel.withAlpha(0.0F, glowColor);
                                        colors[2] = strong;
                                        colors[3] = strong;
                                        colors[4] = soft;
                                        colors[5] = clear;
                                        float layoutDensity = layout.density;
                                        float reach = layout.reach;
                                        // Glow stops form a ring: clear up to 30 dp, rising to
                                        // strong by 72 dp, strong until 66 dp before the edge,
                                        // soft at 32 dp before it, clear at reach. Stops must
                                        // increase; reach is at least 262 dp (150 dp + the 112 dp
                                        // minimum radius), which is more than the 138 dp the stops
                                        // need.
                                        float[] stops = {0.0F, layoutDensity * 30.0F / reach, 72.0F * layoutDensity / reach, 1.0F - 66.0F * layoutDensity / reach,
                                                1.0F - layoutDensity * 32.0F / reach, 1.0F};
                                        Shader.TileMode mode = Shader.TileMode.CLAMP;
                                        glowPaint.setShader(new RadialGradient(gradientX, gradientY, reach, colors, stops, mode));
                                        Iterator itemIterator = panel.items.iterator();
                                        int index = 0;
                                        while (itemIterator.hasNext()) {
                                            int next = index + 1;
                                            ChoiceItem item = (ChoiceItem) itemIterator.next();
                                            // Arc items are plain Views with no background,
                                            // centred on their arc positions. They serve as touch
                                            // and accessibility targets, while the panel draws the
                                            // items itself.
                                            View target = new View(panel.getContext());
                                            target.setContentDescription(item.label);
                                            target.setClickable(true);
                                            target.setFocusable(true);
                                            target.setOnClickListener(new ChoiceClick(panel, index, 0));
                                            int itemWidth = layout.itemWidth;
                                            int itemHeight = layout.itemHeight;
                                            FrameLayout.LayoutParams targetParams = new FrameLayout.LayoutParams(itemWidth, itemHeight);
                                            List positions = layout.positions;
                                            targetParams.leftMargin = MathUtils.round(((Number) ((Pair) positions.get(index)).getFirst()).floatValue()
                                                    - left - itemWidth / 2.0F);
                                            targetParams.topMargin = MathUtils.round(((Number) ((Pair) positions.get(index)).getSecond()).floatValue()
                                                    - topEdge - itemHeight / 2.0F);
                                            panel.addView(target, targetParams);
                                            index = next;
                                        }
                                    }
                                    // After refresh the window takes the layout box: width and
                                    // height from its edges, and x and y from its top-left corner.
                                    panel.refresh();
                                    params.width = layoutBounds.right - left;
                                    params.height = layoutBounds.bottom - top;
                                    params.x = left;
                                    params.y = top;
                                    return true;
                                }
                                // A tile with no bounds breaks the layout's precondition and fails
                                // here instead of returning false.
                                Failures.fail("Failed requirement.");
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Inverse of positionOf. Logical position (100, 200) with frame left 10 and top −20 gives
     * window origin (110, 180).
     */
    public static void applyPosition(SpriteOverlayView view, WindowManager.LayoutParams params, PointPosition position) {
        FrameRect frame = view.getFrame();
        int x = position.x + frame.left;
        int y = position.y + frame.top;
        params.x = x;
        params.y = y;
    }

    /**
     * Fallback when the pet could not start an activity: a high-importance notification that opens
     * the same intent. The same number is the request code and the notification id, so
     * resetOverlay can cancel it. Nothing happens when notifications are disabled.
     */
    public static void postOpenNotification(String title, Intent intent) {
        NotificationManager manager = appContext.getSystemService(NotificationManager.class);
        if (manager == null || !manager.areNotificationsEnabled()) {
            return;
        }
        String channelName = ResourceText.get(appContext, 2131624186);
        manager.createNotificationChannel(new NotificationChannel("dsh-pet-open", channelName, NotificationManager.IMPORTANCE_HIGH));
        PendingIntent pending = notificationIntent = PendingIntent.getActivity(appContext, 3091, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // A null title falls back to a fixed default. The notification cancels itself on tap and
        // expires after 60 seconds.
        Notification.Builder builder = new Notification.Builder(appContext, "dsh-pet-open").setSmallIcon(2131165320)
                .setContentTitle(title == null ? "DSH Go" : title);
        Notification notification = builder.setContentText(ResourceText.get(appContext, 2131624204)).setContentIntent(pending)
                .setAutoCancel(true).setTimeoutAfter(60000L).build();
        manager.notify(3091, notification);
    }

    /**
     * Sends the status map only when it differs from the last one. lastStatus is updated even when
     * no bridge is current, so an equal map is not sent later.
     */
    public static void publishStatus() {
        LinkedHashMap status = buildStatus();
        if (!status.equals(lastStatus)) {
            lastStatus = status;
            ChannelBridge store = bridge;
            if (store != null) {
                long id = ((CallSession) store.engine).generation;
                if (throttle.isCurrent(id)) {
                    ((MethodChannel) store.channel).invokeMethod("status", status, null);
                }
            }
        }
    }

    /**
     * Drops the held bubble and marks holdState cancelled with its key; update counts cancelled as
     * a request to tuck a companion pet. The pending clearTask is removed, and the companion stops
     * speaking.
     */
    public static void dropBubble() {
        PetBubble bubble = currentBubble;
        String key = bubble != null ? bubble.id : null;
        ReminderRecord reminderRecord = holdState;
        reminderRecord.cancelled = true;
        reminderRecord.label = key;
        currentBubble = null;
        lastBubbleKey = null;
        mainHandler.removeCallbacks(clearTask);
        CompanionWebView companionWebView = companionSession;
        if (companionWebView != null) {
            companionWebView.setSpeaking(0, false);
        }
    }

    /**
     * Plays a named reaction on the sprite pet; a companion pet (with companion geometry) ignores
     * it. random picks evenly among the reaction's animations, otherwise the first one is used.
     * Names missing from the animations map play nothing.
     */
    public static void playReaction(String name, boolean interrupting, boolean random) {
        SpriteOverlayView view = petView;
        PetAnimation animation = null;
        if ((view != null ? view.getCompanionGeometry() : null) == null) {
            SheetBitmapLoader resolver = sprites;
            if (resolver != null) {
                PetTheme pack = resolver.source;
                LinkedHashMap animations = pack.animations;
                LinkedHashMap reactions = pack.reactions;
                if (random) {
                    List list = (List) reactions.get(name);
                    if (list != null) {
                        if (list.isEmpty()) {
                            list = null;
                        }
                        if (list != null) {
                            int size = list.size();
                            animation = (PetAnimation) animations.get(list.get(ClockSource.DEFAULT.nextInt(size)));
                        }
                    }
                } else {
                    List list = (List) reactions.get(name);
                    if (list != null) {
                        String first = (String) CollectionUtils.firstOrNull(list);
                        if (first != null) {
                            animation = (PetAnimation) animations.get(first);
                        }
                    }
                }
                if (animation != null) {
                    // The planner plays the reaction from now as its fallback segment;
                    // interrupting is stored in its ended flag. The loop then restarts so the
                    // change appears at once, or nothing redraws if the loop is stopped.
                    long uptimeMillis = SystemClock.uptimeMillis();
                    SegmentResolver planner = animationPlanner;
                    planner.fallbackSegment = animation;
                    planner.offsetUs = uptimeMillis;
                    planner.ended = interrupting;
                    restartFrameLoop();
                }
            }
        }
    }

    /**
     * A running loop is restarted; otherwise one frame is drawn with no follow-up.
     */
    public static void refreshSprite() {
        if (frameCallbackActive) {
            restartFrameLoop();
            return;
        }
        showFrame();
    }

    /**
     * Gives the bubble a new measured size. A running bubble animation is cancelled first, so the
     * new placement is not overwritten by a stale animation frame. Without bubble params nothing
     * happens.
     */
    public static void resizeBubble(ChatBubbleView bubble, Pair size) {
        WindowManager.LayoutParams params = bubbleParams;
        if (params != null) {
            ValueAnimator running = bubbleAnimator;
            if (running != null) {
                running.cancel();
            }
            bubbleSize = size;
            BubblePlacement placement = placeBubble(size, bubble.getTailPx());
            if (placement != null) {
                bubble.setTailDirection(placement.tailOffset, placement.direction);
                params.width = placement.width;
                params.height = placement.height;
                PointPosition position = placement.position;
                params.x = position.x;
                params.y = position.y;
                updateLayout(bubble, params);
            }
        }
    }

    /**
     * Tracks canDraw between calls. A FAILED probe result is cleared when the permission changed,
     * or when drawing is allowed and at least 60 seconds have passed since the failure;
     * chooseDisplayMode may then try the application window again. A failure at t with drawing
     * allowed at t+61 s is cleared.
     */
    public static void updatePermission() {
        boolean canDraw = canDraw();
        Boolean previous = lastCanDraw;
        int changed = previous != null && !previous.equals(Boolean.valueOf(canDraw)) ? 1 : 0;
        lastCanDraw = canDraw;
        ProbeResult state = overlayPermissionState;
        ProbeResult failed = ProbeResult.FAILED;
        if (state == failed) {
            long failedAt = permissionFailedAt;
            long currentTimeMillis = System.currentTimeMillis();
            if (state != failed || changed != 0 || canDraw && currentTimeMillis - failedAt >= 60000L) {
                overlayPermissionState = null;
            }
        }
    }

    /**
     * Detaches a view from the bookkeeping and hides it at once. The slot entry is released only
     * if it still holds this view's slot, so a newer window under the same owner is left alone. A
     * sweep is then scheduled.
     */
    public static void removeOverlay(View view) {
        TaskRevisionRef slot = (TaskRevisionRef) viewSlots.remove(view);
        view.setVisibility(View.GONE);
        SlotManager slots = windowSlots;
        if (slot != null) {
            SlotEntry entry = (SlotEntry) slots.entries.get(slot.owner);
            if (entry != null && entry.slot == slot) {
                entry.live = false;
                slots.release(entry);
            }
        }
        view.animate().cancel();
        scheduleSweep();
    }

    /**
     * Closes the ask bar. askSerial moves on so the closed bar's replies carry a stale serial, the
     * pending request is cancelled, voice input stops, and the typed text goes into the draft.
     * When the input has no text the previous draft text is kept.
     */
    public static void dismissAsk() {
        askSerial += 1L;
        cancelRequest();
        stopVoiceInput();
        ChatInputBar bar = askBar;
        if (bar != null) {
            Editable text = bar.getInput().getText();
            ChannelData draft = askDraft;
            String value;
            if (text == null || (value = text.toString()) == null) {
                value = (String) draft.text;
            }
            draft.saveText(value);
            removeOverlay(bar);
        }
        askBar = null;
        askParams = null;
        askBarRequest = null;
    }

    /**
     * Removes the bubble window and forgets every bubble field, so the next update builds a new
     * bubble instead of updating this one.
     */
    public static void clearBubble() {
        ValueAnimator running = bubbleAnimator;
        if (running != null) {
            running.cancel();
        }
        bubbleAnimator = null;
        ChatBubbleView bubble = activeBubble;
        if (bubble != null) {
            removeOverlay(bubble);
        }
        activeBubble = null;
        bubbleKey = null;
        bubbleText = null;
        bubbleParams = null;
        bubbleSize = null;
        bubbleAnchorId = null;
    }

    /**
     * Tears down every overlay window. The slots lose their context and are marked dead before
     * cleanup, so nothing reattaches to the old context. The companion closes without restore,
     * because the pet window goes away too. Hold state, the planner's fallback segment and the
     * display mode are reset, and the pet counts as not visible.
     */
    public static void resetOverlay() {
        SlotManager slots = windowSlots;
        slots.context = null;
        Iterable iterable = slots.entries.values();
        Iterator iterator = iterable.iterator();
        while (iterator.hasNext()) {
            ((SlotEntry) iterator.next()).live = false;
        }
        slots.cleanup();
        closeCompanion(false);
        cancelFrameCallback();
        PendingIntent pending = notificationIntent;
        if (pending != null) {
            pending.cancel();
        }
        notificationIntent = null;
        // The fallback notification is cancelled only after start, when the controller could have
        // posted it.
        if (started) {
            NotificationManager manager = appContext.getSystemService(NotificationManager.class);
            if (manager != null) {
                manager.cancel(3091);
            }
        }
        ValueAnimator running = moveAnimator;
        if (running != null) {
            running.cancel();
        }
        moveAnimator = null;
        dismissChoices(false);
        dismissAsk();
        clearBubble();
        ArmingHandle handle = armingHandle;
        if (handle != null) {
            removeOverlay(handle);
        }
        armingHandle = null;
        armingPoint = null;
        SpriteOverlayView view = petView;
        if (view != null) {
            removeOverlay(view);
        }
        petView = null;
        petSlot = null;
        petParams = null;
        dragging = false;
        dimmed = false;
        ReminderRecord hold = holdState;
        hold.tucked = false;
        hold.cancelled = false;
        hold.lastActiveAt = 0L;
        hold.label = null;
        animationPlanner.fallbackSegment = null;
        overlayVisible = false;
        displayMode = DisplayMode.NONE;
        overlayContext = null;
        windowManager = null;
        scheduleSweep();
    }

    /**
     * Logical pet position: the window origin minus the view's frame offset, so it stays fixed
     * when the frame changes size.
     */
    public static PointPosition positionOf(SpriteOverlayView view, WindowManager.LayoutParams params) {
        int x = params.x;
        int y = params.y;
        FrameRect frame = view.getFrame();
        return new PointPosition(x - frame.left, y - frame.top);
    }

    /**
     * Does nothing unless the loop runs. Otherwise the pending callback is removed and a frame is
     * drawn at once, and renderFrame schedules the next one.
     */
    public static void restartFrameLoop() {
        if (!frameCallbackActive) {
            return;
        }
        Choreographer.FrameCallback callback = frameCallback;
        if (callback != null) {
            Choreographer.getInstance().removeFrameCallback(callback);
        }
        frameCallback = null;
        renderFrame();
    }

    /**
     * Turns the pet's state, tier and motion setting into an animation plan. A companion session
     * gets the state directly. For sprites the plan is rebuilt only when
     * "packId|state|tier|reduceMotion" changes, so repeated state messages don't restart the
     * animation.
     */
    public static void syncState() {
        SheetBitmapLoader resolver = sprites;
        if (resolver != null) {
            PetTheme pack = resolver.source;
            State pet = settings.pet;
            if (pet != null) {
                int tier = pet.tier;
                boolean reduceMotion = pet.reduceMotion;
                String state = pet.state;
                CompanionWebView session = companionSession;
                if (session != null) {
                    session.setState(state, reduceMotion);
                    return;
                }
                // Roaming draws as idle for sprites.
                if (state.equals("roam")) {
                    state = "idle";
                }
                String key = pack.id + "|" + state + "|" + tier + "|" + reduceMotion;
                if (!key.equals(lastStateKey)) {
                    lastStateKey = key;
                    boolean idle = state.equals("idle");
                    PetAnimation variant = null;
                    List queue;
                    // Idle cycles among candidates: the tier-0 start animation weighted 3 plus the
                    // pack's idle extras. Sleeping has one candidate. Other states get no queue.
                    if (idle) {
                        PetAnimation start = pack.animationFor(0, state);
                        queue = CollectionUtils.plus(ListFactory.single(new PetIdleItem(start, start.totalDuration, 3)), pack.idleExtras);
                    } else if (state.equals("sleeping")) {
                        PetAnimation start = pack.animationFor(0, state);
                        queue = ListFactory.single(new PetIdleItem(start, start.totalDuration, 1));
                    } else {
                        queue = null;
                    }
                    PetAnimation base = pack.animationFor(tier, state);
                    Map variations = pack.variations;
                    List empty = CollectionUtils.EMPTY;
                    BonusEntry variation;
                    // A pack with a variations map takes the entry for this state. Otherwise a
                    // non-idle state uses every listed animation after the first as variants,
                    // picked with a chance of 1/3; with no extras there is no variation.
                    if (variations != null) {
                        variation = (BonusEntry) variations.get(state);
                    } else if (!state.equals("idle")) {
                        Iterable names = (List) pack.stateAnimations.get(state);
                        Iterable source = names == null ? empty : names;
                        ArrayList found = new ArrayList<>();
                        for (String name : (Iterable<String>) source) {
                            PetAnimation animation = (PetAnimation) pack.animations.get(name);
                            if (animation != null) {
                                found.add(animation);
                            }
                        }
                        List extras = CollectionUtils.drop(found, 1);
                        if (!extras.isEmpty()) {
                            variation = new BonusEntry(extras, 0.33333334F);
                        } else {
                            variation = null;
                        }
                    } else {
                        variation = null;
                    }
                    long uptimeMillis = SystemClock.uptimeMillis();
                    MethodRef playMs = new MethodRef(1, pack, PetTheme.class, "playMsOf",
                            "playMsOf(Lio/github/taldafen/dsh_app/pet/PetAnimation;)J", 0, 10);
                    SegmentResolver planner = animationPlanner;
                    ClockSource random = planner.clock;
                    planner.segment = base;
                    boolean queued;
                    if (queue != null) {
                        queued = true;
                    } else {
                        queued = false;
                    }
                    planner.live = queued;
                    planner.candidates = queue == null ? empty : queue;
                    // With a queue the planner picks segments itself, the first switch coming 8
                    // seconds plus a random delay from now.
                    if (queued) {
                        planner.activeSegment = null;
                        planner.nextCheckTime = ((ClockSource) planner.clockWrapper.value).nextSwitchDelay() + 8000L + uptimeMillis;
                    } else {
                        // Without a queue a variant plays when the random roll is below its
                        // chance, e.g. a roll of 0.2 against 0.333 picks one of the variants at
                        // random. A variant ends after its play time; the base animation has no
                        // end (Long.MAX_VALUE).
                        if (variation == null || variation.animations.isEmpty() || !(random.nextFloat() < variation.chance)) {
                            variation = null;
                        }
                        if (variation != null) {
                            List options = variation.animations;
                            variant = (PetAnimation) options.get(random.nextInt(options.size()));
                        }
                        planner.activeSegment = variant != null ? variant : base;
                        planner.activeSegmentStart = uptimeMillis;
                        planner.activeEndTime = variant != null ? ((Number) playMs.invoke(variant)).longValue() + uptimeMillis : Long.MAX_VALUE;
                    }
                    // A running loop restarts to show the new plan; otherwise one frame is drawn
                    // if the pet exists.
                    if (frameCallbackActive) {
                        restartFrameLoop();
                        return;
                    }
                    if (petView != null) {
                        showFrame();
                    }
                }
            }
        }
    }

    /**
     * Screen size and the insets to avoid. From API 30 it reads the current window bounds with
     * system-bar and cutout insets, visible or not. Older releases use the real display size and
     * the system status and navigation bar heights; a resource that can't be found counts as 0.
     */
    public static ScreenMetrics screenMetrics() {
        WindowManager manager = windowManager;
        if (manager == null) {
            manager = defaultDisplayContext().getSystemService(WindowManager.class);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics currentWindowMetrics = manager.getCurrentWindowMetrics();
            Insets insets = currentWindowMetrics.getWindowInsets()
                    .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars() | WindowInsets.Type.displayCutout());
            return new ScreenMetrics(currentWindowMetrics.getBounds().width(), currentWindowMetrics.getBounds().height(),
                    insets.left, insets.top, insets.right, insets.bottom);
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display defaultDisplay = manager.getDefaultDisplay();
        defaultDisplay.getRealMetrics(displayMetrics);
        Resources system = Resources.getSystem();
        int statusId = system.getIdentifier("status_bar_height", "dimen", "android");
        int statusHeight = statusId != 0 ? system.getDimensionPixelSize(statusId) : 0;
        int navigationId = system.getIdentifier("navigation_bar_height", "dimen", "android");
        int navigationHeight = navigationId != 0 ? system.getDimensionPixelSize(navigationId) : 0;
        int rotation = defaultDisplay.getRotation();
        int widthPixels = displayMetrics.widthPixels;
        // Before API 30 the navigation bar is placed by rotation: rotation 1 puts it on the right,
        // rotation 3 on the left, any other at the bottom. The status bar is always on top.
        if (rotation != 1) {
            int heightPixels = displayMetrics.heightPixels;
            if (rotation != 3) {
                return new ScreenMetrics(widthPixels, heightPixels, 0, statusHeight, 0, navigationHeight);
            }
            return new ScreenMetrics(widthPixels, heightPixels, navigationHeight, statusHeight, 0, 0);
        }
        return new ScreenMetrics(widthPixels, displayMetrics.heightPixels, 0, statusHeight, navigationHeight, 0);
    }

    /**
     * Removes any pending sweep first, so at most one is queued. A new sweep is queued 2 seconds
     * ahead only while slots remain.
     */
    public static void scheduleSweep() {
        Handler handler = mainHandler;
        Trigger sweep = retryTask;
        handler.removeCallbacks(sweep);
        if (windowSlots.count() > 0) {
            handler.postDelayed(sweep, 2000L);
        }
    }

    /**
     * The handle is armed while the pet's centre (touchPoint plus half the view size) is within 56
     * dp of the handle's centre. Squares are computed in long to avoid overflow. With dx 30 and dy
     * 40 the distance is 50, inside 56 at density 1.
     */
    public static final void updateArming(SpriteOverlayView view) {
        PointPosition point = touchPoint;
        PointPosition target = armingPoint;
        ArmingHandle handle = armingHandle;
        if (handle != null) {
            boolean armed;
            if (point != null && target != null) {
                int pixelWidth = view.getPixelWidth();
                int pixelHeight = view.getPixelHeight();
                int radius = Dimens.dp(view.getContext(), 56.0F);
                int pointX = point.x;
                long dx = pixelWidth / 2 + pointX - target.x;
                int pointY = point.y;
                long dy = pixelHeight / 2 + pointY - target.y;
                long range = radius;
                if (dy * dy + dx * dx <= range * range) {
                    armed = true;
                } else {
                    armed = false;
                }
            } else {
                armed = false;
            }
            handle.setArmed(armed);
        }
    }

    /**
     * Replaces any pending choice timeout with a new one that runs after 8 seconds for the given
     * slot.
     */
    public static void scheduleChoiceTimeout(TaskRevisionRef slot) {
        TaskRunnable3 previous = pendingDismiss;
        Handler handler = mainHandler;
        if (previous != null) {
            handler.removeCallbacks(previous);
        }
        handler.postDelayed(pendingDismiss = new TaskRunnable3(12, slot), 8000L);
    }

    /**
     * Builds the arming target: any old one is removed, a TARGET slot is acquired (none means no
     * target), and a square of 1.2 × 56 dp is centred horizontally, 28 dp above the bottom inset.
     * At density 2 on a 2400 px screen with a 48 px inset the size is 134 and the centre y is
     * 2229.
     */
    public static void addTarget(Context context, WindowManager manager) {
        ArmingHandle old = armingHandle;
        if (old != null) {
            removeOverlay(old);
        }
        armingHandle = null;
        armingPoint = null;
        TaskRevisionRef slot = windowSlots.acquire(BubbleKind.TARGET);
        if (slot == null) {
            return;
        }
        int size = MathUtils.round(Dimens.dp(context, 56.0F) * 1.2F);
        ScreenMetrics metrics = screenMetrics();
        int bottomGap = Dimens.dp(context, 28.0F);
        int leftInset = metrics.left;
        int centerX = (metrics.width - leftInset - metrics.right) / 2 + leftInset;
        int bottom = metrics.height - metrics.bottom - bottomGap;
        int half = size / 2;
        int centerY = bottom - half;
        PointPosition center = new PointPosition(centerX, centerY);
        ArmingHandle handle = new ArmingHandle(context);
        // The target starts hidden and does not take touches, so the pet can be dropped over it.
        handle.setVisibility(View.GONE);
        WindowManager.LayoutParams params = createOverlayParams(size, size, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        params.x = centerX - half;
        params.y = centerY - half;
        armingHandle = handle;
        armingPoint = center;
        addOverlay(slot, handle, manager, params);
    }

    /**
     * A slot is live only while both the pet slot and the given slot are valid; a null slot fails
     * the check.
     */
    public static boolean isLive(TaskRevisionRef slot) {
        TaskRevisionRef pet = petSlot;
        SlotManager slots = windowSlots;
        return slots.isValid(pet) && slots.isValid(slot);
    }

    /**
     * Fades the pet to 0.6 alpha or back to 1. Nothing happens, not even the flag, when the value
     * is unchanged or there is no pet. Dimming also closes choices and the bubble and tells the
     * companion.
     */
    public static void setDimmed(boolean z) {
        if (z == dimmed) {
            return;
        }
        SpriteOverlayView logLevelSource = petView;
        if (logLevelSource == null) {
            return;
        }
        dimmed = z;
        CompanionWebView companionWebView = companionSession;
        if (companionWebView != null) {
            CommandQueue commandQueue = companionWebView.commandQueue;
            commandQueue.dimmed = z;
            companionWebView.sendCommand(commandQueue.snapshot());
        }
        if (z) {
            dismissChoices(false);
            clearBubble();
        }
        float f = z ? 0.6f : 1.0f;
        if (animationsEnabled()) {
            // Fading out takes 400 ms and fading in 150 ms. Without animations the alpha is set
            // directly.
            logLevelSource.animate().alpha(f).setDuration(z ? 400L : 150L).setInterpolator(easeOut).start();
        } else {
            logLevelSource.setAlpha(f);
        }
    }

    /**
     * Animations run only when the pet's reduce-motion setting is off and the system allows
     * animators.
     */
    public static boolean animationsEnabled() {
        State state = settings.pet;
        return !(state != null && state.reduceMotion) && ValueAnimator.areAnimatorsEnabled();
    }

    /**
     * From API 30 a window context for display 0 is made and cached; older releases use the app
     * context. The cached value is returned on later calls.
     */
    public static Context defaultDisplayContext() {
        Context context = displayContext;
        if (context != null) {
            return context;
        }
        Context created;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Display display = appContext.getSystemService(DisplayManager.class).getDisplay(0);
            created = Api30Impl.windowContext(appContext.createDisplayContext(display));
        } else {
            created = appContext;
        }
        displayContext = created;
        return created;
    }

    /**
     * The window type is read from displayMode at call time, so displayMode must already hold the
     * mode being attached. update() assigns it before creating the pet window. The third argument
     * is OR-ed onto FLAG_NOT_FOCUSABLE | FLAG_NOT_TOUCH_MODAL | FLAG_LAYOUT_IN_SCREEN | FLAG_LAYOUT_NO_LIMITS.
     */
    public static WindowManager.LayoutParams createOverlayParams(int i, int i2, int i3) {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(i, i2,
                displayMode == DisplayMode.ACCESSIBILITY ? WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY : WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, i3 | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, PixelFormat.TRANSLUCENT);
        layoutParams.gravity = Gravity.TOP | Gravity.START;
        layoutParams.setTitle(ResourceText.get(appContext, 2131624215));
        int i4 = Build.VERSION.SDK_INT;
        if (i4 >= Build.VERSION_CODES.P) {
            WindowTypeCompat.applyHiddenFlag(layoutParams);
        }
        if (i4 >= Build.VERSION_CODES.R) {
            Api30Impl.allowCutout(layoutParams);
        }
        if (i4 >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            Window34Compat.applyFlags(layoutParams);
            return layoutParams;
        }
        // Older releases only expose the private flag through reflection.
        Object result;
        // The private flag is set through reflection on older releases; any failure is caught, and
        // the params are returned either way.
        try {
            Field field = layoutParams.getClass().getField("privateFlags");
            field.setInt(layoutParams, field.getInt(layoutParams) | 0x40);
            result = Result.constructor_impl(Unit.INSTANCE);
        } catch (Throwable e) {
            result = Failures.create(e);
        }
        Result.box_impl(result);
        return layoutParams;
    }

    /**
     * A fresh ask never goes to the companion; otherwise the companion target is used when
     * allowAsk is set.
     */
    public static void showAsk(boolean fresh) {
        boolean forCompanion = allowAsk && !fresh;
        instance.openAsk(fresh, forCompanion);
    }

    /**
     * Places a bubble of the given size plus tail next to the pet. It tries above the sprite, then
     * beside it on the side facing the screen, then below. It returns null when the pet window or
     * sprite tile is absent. The tail offset points at the pet's centre, kept at least 20 dp from
     * the bubble's edges.
     */
    public static BubblePlacement placeBubble(Pair size, int tailPx) {
        Context context = overlayContext;
        if (context != null) {
            SpriteOverlayView view = petView;
            if (view != null) {
                WindowManager.LayoutParams params = petParams;
                if (params != null) {
                    SheetBitmapLoader resolver = sprites;
                    if (resolver != null) {
                        SpriteLayout spriteLayout = resolver.getCurrentTile();
                        if (spriteLayout != null) {
                            FrameRect bounds = (FrameRect) spriteLayout.bounds;
                            PointPosition position = positionOf(view, params);
                            IntRect petRect = bounds.offsetBy(position);
                            int bottom = petRect.bottom;
                            int top = petRect.top;
                            int left = petRect.left;
                            int right = petRect.right;
                            PetAnimation shown = view.getShown();
                            // The sprite rect grows to include the shown animation's box, so the
                            // bubble clears the whole visible sprite, not only the base bounds.
                            IntRect spriteRect = (shown != null ? bounds.union(spriteLayout.rectFor(shown.box)) : bounds).offsetBy(position);
                            Side side = layoutRule.side;
                            int width = ((Number) size.getFirst()).intValue();
                            int height = ((Number) size.getSecond()).intValue();
                            ScreenMetrics metrics = screenMetrics();
                            int gap = Dimens.dp(context, 4.0F);
                            int margin = Dimens.dp(context, 8.0F);
                            int tailInset = Dimens.dp(context, 20.0F);
                            int minX = metrics.left + margin;
                            int maxX = metrics.width - metrics.right - margin;
                            int minY = metrics.top + margin;
                            int maxY = metrics.height - metrics.bottom - margin;
                            int totalHeight = height + tailPx;
                            // Above means the bubble's bottom, tail included, sits 4 dp over the
                            // sprite. At density 2 with sprite top 800 and bubble height 200 with
                            // a 24 px tail, aboveY is 568, which fits when the top margin is
                            // lower.
                            int aboveY = spriteRect.top - gap - totalHeight;
                            if (aboveY >= minY) {
                                // Horizontally the bubble lines up with the pet's edge on its side
                                // (right edge for a right-side pet) and is clamped inside the
                                // margins.
                                int x = Ranges.clampInt(side == Side.RIGHT ? right - width : left, minX, Math.max(minX, maxX - width));
                                return new BubblePlacement(new PointPosition(x, aboveY), width, totalHeight,
                                        Ranges.clampInt((left + right) / 2 - x, tailInset, Math.max(tailInset, width - tailInset)), TailDirection.DOWN);
                            }
                            int totalWidth = width + tailPx;
                            Side rightSide = Side.RIGHT;
                            int sideX;
                            // Beside, the bubble goes on the side away from the screen edge: left
                            // of a right-side pet and right of a left-side pet. It is used only
                            // when it fits entirely between the margins.
                            if (side == rightSide) {
                                sideX = spriteRect.left - gap - totalWidth;
                            } else {
                                sideX = spriteRect.right + gap;
                            }
                            if (sideX >= minX && sideX + totalWidth <= maxX) {
                                int centerY = (top + bottom) / 2;
                                int halfHeight = height / 2;
                                // The side bubble is centred on the pet vertically and clamped.
                                // Its tail stays within min(20 dp, half the height) of either end.
                                int y = Ranges.clampInt(centerY - halfHeight, minY, Math.max(minY, maxY - height));
                                int tailY = (top + bottom) / 2 - y;
                                int inset = Math.min(tailInset, halfHeight);
                                int tail = Ranges.clampInt(tailY, inset, Math.max(inset, height - inset));
                                return new BubblePlacement(new PointPosition(sideX, y), totalWidth, height, tail,
                                        side == rightSide ? TailDirection.RIGHT : TailDirection.LEFT);
                            }
                            // Last resort: below the sprite, clamped into the screen even if that
                            // overlaps the pet.
                            int x = Ranges.clampInt(side == rightSide ? right - width : left, minX, Math.max(minX, maxX - width));
                            int y = Ranges.clampInt(spriteRect.bottom + gap, minY, Math.max(minY, maxY - totalHeight));
                            return new BubblePlacement(new PointPosition(x, y), width, totalHeight,
                                    Ranges.clampInt((left + right) / 2 - x, tailInset, Math.max(tailInset, width - tailInset)), TailDirection.UP);
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Puts the target label, action style and notice on the ask bar once the targets are known.
     * The current (companion) target is used unless the bar is fresh or there is none; switching
     * is offered only when both targets exist. A notice also shows as status and updates the bar's
     * state.
     */
    public static void applyAskTarget(ChatInputBar bar) {
        AskTarget2 targets = askBarRequest;
        if (targets == null) {
            return;
        }
        AskTarget defaultTarget = targets.fresh;
        String notice = targets.problem;
        AskTarget companionTarget = targets.current;
        boolean fresh = askFresh;
        boolean whenNotice = true;
        boolean useDefault;
        if (!fresh && companionTarget != null) {
            useDefault = false;
        } else {
            useDefault = true;
        }
        AskTarget target;
        if (!useDefault && companionTarget != null) {
            target = companionTarget;
        } else {
            target = defaultTarget;
        }
        String label;
        if (target != null) {
            label = target.label;
        } else {
            label = ResourceText.get(appContext, 2131624185);
        }
        boolean canSwitch = companionTarget != null && defaultTarget != null;
        bar.titleView.setText(label);
        bar.setActionStyle(!useDefault, canSwitch);
        bar.setStatus(notice, notice != null);
        ChatInputBar.applyState(bar, notice == null ? false : whenNotice, false, false, 6);
    }

    /**
     * Sends an event with a reply callback. With no bridge, or a generation throttle rejects, the
     * callback gets null at once, so callers are not left waiting.
     */
    public static void sendEvent(String type, Map payload, Function1 callback) {
        ChannelBridge store = bridge;
        if (store == null) {
            callback.invoke(null);
            return;
        }
        long id = ((CallSession) store.engine).generation;
        if (!throttle.isCurrent(id)) {
            callback.invoke(null);
            return;
        }
        ((MethodChannel) store.channel).invokeMethod(type, payload, new OverlayReply(callback));
    }

    /**
     * Moves the pet to a logical position in 260 ms when the view's slot is live. With animations
     * off it jumps and runs onEnd at once. For a dead slot nothing moves and onEnd is not called.
     */
    public static void animateTo(SpriteOverlayView view, WindowManager.LayoutParams params, PointPosition target, Function0 onEnd) {
        TaskRevisionRef slot = (TaskRevisionRef) viewSlots.get(view);
        if (isLive(slot)) {
            ValueAnimator running = moveAnimator;
            if (running != null) {
                running.cancel();
            }
            if (animationsEnabled()) {
                PointPosition from = positionOf(view, params);
                FrameRect companionBounds = view.getCompanionBounds();
                ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
                animator.setDuration(260L);
                animator.setInterpolator(easeOut);
                animator.addUpdateListener(new PetMoveListener(slot, from, target, view, params, companionBounds));
                animator.addListener(new AnimationEndListener(slot, onEnd, 2));
                animator.start();
                moveAnimator = animator;
                return;
            }
            applyPosition(view, params, target);
            updateLayout(view, params);
            if (onEnd != null) {
                onEnd.invoke();
            }
        }
    }

    /**
     * Any exception from the permission check counts as not allowed.
     */
    public static boolean canDraw() {
        try {
            return Settings.canDrawOverlays(appContext);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The companion renders only when configured, not fallen back, the plan is shown, the screen
     * is usable, the pet is ready, the suppressor is off and battery saver is off.
     */
    public static boolean shouldRenderCompanion() {
        int hasCompanion = companion != null ? 1 : 0;
        boolean fallback = companionRetry.fallback;
        int shown = overlayState == OverlayState.SHOWN ? 1 : 0;
        boolean screenUsable = settings.screenUsable;
        boolean ready = petReady;
        boolean suppressed = suppressor.isActive();
        int powerSave;
        if (companion != null) {
            PowerManager powerManager = appContext.getSystemService(PowerManager.class);
            if (powerManager != null && powerManager.isPowerSaveMode()) {
                powerSave = 1;
            } else {
                powerSave = 0;
            }
        } else {
            powerSave = 0;
        }
        return hasCompanion != 0 && !fallback && shown != 0 && screenUsable && ready && !suppressed && powerSave == 0;
    }

    /**
     * Handles a companion failure. With a target and no fallback yet, the first failure allows a
     * retry and the second switches to sprites for good; anything else is ignored. The companion
     * is closed and update is posted to rebuild; a fallback also resets the overlay and shows
     * fallbackMessage as a toast.
     */
    public static void reportCompanionProblem(String problem) {
        RetryState retry = companionRetry;
        RetryDecision decision;
        if ((String) retry.target != null && !retry.fallback) {
            if (!retry.retried) {
                retry.retried = true;
                decision = RetryDecision.RETRY;
            } else {
                retry.fallback = true;
                decision = RetryDecision.FALLBACK;
            }
        } else {
            decision = RetryDecision.IGNORE;
        }
        if (decision == RetryDecision.IGNORE) {
            return;
        }
        companionProblem = problem;
        closeCompanion(true);
        if (decision == RetryDecision.FALLBACK) {
            resetOverlay();
            String message = fallbackMessage;
            if (message != null) {
                Toast.makeText(appContext, message, 1).show();
            }
        }
        mainHandler.post(refreshTask);
    }

    /**
     * Turns the pet window into a companion web view. It needs a companion config, a pet view,
     * params and a live slot, and no running session. The sprite loop and any move animation stop
     * first.
     */
    public static void startCompanion() {
        if (companionSession == null) {
            CompanionConfig config = companion;
            if (config != null) {
                SpriteOverlayView view = petView;
                if (view != null) {
                    WindowManager.LayoutParams params = petParams;
                    if (params != null) {
                        TaskRevisionRef slot = petSlot;
                        if (isLive(slot)) {
                            cancelFrameCallback();
                            ValueAnimator running = moveAnimator;
                            if (running != null) {
                                running.cancel();
                            }
                            ScreenMetrics metrics = screenMetrics();
                            Context context = view.getContext();
                            PetSettings petSettings = settings;
                            State pet = petSettings.pet;
                            String size;
                            if (pet != null) {
                                size = pet.size;
                            } else {
                                size = null;
                            }
                            Float custom = PetSizes.customHeight(size);
                            // Height is capped by four times the pet's body height in dp, by 640
                            // px and by the free height; width is 0.75 of the height, capped by
                            // the free width and at least 1. A custom size of 40 at density 2 caps
                            // at 320 px, which gives 320 × 240.
                            int maxHeight = Dimens.dp(context,
                                    (custom != null ? custom.floatValue()
                                    : (Checks.areEqual(size, "small") ? PetSize.SMALL : Checks.areEqual(size, "large") ? PetSize.LARGE : PetSize.MEDIUM).height())
                                    * 4.0F);
                            int margin = Dimens.dp(view.getContext(), 8.0F);
                            int usableWidth = metrics.width - metrics.left - metrics.right;
                            int doubleMargin = margin * 2;
                            int availableWidth = usableWidth - doubleMargin;
                            int availableHeight = metrics.height - metrics.top - metrics.bottom - doubleMargin;
                            boolean flag = true;
                            CompanionGeometry companionSize;
                            if (availableWidth > 0 && availableHeight > 0) {
                                int height = Math.min(maxHeight, Math.min(640, availableHeight));
                                int width = Math.min(MathUtils.round(height * 0.75F), availableWidth);
                                int finalWidth = width < 1 ? 1 : width;
                                companionSize = new CompanionGeometry(finalWidth, height);
                            } else {
                                companionSize = null;
                            }
                            if (companionSize != null) {
                                // A new serial marks this session; companionLoaded and
                                // companionPlaced start over for it.
                                long serial = sessionSerial + 1L;
                                sessionSerial = serial;
                                companionLoaded = false;
                                companionPlaced = false;
                                try {
                                    CompanionCallbacks callbacks = new CompanionCallbacks(view, companionSize, params, serial, slot);
                                    CompanionWebView session = new CompanionWebView(appContext, config, companionSize, callbacks);
                                    WebView webView = session.webView;
                                    companionSession = session;
                                    view.attachCompanion(webView, companionSize);
                                    params.width = companionSize.width;
                                    params.height = companionSize.height;
                                    // The window starts fully transparent with FLAG_NOT_TOUCHABLE added.
                                    // closeCompanion(true) clears the same bit and restores alpha
                                    // 1.
                                    params.alpha = 0.0F;
                                    params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
                                    LayoutRule rule = layoutRule;
                                    FrameRect reach = view.getReach();
                                    applyPosition(view, params, Placement.rest(rule, reach, metrics, Dimens.dp(view.getContext(), 8.0F)));
                                    updateLayout(view, params);
                                    State current = petSettings.pet;
                                    session.setState(current != null ? current.state : "idle", current == null || !current.reduceMotion ? false : flag);
                                    boolean isDimmed = dimmed;
                                    CommandQueue queue = session.commandQueue;
                                    queue.dimmed = isDimmed;
                                    session.sendCommand(queue.snapshot());
                                    // A 15-second timeout task is posted before the page load
                                    // starts.
                                    session.mainHandler.postDelayed(session.timeoutTask, 15000L);
                                    webView.loadUrl((String) config.url);
                                    return;
                                } catch (RuntimeException e) {
                                    if (isCurrentSession(serial, view, slot)) {
                                        reportCompanionProblem("companion_hardware_unavailable");
                                    }
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * One-shot: the flag is cleared even when no current bridge takes the openSettings call.
     */
    public static void flushOpenSettings() {
        if (settingsPending) {
            settingsPending = false;
            ChannelBridge store = bridge;
            if (store != null) {
                long id = ((CallSession) store.engine).generation;
                if (throttle.isCurrent(id)) {
                    ((MethodChannel) store.channel).invokeMethod("openSettings", null, null);
                }
            }
        }
    }

    /**
     * Ends the ask bar's voice input: the recorder stops, its dictation id is released and the bar
     * leaves the listening state.
     */
    public static void stopVoiceInput() {
        MicrophoneRecorder recorder = pendingAsk;
        pendingAsk = null;
        if (recorder != null) {
            recorder.stop();
            DictationSessions.releaseId(pendingAskToken);
        }
        ChatInputBar bar = askBar;
        if (bar != null) {
            ChatInputBar.applyState(bar, false, false, false, 3);
            bar.setStatus(null, false);
        }
    }

    /**
     * The mic button was let go: the take in progress ends. Let go outside the button it is
     * dropped; otherwise its audio is read off the main thread and sent to be transcribed (the
     * dictation id goes with it).
     */
    public static void resolvePendingAsk(boolean cancelled) {
        MicrophoneRecorder recorder = pendingAsk;
        ChatInputBar bar = askBar;
        if (recorder == null) {
            return;
        }
        if (cancelled || bar == null) {
            stopVoiceInput();
            return;
        }
        pendingAsk = null;
        ChatInputBar.applyState(bar, false, false, false, 3);
        // The take's serial goes with it, so the result can be matched to the take it came from.
        backgroundExecutor.execute(new TranscriptionTask(recorder, pendingAskToken, frameCounter, bar));
    }

    /** The system silenced the voice input (another app holds the microphone): it ends, and the bar says why. */
    public final void onMicrophoneSilenced(ChatInputBar bar) {
        stopVoiceInput();
        if (askBar == bar) {
            bar.setStatus(LocaleUtils.getString(appContext, R.string.ask_voice_silenced), true);
        }
    }

    /**
     * A callback is current only if its serial matches, the same pet view is shown and the slot is
     * still live.
     */
    public static final boolean isCurrentSession(long serial, SpriteOverlayView view, TaskRevisionRef slot) {
        return serial == sessionSerial && petView == view && isLive(slot);
    }

    /**
     * Closes the choice panels. A panel still playing its close animation is removed at once. The
     * active panel plays its close animation when asked, animations are on and its slot is live;
     * otherwise it is removed. The pending timeout is dropped as well.
     */
    public static void dismissChoices(boolean animate) {
        TaskRunnable3 dismiss = pendingDismiss;
        if (dismiss != null) {
            mainHandler.removeCallbacks(dismiss);
        }
        pendingDismiss = null;
        ChoicePanel closing = pendingPanel;
        if (closing != null) {
            removeOverlay(closing);
        }
        pendingPanel = null;
        ChoicePanel panel = activePanel;
        activePanel = null;
        choicePanelParams = null;
        if (panel != null) {
            if (animate && animationsEnabled() && isLive((TaskRevisionRef) viewSlots.get(panel))) {
                pendingPanel = panel;
                ViewAction onClosed = new ViewAction(26, panel);
                // The close runs from the panel's current opening amount; onClosed runs when it
                // finishes. A panel already closing just stays in pendingPanel.
                if (!panel.closing) {
                    panel.closing = true;
                    panel.pressedItem = null;
                    panel.dragActive = false;
                    panel.closeFrom = panel.openAmount;
                    panel.closeProgress = 0.0F;
                    panel.progress = 0.0F;
                    panel.onClosed = onClosed;
                    panel.refresh();
                    return;
                }
            } else {
                removeOverlay(panel);
            }
        }
    }

    /**
     * Starts the sprite loop (a companion pet has none). If it already runs, it restarts only when
     * the last frame was drawn with animations off and they are on now.
     */
    public static void startFrameLoop() {
        SpriteOverlayView view = petView;
        if ((view != null ? view.getCompanionGeometry() : null) == null) {
            if (frameCallbackActive) {
                if (animationPlanner.lockedTiming && animationsEnabled()) {
                    restartFrameLoop();
                    return;
                }
            } else if (isLive(petSlot)) {
                frameCallbackActive = true;
                renderFrame();
                return;
            }
        }
    }

    /**
     * Sprite pets rest where Placement.rest puts them. A companion window sits at the screen edge
     * on its side with 2 dp to spare, or, when tucked, with half its width past the edge. A width
     * of 241 leaves 121 px on screen on either side.
     */
    public static PointPosition restingPosition(SpriteOverlayView view, ScreenMetrics metrics) {
        if (view.getCompanionGeometry() == null) {
            LayoutRule rule = layoutRule;
            FrameRect reach = view.getReach();
            return Placement.rest(rule, reach, metrics, Dimens.dp(view.getContext(), 8.0F));
        }
        LayoutRule rule = layoutRule;
        int width = view.getFrame().width();
        int height = view.getFrame().height();
        int margin = Dimens.dp(view.getContext(), 8.0F);
        int peek = Dimens.dp(view.getContext(), 2.0F);
        boolean tucked = holdState.tucked;
        Side side = rule.side;
        int leftEdge = metrics.left;
        int rightEdge = metrics.width - metrics.right;
        // A tucked pet hides half of itself past the screen edge.
        int x = tucked && side == Side.LEFT ? leftEdge - width / 2 : tucked ? rightEdge - (width - width / 2)
                : side == Side.LEFT ? leftEdge + peek : rightEdge - peek - width;
        return new PointPosition(x, Placement.anchor(rule, width, height, metrics, margin).y);
    }

    /**
     * Builds the status map in a fixed key order; companion keys are added only when a companion
     * is configured. permission is chosen in order: DENIED if accessibility recently failed and
     * drawing is not allowed, ACCESSIBILITY if the service runs, then the probe result, then
     * canDraw.
     */
    public static LinkedHashMap buildStatus() {
        boolean canDraw = canDraw();
        PhoneA11yService service = PhoneA11yService.instance;
        boolean noSession = false;
        boolean accessibility;
        if (service != null) {
            accessibility = true;
        } else {
            accessibility = false;
        }
        PetSettings petSettings = settings;
        Boolean enabled = petSettings.enabled;
        Pair enabledEntry = new Pair("enabled", enabled);
        Boolean alwaysShow = petSettings.alwaysShow;
        Pair alwaysShowEntry = new Pair("alwaysShow", alwaysShow);
        ProbeResult probe = overlayPermissionState;
        String permission = (permissionProbe.probeAt(PhoneA11yService.instance, System.currentTimeMillis()) != null && !canDraw ? PermissionStatus.DENIED
                : accessibility ? PermissionStatus.ACCESSIBILITY
                : probe == ProbeResult.OK ? PermissionStatus.GRANTED
                : probe == ProbeResult.FAILED ? canDraw ? PermissionStatus.BLOCKED : PermissionStatus.DENIED
                : canDraw ? PermissionStatus.GRANTED : PermissionStatus.DENIED).wireName();
        Pair permissionEntry = new Pair("permission", permission);
        Boolean canDrawValue = canDraw;
        Pair canDrawEntry = new Pair("canDraw", canDrawValue);
        Boolean accessibilityValue = accessibility;
        Pair accessibilityEntry = new Pair("accessibility", accessibilityValue);
        Boolean snoozed = System.currentTimeMillis() < petSettings.snoozedUntil;
        Pair snoozedEntry = new Pair("snoozed", snoozed);
        View view = petView;
        // Showing means the pet window is attached and the suppressor is off.
        boolean showing = view != null && view.isAttachedToWindow() && !suppressor.isActive();
        Pair[] entries = new Pair[9];
        entries[0] = enabledEntry;
        entries[1] = alwaysShowEntry;
        entries[2] = permissionEntry;
        entries[3] = canDrawEntry;
        entries[4] = accessibilityEntry;
        entries[5] = snoozedEntry;
        Boolean showingValue = showing;
        entries[6] = new Pair("showing", showingValue);
        Integer sdk = Build.VERSION.SDK_INT;
        entries[7] = new Pair("sdk", sdk);
        String manufacturer = Build.MANUFACTURER;
        entries[8] = new Pair("manufacturer", manufacturer);
        Map map = MapUtils.linkedMapOf(entries);
        Map companionMap;
        if (companion == null) {
            companionMap = java.util.Collections.emptyMap();
        } else {
            boolean rendering = companionSession != null ? true : noSession;
            Pair[] companionEntries = new Pair[3];
            Boolean renderingValue = rendering;
            companionEntries[0] = new Pair("companionRendering", renderingValue);
            Boolean fallback = companionRetry.fallback;
            companionEntries[1] = new Pair("companionFallback", fallback);
            String problem = companionProblem;
            companionEntries[2] = new Pair("companionProblem", problem);
            companionMap = MapUtils.linkedMapOf(companionEntries);
        }
        return MapUtils.plus(map, companionMap);
    }

    /**
     * Resting position for the current screen metrics.
     */
    public static PointPosition currentRestingPosition(SpriteOverlayView view) {
        return restingPosition(view, screenMetrics());
    }

    /**
     * Ends the companion session. sessionSerial moves on, so the old session's callbacks stop
     * matching. The pet view goes back to sprites even if dispose throws, and lastStateKey is
     * cleared so the next syncState rebuilds the sprite plan.
     */
    public static void closeCompanion(boolean restore) {
        CompanionWebView session = companionSession;
        if (session != null) {
            companionSession = null;
            sessionSerial += 1L;
            SpriteOverlayView view = petView;
            try {
                session.dispose();
            } finally {
                if (view != null && view.companionGeometry != null) {
                    view.removeAllViews();
                    view.companionGeometry = null;
                    SheetBitmapLoader source = view.sprites;
                    if (source != null) {
                        source.currentTile = null;
                    }
                    view.setSprites(source);
                }
                lastStateKey = null;
            }
            // With restore and a live pet, the window becomes opaque and touchable again, takes
            // the sprite frame size and rest position, redraws and forces the bubble to a new
            // position.
            if (restore && view != null && isLive(petSlot)) {
                view.reset();
                ValueAnimator running = moveAnimator;
                if (running != null) {
                    running.cancel();
                }
                WindowManager.LayoutParams params = petParams;
                if (params != null) {
                    params.alpha = 1.0F;
                    params.flags &= ~WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
                    params.width = view.getFrame().width();
                    params.height = view.getFrame().height();
                    LayoutRule rule = layoutRule;
                    FrameRect reach = view.getReach();
                    ScreenMetrics metrics = screenMetrics();
                    applyPosition(view, params, Placement.rest(rule, reach, metrics, Dimens.dp(view.getContext(), 8.0F)));
                    updateLayout(view, params);
                    syncState();
                    showFrame();
                    repositionBubble(true);
                }
            }
        }
    }

    /**
     * Draws one frame with blending off and schedules nothing. If the frame's sheet is not loaded,
     * a load is queued with a callback for this slot. Nothing is drawn for a companion pet or a
     * dead slot.
     */
    public static void showFrame() {
        SpriteOverlayView view = petView;
        if ((view != null ? view.getCompanionGeometry() : null) == null) {
            TaskRevisionRef slot = petSlot;
            if (isLive(slot)) {
                SpriteOverlayView current = petView;
                if (current != null) {
                    SheetBitmapLoader resolver = sprites;
                    if (resolver != null) {
                        current.setBlends(false);
                        SegmentRequest frame = animationPlanner.resolveAt(SystemClock.uptimeMillis());
                        if (frame != null) {
                            PetAnimation animation = frame.animation;
                            if (current.showSprite(animation, frame.index)) {
                                // Frame bounds may change with the frame, so the window is resized
                                // and the bubble follows the anchor.
                                updateFrameBounds();
                                repositionBubble(false);
                                return;
                            }
                            resolver.enqueueLoad(animation, new SpriteReadyCallback(slot, resolver, 0));
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Stops the loop and removes any pending callback; renderFrame does nothing after this.
     */
    public static void cancelFrameCallback() {
        frameCallbackActive = false;
        Choreographer.FrameCallback callback = frameCallback;
        if (callback != null) {
            Choreographer.getInstance().removeFrameCallback(callback);
        }
        frameCallback = null;
    }

    /**
     * Loads a pack in the background. Unless forced, it skips a key that is loaded or being loaded
     * and a dismissed pack id. The density is read here and passed with a new serial; an older
     * load has a lower serial.
     */
    public static void loadPack(String packId, String size, boolean force) {
        String key = StringConcat.concat(packId, "@", size);
        if (!force && (key.equals(loadedPackKey) || key.equals(requestedPackKey) || dismissedKeys.contains(packId))) {
            return;
        }
        requestedPackKey = key;
        long serial = packLoadSerial += 1L;
        float density = appContext.getResources().getDisplayMetrics().density;
        PackLoadTask task = new PackLoadTask(packId, size, density, serial, key);
        backgroundExecutor.execute(task);
    }

    /**
     * Gives up the pending request: requestSerial moves on even when nothing is pending, the bar
     * leaves its busy state, and the request goes to CompanionRequestTask in mode 0 on the worker.
     */
    public static void cancelRequest() {
        requestSerial += 1L;
        PetRequest request = pendingRequest;
        if (request == null) {
            return;
        }
        int index = pendingRequestIndex;
        pendingRequest = null;
        ChatInputBar bar = askBar;
        if (bar != null) {
            ChatInputBar.applyState(bar, false, false, false, 3);
        }
        CompanionRequestTask task = new CompanionRequestTask(request, index, 0);
        backgroundExecutor.execute(task);
    }

    /**
     * Pops the pet in from 0 alpha and 90 % scale around its bottom centre in 220 ms; with
     * animations off nothing is changed.
     */
    public static void animateIn(SpriteOverlayView logLevelSource) {
        if (!animationsEnabled()) {
            return;
        }
        logLevelSource.setAlpha(0.0f);
        logLevelSource.setScaleX(0.9f);
        logLevelSource.setScaleY(0.9f);
        logLevelSource.setPivotX(logLevelSource.getPixelWidth() / 2.0f);
        logLevelSource.setPivotY(logLevelSource.getPixelHeight());
        logLevelSource.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).setDuration(220L).setInterpolator(easeOut).start();
    }

    /**
     * Draws the current frame and schedules the next. planner.lockedTiming records whether this frame
     * was drawn without animations, which startFrameLoop checks. A frame without a delay leaves
     * the loop active with no callback pending until restartFrameLoop. Delays below 8 ms are
     * raised to 8 ms.
     */
    public static void renderFrame() {
        if (frameCallbackActive) {
            TaskRevisionRef slot = petSlot;
            if (isLive(slot)) {
                SpriteOverlayView view = petView;
                if (view != null) {
                    SheetBitmapLoader resolver = sprites;
                    if (resolver != null) {
                        boolean animate = animationsEnabled();
                        SegmentResolver planner = animationPlanner;
                        planner.lockedTiming = !animate;
                        view.setBlends(animate);
                        SegmentRequest frame = planner.resolveAt(SystemClock.uptimeMillis());
                        if (frame != null) {
                            PetAnimation animation = frame.animation;
                            // A frame whose sheet is not loaded queues a load and leaves the loop
                            // with no callback posted.
                            if (!view.showSprite(animation, frame.index)) {
                                resolver.enqueueLoad(animation, new SpriteReadyCallback(slot, resolver, 1));
                                return;
                            }
                            updateFrameBounds();
                            repositionBubble(false);
                            Number delay = frame.delay;
                            if (delay != null) {
                                long delayMs = delay.longValue();
                                Holder holder = new Holder();
                                FrameTick tick = new FrameTick(holder, slot);
                                holder.value = tick;
                                frameCallback = tick;
                                Choreographer choreographer = Choreographer.getInstance();
                                Object callback = holder.value;
                                choreographer.postFrameCallbackDelayed((Choreographer.FrameCallback) callback,
                                        delayMs < 8L ? 8L : delayMs);
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Picks the window frame for the frame drawn now. Dragging, or showing the pack's primary
     * animation, uses the focus frame; other animations use their own frame or the default. A
     * fading animation's box is added so nothing is cut off while it fades. It does nothing for a
     * companion pet.
     */
    public static void updateFrameBounds() {
        SpriteOverlayView view = petView;
        if (view != null && view.getCompanionGeometry() == null) {
            WindowManager.LayoutParams params = petParams;
            if (params != null) {
                SheetBitmapLoader resolver = sprites;
                if (resolver != null && isLive(petSlot)) {
                    SpriteLayout spriteLayout = resolver.getCurrentTile();
                    PetAnimation shown = view.getShown();
                    boolean isDragging = dragging;
                    PetAnimation fadingFrom = view.getFadingFrom();
                    FrameRect frame = (FrameRect) spriteLayout.defaultFrame;
                    if (!isDragging) {
                        PetAnimation primary = (PetAnimation) spriteLayout.primary;
                        if (primary == null || !Checks.areEqual(shown != null ? shown.name : null, primary.name)) {
                            if (shown != null) {
                                FrameRect own = (FrameRect) ((LinkedHashMap) spriteLayout.frames).get(shown.name);
                                if (own != null) {
                                    frame = own;
                                }
                            }
                        } else {
                            frame = (FrameRect) spriteLayout.focusFrame;
                        }
                    } else {
                        frame = (FrameRect) spriteLayout.focusFrame;
                    }
                    if (fadingFrom != null) {
                        frame = frame.union(spriteLayout.rectFor(fadingFrom.box));
                    }
                    // The logical position is read before the frame changes and reapplied after,
                    // so the pet stays in place while its window grows or shrinks.
                    if (!Checks.areEqual(frame, view.getFrame())) {
                        PointPosition position = positionOf(view, params);
                        if (!frame.equals(view.frame)) {
                            view.frame = frame;
                            view.requestLayout();
                            view.invalidate();
                        }
                        params.width = frame.width();
                        params.height = frame.height();
                        applyPosition(view, params, position);
                        if (dragging) {
                            // Keep the dragged pet on screen.
                            int x = params.x;
                            int y = params.y;
                            int width = params.width;
                            int height = params.height;
                            ScreenMetrics metrics = screenMetrics();
                            // While dragging, x stays between 0 and screen width minus window
                            // width, and y between the top inset and the bottom inset.
                            int clampedX = Ranges.clampInt(x, 0, Math.max(0, metrics.width - width));
                            int topInset = metrics.top;
                            int clampedY = Ranges.clampInt(y, topInset, Math.max(topInset, metrics.height - metrics.bottom - height));
                            params.x = clampedX;
                            params.y = clampedY;
                        }
                        updateLayout(view, params);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Clears the tuck request. A pet that is neither tucked nor moving stays put; otherwise the
     * move is cancelled and the pet jumps to its untucked resting place.
     */
    public static void untuck(SpriteOverlayView view, WindowManager.LayoutParams params) {
        ReminderRecord hold = holdState;
        hold.cancelled = false;
        if (!hold.tucked && moveAnimator == null) {
            return;
        }
        hold.tucked = false;
        ValueAnimator running = moveAnimator;
        if (running != null) {
            running.cancel();
        }
        applyPosition(view, params, currentRestingPosition(view));
        updateLayout(view, params);
    }

    /**
     * Moves the bubble when the pet's shown animation changes, or when forced. It animates for 200
     * ms unless forced, animations are off or the target equals the current origin; otherwise it
     * jumps. Nothing happens without a live bubble and a measured size.
     */
    public static void repositionBubble(boolean force) {
        ChatBubbleView bubble = activeBubble;
        if (bubble != null) {
            WindowManager.LayoutParams params = bubbleParams;
            if (params != null) {
                Pair size = bubbleSize;
                if (size != null) {
                    TaskRevisionRef slot = (TaskRevisionRef) viewSlots.get(bubble);
                    if (isLive(slot)) {
                        SpriteOverlayView view = petView;
                        PetAnimation shown;
                        String anchorId;
                        if (view != null && (shown = view.getShown()) != null) {
                            anchorId = shown.name;
                        } else {
                            anchorId = null;
                        }
                        if (force || !Checks.areEqual(anchorId, bubbleAnchorId)) {
                            bubbleAnchorId = anchorId;
                            BubblePlacement placement = placeBubble(size, bubble.getTailPx());
                            if (placement != null) {
                                PointPosition target = placement.position;
                                ValueAnimator running = bubbleAnimator;
                                if (running != null) {
                                    running.cancel();
                                }
                                bubble.setTailDirection(placement.tailOffset, placement.direction);
                                params.width = placement.width;
                                params.height = placement.height;
                                PointPosition from = new PointPosition(params.x, params.y);
                                if (!force && animationsEnabled() && !from.equals(target)) {
                                    ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
                                    animator.setDuration(200L);
                                    animator.setInterpolator(easeOut);
                                    animator.addUpdateListener(new BubbleMoveListener(slot, params, from, placement, bubble, 1));
                                    animator.start();
                                    bubbleAnimator = animator;
                                    return;
                                }
                                params.x = target.x;
                                params.y = target.y;
                                updateLayout(bubble, params);
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Only live views are updated; a window manager error is logged and dropped.
     */
    public static void updateLayout(View view, WindowManager.LayoutParams params) {
        if (isLive((TaskRevisionRef) viewSlots.get(view))) {
            try {
                ViewManager manager = windowManager;
                if (manager != null) {
                    manager.updateViewLayout(view, params);
                }
            } catch (Exception e) {
                Log.w("DshPet", "overlay update failed", e);
                return;
            }
        }
    }

    /**
     * Stops and hides the arming target but keeps its window.
     */
    public static void hideTarget() {
        View view = armingHandle;
        if (view != null) {
            view.animate().cancel();
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Adds a view under a slot. The attach watcher and view slot are set up before
     * windowSlots.open runs the add, so attach events are already tracked. It returns open's
     * result, and the sweep is scheduled even when open throws.
     */
    public static boolean addOverlay(TaskRevisionRef slot, View view, WindowManager manager, WindowManager.LayoutParams params) {
        AttachWatcher watcher = new AttachWatcher(slot, view, 1);
        view.addOnAttachStateChangeListener(watcher);
        viewSlots.put(view, slot);
        OverlayHandle handle = new OverlayHandle(new AddViewAction(manager, view, null, 26), new ViewAction(27, view), new ViewTask(23, view));
        try {
            return windowSlots.open(slot, new SlotCloser(handle, view, watcher, slot, 12), new AddViewAction(manager, view, params, 15));
        } finally {
            scheduleSweep();
        }
    }

    /**
     * The screen is usable when the device is interactive and not locked; a missing service counts
     * as not blocking.
     */
    public static boolean isScreenUsable() {
        PowerManager powerManager = appContext.getSystemService(PowerManager.class);
        KeyguardManager keyguardManager = appContext.getSystemService(KeyguardManager.class);
        if (powerManager == null || powerManager.isInteractive()) {
            boolean usable = true;
            if (keyguardManager == null || !keyguardManager.isKeyguardLocked()) {
                return usable;
            }
        }
        return false;
    }

    /**
     * Ends the pending request. true sends it on through CompanionRequestTask in mode 1; false
     * shows a status line and runs RequestFailTask with the new request serial. Nothing happens
     * without a request.
     */
    public static void submitAsk(boolean z) {
        PetRequest petRequest = pendingRequest;
        if (petRequest == null) {
            return;
        }
        ChatInputBar chatInputBar = askBar;
        int i = pendingRequestIndex;
        pendingRequest = null;
        long j = requestSerial += 1L;
        if (chatInputBar != null) {
            ChatInputBar.applyState(chatInputBar, false, false, false, 3);
        }
        Executor executor = backgroundExecutor;
        if (!z) {
            if (chatInputBar != null) {
                chatInputBar.setStatus(ResourceText.get(appContext, 2131624170), false);
            }
            executor.execute(new RequestFailTask(petRequest, i, j, chatInputBar));
            return;
        }
        executor.execute(new CompanionRequestTask(petRequest, i, 1));
        if (chatInputBar != null) {
            chatInputBar.setStatus(null, false);
        }
    }

    /**
     * Accessibility windows are used when the service runs and it has no recent failure. After a
     * recent failure without draw permission there is no window; a failed app-overlay probe also
     * gives none; otherwise application overlays are used.
     */
    public final DisplayMode chooseDisplayMode() {
        PhoneA11yService service = PhoneA11yService.instance;
        int blocked = 0;
        int hasService = service != null ? 1 : 0;
        ProbeResult probe = overlayPermissionState;
        if (permissionProbe.probeAt(PhoneA11yService.instance, System.currentTimeMillis()) != null) {
            blocked = 1;
        }
        NoArgRef canDrawRef = new NoArgRef(0, this, PetOverlayController.class, "canDraw", "canDraw()Z", 0, 7);
        if (hasService != 0 && blocked == 0) {
            return DisplayMode.ACCESSIBILITY;
        }
        if (blocked != 0 && !(Boolean) canDrawRef.invoke()) {
            return DisplayMode.NONE;
        }
        if (probe == ProbeResult.FAILED) {
            return DisplayMode.NONE;
        }
        return DisplayMode.APPLICATION;
    }

    /**
     * Checks whether application overlays can really be added. The test runs only without an
     * accessibility service and when the pet is not already attached as an application overlay,
     * since an attached one already proves it. update then runs, and the status is returned.
     */
    public final LinkedHashMap probePermission() {
        updatePermission();
        View view;
        if (PhoneA11yService.instance == null && (displayMode != DisplayMode.APPLICATION || (view = petView) == null || !view.isAttachedToWindow())) {
            Context context = defaultDisplayContext();
            WindowManager manager = context.getSystemService(WindowManager.class);
            if (manager != null) {
                // Adding a 1x1 invisible window tells whether overlays are really allowed.
                View probeView = new View(context);
                WindowManager.LayoutParams params = new WindowManager.LayoutParams(1, 1, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                params.alpha = 0.0F;
                params.gravity = Gravity.TOP | Gravity.START;
                params.setTitle(ResourceText.get(appContext, 2131624215));
                ProbeResult result;
                try {
                    manager.addView(probeView, params);
                    try {
                        manager.removeViewImmediate(probeView);
                    } catch (Exception ignored) {}
                    result = ProbeResult.OK;
                } catch (Exception e) {
                    Log.i("DshPet", "overlay permission probe failed: ".concat(e.getClass().getSimpleName()));
                    permissionFailedAt = System.currentTimeMillis();
                    result = ProbeResult.FAILED;
                }
                overlayPermissionState = result;
            }
        }
        update();
        return buildStatus();
    }

    /**
     * Cleans an untyped state map into a State. Wrong types count as absent, strings are clipped
     * or dropped by length, numbers are clamped, and unknown names fall back to defaults. Nothing
     * happens before start.
     */
    public final void onStateMessage(Map map) {
        if (!started) {
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        Object stateValue = map.get("state");
        String state;
        if (stateValue instanceof String) {
            state = (String) stateValue;
        } else {
            state = null;
        }
        // A state outside PetTheme.STATES, or no state, becomes "idle".
        if (state != null) {
            if (!PetTheme.STATES.contains(state)) {
                state = null;
            }
            if (state == null) {
                state = "idle";
            }
        } else {
            state = "idle";
        }
        Object bubbleValue = map.get("bubble");
        Map bubbleMap;
        if (bubbleValue instanceof Map) {
            bubbleMap = (Map) bubbleValue;
        } else {
            bubbleMap = null;
        }
        List empty = CollectionUtils.EMPTY;
        PetBubble bubble;
        if (bubbleMap != null) {
            Object textValue = bubbleMap.get("text");
            // A bubble needs a text string, clipped to 48; session and id are clipped to 300 and
            // the title to 40.
            String text = StringUtils.truncate(48, textValue instanceof String ? (String) textValue : null);
            if (text == null) {
                bubble = null;
            } else {
                Object sessionValue = bubbleMap.get("sessionId");
                String sessionId = StringUtils.truncate(300, sessionValue instanceof String ? (String) sessionValue : null);
                Object idValue = bubbleMap.get("id");
                String id = StringUtils.truncate(300, idValue instanceof String ? (String) idValue : null);
                // Without an id, the key is made from kind, session and text: "done|s1|Built" for
                // kind "done", session "s1" and text "Built". Absent parts appear as "null".
                String key = id == null ? bubbleMap.get("kind") + "|" + sessionId + "|" + text : id;
                Object kindValue = bubbleMap.get("kind");
                String kindText;
                if (kindValue instanceof String) {
                    kindText = (String) kindValue;
                } else {
                    kindText = null;
                }
                String kind = kindText == null ? "done" : kindText;
                Object titleValue = bubbleMap.get("title");
                String title = StringUtils.truncate(40, titleValue instanceof String ? (String) titleValue : null);
                Object hostValue = bubbleMap.get("host");
                String hostText;
                if (hostValue instanceof String) {
                    hostText = (String) hostValue;
                } else {
                    hostText = null;
                }
                // Hosts longer than 2000 characters are dropped, not clipped.
                String host = hostText != null && hostText.length() <= 2000 ? hostText : null;
                Object untilValue = bubbleMap.get("untilMs");
                Number untilNumber;
                if (untilValue instanceof Number) {
                    untilNumber = (Number) untilValue;
                } else {
                    untilNumber = null;
                }
                long until;
                if (untilNumber != null) {
                    // untilMs is clamped to the next 60 seconds, so 0 expires at once; a bubble
                    // without it lasts 6 seconds.
                    until = Ranges.clampLong(untilNumber.longValue(), currentTimeMillis, currentTimeMillis + 60000L);
                } else {
                    until = 6000L + currentTimeMillis;
                }
                Object detailValue = bubbleMap.get("detail");
                String detail = StringUtils.truncate(120, detailValue instanceof String ? (String) detailValue : null);
                Object askValue = bubbleMap.get("ask");
                Map askMap;
                if (askValue instanceof Map) {
                    askMap = (Map) askValue;
                } else {
                    askMap = null;
                }
                ApprovalPrompt ask;
                if (askMap != null) {
                    Object askKindValue = askMap.get("kind");
                    String askKind;
                    if (askKindValue instanceof String) {
                        askKind = (String) askKindValue;
                    } else {
                        askKind = null;
                    }
                    if (askKind != null) {
                        // An ask prompt needs kind "approval" or "question", a text and an event
                        // id of 1 to 300 characters; otherwise the bubble has no prompt.
                        if (!askKind.equals("approval") && !askKind.equals("question")) {
                            askKind = null;
                        }
                        if (askKind != null) {
                            Object choicesValue = askMap.get("choices");
                            List choices;
                            if (choicesValue instanceof List) {
                                choices = (List) choicesValue;
                            } else {
                                choices = null;
                            }
                            if (choices == null) {
                                choices = empty;
                            }
                            ArrayList strings = new ArrayList<>();
                            for (Object item : choices) {
                                if (item instanceof String) {
                                    strings.add(item);
                                }
                            }
                            ArrayList valid = new ArrayList<>();
                            int size = strings.size();
                            int index = 0;
                            while (index < size) {
                                Object item = strings.get(index);
                                index++;
                                String choice = (String) item;
                                // A choice counts as valid when it is not blank, has no
                                // surrounding whitespace or newline, and has at most 24 code
                                // points.
                                if (!StringUtils.isBlank(choice) && (choice.equals(StringUtils.trim(choice).toString()) && !StringUtils.contains(choice, '\n')
                                        && choice.codePointCount(0, choice.length()) <= 24)) {
                                    valid.add(item);
                                }
                            }
                            Object askTextValue = askMap.get("text");
                            String askText;
                            if (askTextValue instanceof String) {
                                askText = (String) askTextValue;
                            } else {
                                askText = null;
                            }
                            String clipped = StringUtils.truncate(300, askText);
                            if (clipped != null) {
                                Object tokenValue = askMap.get("token");
                                Number tokenNumber;
                                if (tokenValue instanceof Number) {
                                    tokenNumber = (Number) tokenValue;
                                } else {
                                    tokenNumber = null;
                                }
                                Long token = tokenNumber != null ? Long.valueOf(tokenNumber.longValue()) : null;
                                Object eventValue = askMap.get("eventId");
                                String eventId;
                                if (eventValue instanceof String) {
                                    eventId = (String) eventValue;
                                } else {
                                    eventId = null;
                                }
                                if (eventId != null) {
                                    if (eventId.length() <= 0 || eventId.length() > 300) {
                                        eventId = null;
                                    }
                                    if (eventId != null) {
                                        // Approval buttons need approvable to be exactly true and
                                        // the text unclipped.
                                        boolean approvable = askKind.equals("approval")
                                                && Checks.areEqual(askMap.get("approvable"), Boolean.TRUE) && clipped.equals(askText);
                                        // Choices are kept only for an unclipped question whose
                                        // raw list has at most three entries, every one of them
                                        // valid. ["Yes", "No", 5] has two valid of three, so no
                                        // choices are kept.
                                        List askChoices = askKind.equals("question") && clipped.equals(askText)
                                                && valid.size() == choices.size() && choices.size() <= 3 ? valid : empty;
                                        ask = new ApprovalPrompt(eventId, token, askKind, clipped, approvable, askChoices);
                                    } else {
                                        ask = null;
                                    }
                                } else {
                                    ask = null;
                                }
                            } else {
                                ask = null;
                            }
                        } else {
                            ask = null;
                        }
                    } else {
                        ask = null;
                    }
                } else {
                    ask = null;
                }
                bubble = new PetBubble(key, kind, text, title, sessionId, host, until, detail, ask);
            }
        } else {
            bubble = null;
        }
        Object targetValue = map.get("target");
        Map target;
        if (targetValue instanceof Map) {
            target = (Map) targetValue;
        } else {
            target = null;
        }
        Object packValue = map.get("packId");
        String packId;
        if (packValue instanceof String) {
            packId = (String) packValue;
        } else {
            packId = null;
        }
        // A pack id must match the pattern, be at most 64 characters and not be "none".
        if (packId == null || packId.equals("none") || packId.length() > 64 || !State.PACK_ID_PATTERN.matches(packId)) {
            packId = null;
        }
        Object activeValue = map.get("active");
        Boolean activeFlag;
        if (activeValue instanceof Boolean) {
            activeFlag = (Boolean) activeValue;
        } else {
            activeFlag = null;
        }
        Object tierValue = map.get("tier");
        Number tierNumber;
        if (tierValue instanceof Number) {
            tierNumber = (Number) tierValue;
        } else {
            tierNumber = null;
        }
        // Tier is clamped to 0–9; without a number it is 0.
        int tier = Ranges.clampInt(tierNumber != null ? tierNumber.intValue() : 0, 0, 9);
        Object sessionValue;
        // Session and host come from the target map when it has them, otherwise from the top
        // level.
        if (target == null || (sessionValue = target.get("sessionId")) == null) {
            sessionValue = map.get("sessionId");
        }
        String sessionId = StringUtils.truncate(300, sessionValue instanceof String ? (String) sessionValue : null);
        Object hostValue;
        if (target == null || (hostValue = target.get("host")) == null) {
            hostValue = map.get("host");
        }
        String hostText;
        if (hostValue instanceof String) {
            hostText = (String) hostValue;
        } else {
            hostText = null;
        }
        String host = hostText != null && hostText.length() <= 2000 ? hostText : null;
        // Without an explicit flag, the pet is active in an active state or while it has a bubble.
        boolean active = activeFlag != null ? activeFlag.booleanValue() : State.ACTIVE_STATES.contains(state) || bubble != null;
        Object sizeValue = map.get("size");
        String size;
        if (sizeValue instanceof String) {
            size = (String) sizeValue;
        } else {
            size = null;
        }
        if (size != null) {
            // Size becomes small, medium, large or "custom:<height>"; anything else becomes
            // medium. A custom body height is clamped to 15–90 and rounded to one decimal, so
            // 42.37 gives "custom:42.4". A non-finite height, which fails the check below, gives
            // medium.
            switch (size) {
                case "custom":
                    {
                        Object heightValue = map.get("bodyHeight");
                        Number heightNumber;
                        if (heightValue instanceof Number) {
                            heightNumber = (Number) heightValue;
                        } else {
                            heightNumber = null;
                        }
                        if (heightNumber != null) {
                            float floatValue = heightNumber.floatValue();
                            Number finite = floatValue;
                            if (!(Math.abs(floatValue) <= Float.MAX_VALUE)) {
                                finite = null;
                            }
                            if (finite != null) {
                                size = "custom:" + Math.round(Ranges.clampFloat(finite.floatValue(), 15.0F, 90.0F) * 10.0F) / 10.0F;
                                break;
                            }
                        }
                        size = "medium";
                        break;
                    }
                case "medium":
                    break;
                case "large":
                    break;
                case "small":
                    break;
                default:
                    size = "medium";
                    break;
            }
        } else {
            size = "medium";
        }
        Object quietValue = map.get("quiet");
        Boolean yes = Boolean.TRUE;
        // quiet, reduceMotion and canStop are true only when the map holds Boolean true.
        boolean quiet = Checks.areEqual(quietValue, yes);
        boolean reduceMotion = Checks.areEqual(map.get("reduceMotion"), yes);
        boolean canStop = Checks.areEqual(map.get("canStop"), yes);
        Object hostsValue = map.get("hosts");
        List hostsList;
        if (hostsValue instanceof List) {
            hostsList = (List) hostsValue;
        } else {
            hostsList = null;
        }
        // At most the first eight hosts are read; entries without a string ref of at most 2000
        // characters or without a label are skipped.
        Iterable hostItems = CollectionUtils.take(hostsList != null ? hostsList : empty, 8);
        ArrayList hosts = new ArrayList<>();
        for (Object item : hostItems) {
            Map entry;
            if (item instanceof Map) {
                entry = (Map) item;
            } else {
                entry = null;
            }
            HostEntry hostEntry;
            if (entry != null) {
                Object refValue = entry.get("ref");
                String ref;
                if (refValue instanceof String) {
                    ref = (String) refValue;
                } else {
                    ref = null;
                }
                if (ref != null) {
                    if (ref.length() > 2000) {
                        ref = null;
                    }
                    if (ref != null) {
                        Object labelValue = entry.get("label");
                        String label = StringUtils.truncate(40, labelValue instanceof String ? (String) labelValue : null);
                        if (label != null) {
                            boolean current = Checks.areEqual(entry.get("current"), Boolean.TRUE);
                            hostEntry = new HostEntry(ref, label, current);
                        } else {
                            hostEntry = null;
                        }
                    } else {
                        hostEntry = null;
                    }
                } else {
                    hostEntry = null;
                }
            } else {
                hostEntry = null;
            }
            if (hostEntry != null) {
                hosts.add(hostEntry);
            }
        }
        State newState = new State(packId, state, tier, bubble, sessionId, host, active, size, quiet, reduceMotion, canStop, hosts);
        long now = System.currentTimeMillis();
        PetSettings petSettings = settings;
        State previous = petSettings.pet;
        petSettings.pet = newState;
        // Going from active to inactive restarts the quiet timer.
        if (previous != null && previous.active && !active) {
            petSettings.quietSince = now;
        }
        // Bubble queue: a key already seen clears the queue. With the app on screen a new key is
        // only marked seen. Otherwise it is queued, and it counts as fresh when it differs from
        // the queued one.
        PendingPairHolder queue = petSettings.bubbleQueue;
        boolean appOnScreen = petSettings.appOnScreen;
        SeenKeys seen = (SeenKeys) queue.first;
        boolean fresh;
        if (bubble != null) {
            String key = bubble.id;
            if (!seen.containsKey(key)) {
                if (appOnScreen) {
                    seen.put(key, Unit.INSTANCE);
                    queue.second = null;
                    fresh = false;
                } else {
                    PetBubble current = (PetBubble) queue.second;
                    fresh = !Checks.areEqual(current != null ? current.id : null, key);
                    queue.second = bubble;
                }
            } else {
                queue.second = null;
                fresh = false;
            }
        } else {
            queue.second = null;
            fresh = false;
        }
        // A fresh bubble restarts the quiet timer and counts as activity.
        if (fresh) {
            petSettings.quietSince = now;
            petSettings.lastActiveAt = now;
        }
        // Entering an attention state from another state restarts the quiet timer.
        if (State.ATTENTION_STATES.contains(state) && !Checks.areEqual(previous != null ? previous.state : null, state)) {
            petSettings.quietSince = now;
        }
        // Activity is recorded only while the app itself is off screen.
        if (!petSettings.appOnScreen && active) {
            petSettings.lastActiveAt = now;
        }
        // The pack loads first, then the animation syncs, then the overlay updates.
        if (packId != null) {
            loadPack(packId, size, false);
        }
        syncState();
        update();
    }

    /**
     * Stores the setting in preferences, updates and returns the new status.
     */
    public final LinkedHashMap setAlwaysShow(boolean alwaysShow) {
        settings.alwaysShow = alwaysShow;
        SharedPreferences preferences = prefs;
        preferences.edit().putBoolean("alwaysShow", alwaysShow).apply();
        update();
        return buildStatus();
    }

    /**
     * Disabling clears the suppressor; enabling clears dismissed packs and requests the current
     * pack again (not forced). The value is saved and the overlay updated.
     */
    public final LinkedHashMap setEnabled(boolean enabled) {
        if (!enabled) {
            suppressor.clear();
        }
        PetSettings petSettings = settings;
        petSettings.enabled = enabled;
        SharedPreferences preferences = prefs;
        preferences.edit().putBoolean("enabled", enabled).apply();
        if (enabled) {
            dismissedKeys.clear();
            State pet = petSettings.pet;
            if (pet != null) {
                String packId = pet.packId;
                if (packId != null) {
                    loadPack(packId, pet.size, false);
                }
            }
        }
        update();
        return buildStatus();
    }

    /**
     * Opens the ask bar beside the pet. It needs the suppressor off, a usable screen and, for the
     * companion, allowAsk. Any open bar is closed first. Nothing is added without an overlay
     * context, pet view, sprite tile and ASK slot.
     */
    public final void openAsk(boolean fresh, boolean forCompanion) {
        if (!suppressor.isActive() && isScreenUsable() && (!forCompanion || allowAsk)) {
            dismissAsk();
            Context context = overlayContext;
            if (context != null) {
                SpriteOverlayView view = petView;
                if (view != null) {
                    SheetBitmapLoader resolver = sprites;
                    if (resolver != null) {
                        SpriteLayout spriteLayout = resolver.getCurrentTile();
                        if (spriteLayout != null) {
                            TaskRevisionRef slot = windowSlots.acquire(BubbleKind.ASK);
                            if (slot != null) {
                                askFresh = fresh;
                                askCompanion = forCompanion;
                                askBarRequest = null;
                                ChatInputBar bar = new ChatInputBar(context, new MenuController(slot));
                                TextView input = bar.getInput();
                                ChannelData draft = askDraft;
                                input.setText((String) draft.text);
                                ChatInputBar.applyState(bar, true, draft.attachment != null, false, 4);
                                bar.getInput().setSelection(bar.getInput().length());
                                bar.titleView.setText("");
                                bar.setActionStyle(!fresh, false);
                                ScreenMetrics metrics = screenMetrics();
                                int gap = Dimens.dp(context, 8.0F);
                                int margin = Dimens.dp(context, 8.0F);
                                PointPosition position;
                                // A companion pet is untucked and the bar anchors to where it
                                // stands; a sprite pet anchors to its resting place, widened to
                                // its reach.
                                if (view.getCompanionGeometry() != null) {
                                    WindowManager.LayoutParams params = petParams;
                                    if (params == null) {
                                        return;
                                    }
                                    untuck(view, params);
                                    position = positionOf(view, params);
                                } else {
                                    position = Placement.rest(layoutRule, view.getReach(), metrics, margin);
                                }
                                int x = position.x;
                                IntRect anchor = ((FrameRect) spriteLayout.bounds).offsetBy(position);
                                if (view.getCompanionGeometry() == null) {
                                    anchor = new IntRect(view.getReach().left + x, anchor.top, x + view.getReach().right, anchor.bottom);
                                }
                                Side side = layoutRule.side;
                                int minWidth = Dimens.dp(context, 240.0F);
                                int maxWidth = Dimens.dp(context, 360.0F);
                                int rightInset = metrics.right;
                                int screenWidth = metrics.width;
                                int leftInset = metrics.left;
                                int end;
                                int start;
                                // The bar takes the space between the pet and the far margin,
                                // clamped to 240–360 dp but never wider than the usable width. At
                                // density 2 with a left-side pet whose right edge is 300 on a 1080
                                // px screen, 748 px is clamped to 720.
                                if (side == Side.RIGHT) {
                                    end = anchor.left - gap;
                                    start = leftInset + margin;
                                } else {
                                    end = screenWidth - rightInset - margin;
                                    start = anchor.right + gap;
                                }
                                int width = screenWidth - leftInset - rightInset - margin * 2;
                                int preferred = Ranges.clampInt(end - start, minWidth, maxWidth);
                                if (preferred <= width) {
                                    width = preferred;
                                }
                                int height = ((Number) bar.measureFor(width).second).intValue();
                                PointPosition barPosition = AskPlacement.place(anchor, layoutRule.side, width, height, metrics, gap, margin);
                                int y = barPosition.y;
                                // Height wraps content, and touches outside are reported.
                                WindowManager.LayoutParams params = createOverlayParams(width, -2, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
                                // createOverlayParams always sets FLAG_NOT_FOCUSABLE; only the
                                // ask bar has it removed.
                                params.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                                // The keyboard is shown and the window is not resized for it.
                                params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
                                params.x = barPosition.x;
                                params.y = y;
                                try {
                                    WindowManager manager = windowManager;
                                    if (manager == null) {
                                        return;
                                    }
                                    if (!addOverlay(slot, bar, manager, params)) {
                                        return;
                                    }
                                } catch (Exception e) {
                                    Log.w("DshPet", "ask bar add failed", e);
                                    return;
                                }
                                // The bar is recorded only after a successful add; choices and the
                                // bubble close so they don't overlap it.
                                askBar = bar;
                                askParams = params;
                                askBarY = y;
                                dismissChoices(false);
                                clearBubble();
                                if (animationsEnabled()) {
                                    bar.setAlpha(0.0F);
                                    bar.animate().alpha(1.0F).setDuration(150L).setInterpolator(easeOut).start();
                                }
                                bar.getInput().requestFocus();
                                bar.post(new TaskRunnable3(11, bar));
                                update();
                                // A new serial marks this bar, and its target request goes out
                                // over the channel; the event name depends on whether the bar is
                                // for the companion.
                                long serial = askSerial += 1L;
                                String event = forCompanion ? "companionAskTarget" : "askTarget";
                                Map payload = Collections.singletonMap("fresh", fresh);
                                sendEvent(event, payload, new AskTargetReply(serial, bar, forCompanion, anchor));
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Snoozes until the next local midnight: 23:30 on one day snoozes until 00:00 the next day.
     */
    public final void snoozeUntilTomorrow() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        snoozeUntil(calendar.getTimeInMillis());
    }

    /**
     * Clears the suppressor, saves the time and updates; the pet stays hidden while the current
     * time is before it.
     */
    public final void snoozeUntil(long until) {
        suppressor.clear();
        settings.snoozedUntil = until;
        SharedPreferences preferences = prefs;
        preferences.edit().putLong("snoozedUntil", until).apply();
        update();
    }

    /**
     * Computes the overlay plan and applies it, then schedules the next run and publishes status.
     * Any pending refresh is removed first, so only the run scheduled at the end stays pending.
     */
    public final void update() {
        if (!started) {
            return;
        }
        Handler handler = mainHandler;
        Trigger refresh = refreshTask;
        handler.removeCallbacks(refresh);
        Guard guard = suppressor;
        // While suppressed the pet window stays attached but invisible, the loop and companion
        // stop, and no next run is scheduled.
        if (guard.isActive()) {
            cancelFrameCallback();
            closeCompanion(true);
            View hiddenView = petView;
            if (hiddenView != null) {
                hiddenView.setVisibility(View.INVISIBLE);
            }
            overlayVisible = false;
            publishStatus();
            return;
        }
        updatePermission();
        PetSettings petSettings = settings;
        DisplayMode mode = chooseDisplayMode();
        DisplayMode none = DisplayMode.NONE;
        // Inputs for the plan are gathered into settings: window permission, pack loaded, phone
        // task, host service, screen state and whether the user is busy with the pet.
        petSettings.windowAllowed = mode != none;
        petSettings.packLoaded = sprites != null && Checks.areEqual(loadedPackKey, packKey(petSettings.pet));
        PhoneTasks tasks = PhoneTasks.instance;
        PhoneTask task;
        String taskText;
        if (tasks != null && (task = tasks.current()) != null) {
            taskText = tasks.describe(task);
        } else {
            taskText = null;
        }
        petSettings.phoneTask = taskText != null;
        petSettings.hostServiceActive = DshService.isRunning;
        petSettings.screenUsable = isScreenUsable();
        // The pet counts as busy with an ask bar or choice panel open, a stateCache target, a
        // pending shown task, or a held bubble that has not expired.
        boolean busy;
        if (askBar == null && activePanel == null) {
            GuardEntry entry = (GuardEntry) stateCache.current;
            if ((entry != null ? entry.target : null) == null && !shownTaskPending) {
                PetBubble held = currentBubble;
                if ((held != null ? held.untilMs : 0L) <= System.currentTimeMillis()) {
                    busy = false;
                } else {
                    busy = true;
                }
            } else {
                busy = true;
            }
        } else {
            busy = true;
        }
        petSettings.askPending = busy;
        long currentTimeMillis = System.currentTimeMillis();
        State pet = petSettings.pet;
        OverlayPlan plan;
        // The first matching reason wins: off, no pet, pack not loaded, no window permission, app
        // on screen, snoozed, nothing going on, phone task, screen off, then shown.
        if (!petSettings.enabled) {
            plan = PetSettings.plan(petSettings, "off", null, 12);
        } else if (pet != null) {
            boolean active = pet.active;
            if (pet.packId != null) {
                if (!petSettings.packLoaded) {
                    plan = PetSettings.plan(petSettings, "pack not loaded", null, 12);
                } else if (!petSettings.windowAllowed) {
                    plan = PetSettings.plan(petSettings, "no window permission", null, 12);
                } else if (petSettings.appOnScreen) {
                    plan = PetSettings.plan(petSettings, "app on screen", null, 12);
                } else {
                    long snoozedUntil = petSettings.snoozedUntil;
                    if (currentTimeMillis < snoozedUntil) {
                        // A snooze gives the plan an expiry, so update runs again when it ends.
                        plan = PetSettings.plan(petSettings, "snoozed", snoozedUntil, 4);
                    } else {
                        PetBubble queued = petSettings.bubbleQueue.activeAt(currentTimeMillis);
                        long lastActive = petSettings.lastActiveAt;
                        int recent;
                        // Activity counts as recent for 5 minutes.
                        if (lastActive > 0L && currentTimeMillis - lastActive < 300000L) {
                            recent = 1;
                        } else {
                            recent = 0;
                        }
                        if (!petSettings.alwaysShow && !active && queued == null && recent == 0 && !petSettings.askPending) {
                            plan = PetSettings.plan(petSettings, "nothing going on", null, 12);
                        } else {
                            Long bubbleUntil = queued != null ? Long.valueOf(queued.untilMs) : null;
                            Long recentUntil;
                            // When only recent activity keeps the pet up, the plan ends 5 minutes
                            // after it: activity at 10:00:00 ends at 10:05:00. The expiry is the
                            // earlier of that and the bubble's expiry.
                            if (!petSettings.alwaysShow && !active && recent != 0) {
                                recentUntil = petSettings.lastActiveAt + 300000L;
                            } else {
                                recentUntil = null;
                            }
                            Long until = (Long) CollectionUtils.minOrNull(ArrayOps.listOfNotNull(new Long[]{bubbleUntil, recentUntil}));
                            if (petSettings.phoneTask) {
                                // A phone task hides the pet; the foreground service is needed
                                // while the host service is not running.
                                plan = new OverlayPlan(OverlayState.HIDDEN, false, !petSettings.hostServiceActive, null, until, "phone task");
                            } else {
                                boolean usable = petSettings.screenUsable;
                                boolean hostActive = petSettings.hostServiceActive;
                                plan = !usable ? new OverlayPlan(OverlayState.PAUSED, false, !hostActive, queued, until, "screen off")
                                        : new OverlayPlan(OverlayState.SHOWN, false, !hostActive, queued, until, active ? "active" : "recent");
                            }
                        }
                    }
                }
            } else {
                plan = PetSettings.plan(petSettings, "no pet", null, 12);
            }
        } else {
            plan = PetSettings.plan(petSettings, "no pet", null, 12);
        }
        OverlayState planState = plan.state;
        boolean visible;
        if (planState != OverlayState.HIDDEN) {
            visible = true;
        } else {
            visible = false;
        }
        // Becoming visible restarts the quiet timer.
        if (visible && !petSettings.wasVisible) {
            petSettings.quietSince = currentTimeMillis;
        }
        petSettings.wasVisible = visible;
        if (visible && planState == OverlayState.SHOWN) {
            State current = petSettings.pet;
            if ((current == null || !current.active) && plan.bubble == null && !petSettings.askPending) {
                // Without activity the pet only stays for a short while.
                long quietEnd = petSettings.quietSince + 10000L;
                if (currentTimeMillis >= quietEnd) {
                    plan = OverlayPlan.copyWith(plan, null, 61);
                } else {
                    plan = OverlayPlan.copyWith(plan, (Long) CollectionUtils.minOrNull(ArrayOps.listOfNotNull(new Long[]{plan.untilMs, quietEnd})), 47);
                }
            }
        }
        // State changes are logged with their reason, only when state or reason changed.
        if (plan.state != overlayState || !plan.reason.equals(lastOverlayReason)) {
            String stateName = plan.state.name().toLowerCase(Locale.ROOT);
            Log.i("DshPet", "overlay " + stateName + ": " + plan.reason);
            overlayState = plan.state;
            lastOverlayReason = plan.reason;
        }
        OverlayState target = plan.state;
        switch (target) {
            // Hidden removes every window.
            case HIDDEN:
                cancelFrameCallback();
                resetOverlay();
                break;
            // Paused keeps the pet window but stops animation and companion and closes choices and
            // the ask bar. If either was open, update runs again.
            case PAUSED:
                {
                    SpriteOverlayView pausedView = petView;
                    if (pausedView != null) {
                        pausedView.reset();
                    }
                    cancelFrameCallback();
                    closeCompanion(true);
                    int hadUi = activePanel == null && askBar == null ? 0 : 1;
                    dismissChoices(false);
                    dismissAsk();
                    if (hadUi != 0) {
                        handler.post(refresh);
                    }
                    break;
                }
            // Shown attaches the pet if needed. Leaving "unavailable" or "aborted" goes to the
            // probe check at the end; success leaves the switch directly.
            case SHOWN:
                {
                    ProbeResult previousProbe = overlayPermissionState;
                    DisplayMode wanted = chooseDisplayMode();
                    aborted: {
                        unavailable: {
                            if (wanted != none) {
                                PhoneA11yService service = PhoneA11yService.instance;
                                attached: {
                                    try {
                                        Context windowContext;
                                        if (wanted == DisplayMode.ACCESSIBILITY) {
                                            if (service == null) {
                                                break unavailable;
                                            }
                                            windowContext = service.displayContext;
                                            if (windowContext == null) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                                    windowContext = Api30Impl.accessibilityWindowContext(service.createDisplayContext(service.getSystemService(DisplayManager.class)
                                                            .getDisplay(0)));
                                                } else {
                                                    windowContext = service;
                                                }
                                                service.displayContext = windowContext;
                                            }
                                        } else {
                                            windowContext = defaultDisplayContext();
                                        }
                                        // An attached pet is reused when the mode and context are
                                        // the same and its slot is live; otherwise everything is
                                        // reset and rebuilt.
                                        if (petView != null && displayMode == wanted) {
                                            SlotManager slots = windowSlots;
                                            if (slots.context == windowContext && isLive(petSlot)) {
                                                break attached;
                                            }
                                        }
                                        resetOverlay();
                                        SlotManager slots = windowSlots;
                                        Context slotContext = slots.context;
                                        // Slots move to the new context only when they have no
                                        // context and no entries; a new generation starts then.
                                        if (slotContext != windowContext) {
                                            if (slotContext != null) {
                                                break unavailable;
                                            }
                                            if (!slots.entries.isEmpty()) {
                                                break unavailable;
                                            }
                                            slots.context = windowContext;
                                            slots.generation += 1L;
                                        }
                                        WindowManager manager = windowContext.getSystemService(WindowManager.class);
                                        if (manager == null) {
                                            break aborted;
                                        }
                                        displayMode = wanted;
                                        overlayContext = windowContext;
                                        windowManager = manager;
                                        TaskRevisionRef slot = slots.acquire(BubbleKind.PET);
                                        if (slot == null) {
                                            break aborted;
                                        }
                                        petSlot = slot;
                                        SpriteOverlayView newView = new SpriteOverlayView(windowContext, new MenuController(slot));
                                        newView.setSprites(sprites);
                                        // A view with no width cannot be shown, so the attempt is
                                        // undone.
                                        if (newView.getPixelWidth() <= 0) {
                                            resetOverlay();
                                            break aborted;
                                        }
                                        SheetBitmapLoader resolver = sprites;
                                        String description;
                                        if (resolver != null) {
                                            description = resolver.source.displayName;
                                        } else {
                                            description = ResourceText.get(appContext, 2131624183);
                                        }
                                        newView.setContentDescription(description);
                                        dimmed = false;
                                        petReady = true;
                                        PointPosition position = Placement.rest(layoutRule, newView.getReach(), screenMetrics(), Dimens.dp(windowContext, 8.0F));
                                        int extraFlags;
                                        // Hardware acceleration is requested while the pet may
                                        // switch to a companion web view.
                                        if (companion != null && !companionRetry.fallback) {
                                            extraFlags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
                                        } else {
                                            extraFlags = 0;
                                        }
                                        WindowManager.LayoutParams params = createOverlayParams(newView.getPixelWidth(), newView.getPixelHeight(),
                                                extraFlags);
                                        params.x = position.x;
                                        params.y = position.y;
                                        petView = newView;
                                        petParams = params;
                                        // The arming target is added before the pet window.
                                        addTarget(windowContext, manager);
                                        if (!addOverlay(slot, newView, manager, params)) {
                                            resetOverlay();
                                            break aborted;
                                        }
                                        // A successful application overlay proves the permission.
                                        if (wanted == DisplayMode.APPLICATION) {
                                            overlayPermissionState = ProbeResult.OK;
                                        }
                                        if (companion == null || companionRetry.fallback) {
                                            animateIn(newView);
                                        }
                                        showFrame();
                                    } catch (Exception e) {
                                        String modeName = wanted.name().toLowerCase(Locale.ROOT);
                                        Log.i("DshPet",
                                                "overlay add failed (" + modeName + "): " + e.getClass().getSimpleName());
                                        resetOverlay();
                                        if (wanted == DisplayMode.APPLICATION) {
                                            overlayPermissionState = ProbeResult.FAILED;
                                            permissionFailedAt = System.currentTimeMillis();
                                        } else if (service != null) {
                                            PendingPairHolder probe = permissionProbe;
                                            long failedAt = System.currentTimeMillis();
                                            probe.first = service;
                                            probe.second = failedAt;
                                            service.displayContext = null;
                                        }
                                        displayMode = DisplayMode.NONE;
                                        break aborted;
                                    }
                                }
                                View shownView = petView;
                                if (shownView != null) {
                                    shownView.setVisibility(View.VISIBLE);
                                }
                                // Dimming follows the plan except while dragging.
                                if (!dragging) {
                                    setDimmed(plan.dimmed);
                                }
                                if (shouldRenderCompanion()) {
                                    startCompanion();
                                } else {
                                    closeCompanion(true);
                                }
                                syncState();
                                CompanionWebView session = companionSession;
                                if (session != null) {
                                    boolean isDimmed = dimmed;
                                    CommandQueue queue = session.commandQueue;
                                    queue.dimmed = isDimmed;
                                    session.sendCommand(queue.snapshot());
                                }
                                // The sprite loop runs only when not dimmed, ready and without a
                                // companion.
                                if (!dimmed && petReady && companionSession == null) {
                                    startFrameLoop();
                                } else {
                                    cancelFrameCallback();
                                }
                                PetBubble bubble = plan.bubble;
                                // A plan bubble with an ask prompt is shown as it is. Otherwise a
                                // held bubble still in time replaces it unless stateCache has a
                                // target. With allowAsk, done and error bubbles without a prompt
                                // get fixed conversational texts, in Chinese when the locale's
                                // language is "zh"; other kinds keep their text.
                                chooseBubble: {
                                    if ((bubble != null ? bubble.animation : null) == null) {
                                        GuardEntry entry = (GuardEntry) stateCache.current;
                                        if ((entry != null ? entry.target : null) == null) {
                                            PetBubble held = currentBubble;
                                            if (held != null) {
                                                if (held.untilMs <= currentTimeMillis) {
                                                    held = null;
                                                }
                                                if (held != null) {
                                                    bubble = held;
                                                    break chooseBubble;
                                                }
                                            }
                                            if (allowAsk && bubble != null) {
                                                String kind = bubble.kind;
                                                if (bubble.animation == null) {
                                                    boolean chinese = Checks.areEqual(appContext.getResources().getConfiguration().getLocales()
                                                            .get(0).getLanguage(), "zh");
                                                    String text;
                                                    if (kind.equals("done")) {
                                                        text = chinese ? "\u90a3\u8fb9\u505a\u5b8c\u4e86\uff0c\u8981\u770b\u770b\u5417\uff1f"
                                                                : "That task is done. Want to take a look?";
                                                    } else {
                                                        if (!kind.equals("error")) {
                                                            break chooseBubble;
                                                        }
                                                        text = chinese ? "\u90a3\u8fb9\u9047\u5230\u70b9\u95ee\u9898\uff0c\u4e00\u8d77\u770b\u770b\u5427\u3002"
                                                                : "That task hit a problem. Shall we look?";
                                                    }
                                                    String key = bubble.id;
                                                    String title = bubble.title;
                                                    String sessionId = bubble.sessionId;
                                                    String host = bubble.host;
                                                    long untilMs = bubble.untilMs;
                                                    String detail = bubble.detail;
                                                    ApprovalPrompt ask = bubble.animation;
                                                    bubble = new PetBubble(key, kind, text, title, sessionId, host, untilMs, detail, ask);
                                                }
                                            }
                                        }
                                    }
                                }
                                // A sprite pet is never tucked. A companion pet tucks with
                                // allowAsk when no bubble is up, the user isn't dragging or using
                                // a bar or panel, and either a dropped bubble asked for it or it
                                // has been dimmed for 30 seconds past its last activity.
                                ReminderRecord hold = holdState;
                                SpriteOverlayView tuckView = petView;
                                if (tuckView != null) {
                                    WindowManager.LayoutParams params = petParams;
                                    if (params != null) {
                                        if (tuckView.getCompanionGeometry() == null) {
                                            hold.tucked = false;
                                            hold.cancelled = false;
                                        } else {
                                            boolean canTuck = allowAsk;
                                            int hasBubble;
                                            if (bubble != null) {
                                                hasBubble = 1;
                                            } else {
                                                hasBubble = 0;
                                            }
                                            boolean busyNow = petSettings.askPending;
                                            int engaged = !dragging && askBar == null && activePanel == null ? 0 : 1;
                                            boolean isDimmed = dimmed;
                                            long quietSince = petSettings.quietSince;
                                            if (busyNow || hasBubble != 0) {
                                                hold.lastActiveAt = currentTimeMillis;
                                            }
                                            // With quietSince at t0 and activity 5 s earlier, a
                                            // dimmed pet counts as idle from t0 + 30 s.
                                            int idleLong = isDimmed && currentTimeMillis - Math.max(quietSince, hold.lastActiveAt) >= 30000L ? 1 : 0;
                                            boolean tuck;
                                            if (canTuck && hasBubble == 0 && engaged == 0 && (hold.cancelled || idleLong != 0)) {
                                                tuck = true;
                                            } else {
                                                tuck = false;
                                            }
                                            if (!tuck) {
                                                hold.cancelled = false;
                                            }
                                            // A bubble untucks the pet at once unless dragging;
                                            // otherwise a change in tuck state moves the pet to
                                            // its new resting place.
                                            if (bubble != null && !dragging && (hold.tucked || moveAnimator != null)) {
                                                untuck(tuckView, params);
                                            } else if (tuck != hold.tucked) {
                                                hold.tucked = tuck;
                                                animateTo(tuckView, params, currentRestingPosition(tuckView), null);
                                            }
                                        }
                                    }
                                }
                                bubbleShow: {
                                    if (bubble != null) {
                                        String key = bubble.id;
                                        String text = bubble.text;
                                        // A bubble shows only while the pet is still, not dimmed,
                                        // without panels and not suppressed; otherwise the bubble
                                        // is removed.
                                        if (!dragging && !dimmed && moveAnimator == null && activePanel == null && pendingPanel == null && !guard.isActive()) {
                                            Context context = overlayContext;
                                            if (context != null) {
                                                ChatBubbleView shownBubble = activeBubble;
                                                // For the same live bubble, only companion bubbles
                                                // get new text in place, and they resize when the
                                                // measured size changes.
                                                if (Checks.areEqual(bubbleKey, key) && shownBubble != null && isLive((TaskRevisionRef) viewSlots.get(shownBubble))) {
                                                    if (bubble.kind.equals("companion") && !text.equals(bubbleText)) {
                                                        bubbleText = text;
                                                        shownBubble.bind(bubble);
                                                        Pair size = shownBubble.measureBubbleSize();
                                                        if (!size.equals(bubbleSize)) {
                                                            resizeBubble(shownBubble, size);
                                                        }
                                                    }
                                                } else {
                                                    clearBubble();
                                                    TaskRevisionRef slot = windowSlots.acquire(BubbleKind.BUBBLE);
                                                    if (slot != null) {
                                                        ChatBubbleView newBubble = new ChatBubbleView(context, new BubbleActionHandler(slot, bubble, 25));
                                                        newBubble.bind(bubble);
                                                        ApprovalPrompt ask = bubble.animation;
                                                        if (ask != null) {
                                                            newBubble.measureBubbleSize();
                                                            TextView textView = newBubble.titleView;
                                                            Layout layout = textView.getLayout();
                                                            // Answer buttons only fit when the whole question is visible.
                                                            int fits = (layout == null ? textView.getVisibility() == View.GONE
                                                                    : layout.getLineCount() <= textView.getMaxLines()
                                                                    && layout.getEllipsisCount(layout.getLineCount() - 1)
                                                                    == 0) ? 1 : 0;
                                                            List choices = ask.choices;
                                                            String askKind = ask.kind;
                                                            List actions;
                                                            // Answer buttons need the whole question visible and
                                                            // a token: approvals get reject and allow, questions
                                                            // with choices get one button per choice, and
                                                            // everything else gets a single open button.
                                                            if (fits != 0 && ask.token != null) {
                                                                if (askKind.equals("approval") && ask.approvable) {
                                                                    actions = ListFactory.ofArray(new ChoiceOption[]{new ChoiceOption(ChoiceKind.REJECT, null),
                                                                            new ChoiceOption(ChoiceKind.ALLOW, null)});
                                                                } else if (askKind.equals("question") && !choices.isEmpty()) {
                                                                    ArrayList list = new ArrayList<>(CollectionUtils.sizeOf(choices));
                                                                    actions = list;
                                                                    for (String choice : (List<String>) choices) {
                                                                        list.add(new ChoiceOption(ChoiceKind.CHOOSE, choice));
                                                                    }
                                                                } else {
                                                                    actions = ListFactory.single(new ChoiceOption(ChoiceKind.OPEN, null));
                                                                }
                                                            } else {
                                                                actions = ListFactory.single(new ChoiceOption(ChoiceKind.OPEN, null));
                                                            }
                                                            // Options get the prompt kind, a time 600 ms from
                                                            // now and a handler for the bubble.
                                                            newBubble.showOptions(actions, ask.kind, SystemClock.uptimeMillis() + 600L,
                                                                    new BubbleActionHandler(slot, bubble, 15));
                                                        }
                                                        Pair size = newBubble.measureBubbleSize();
                                                        SpriteOverlayView anchorView = petView;
                                                        PetAnimation shown;
                                                        String anchorId;
                                                        if (anchorView != null && (shown = anchorView.getShown()) != null) {
                                                            anchorId = shown.name;
                                                        } else {
                                                            anchorId = null;
                                                        }
                                                        BubblePlacement placement = placeBubble(size, newBubble.getTailPx());
                                                        if (placement != null) {
                                                            TailDirection direction = placement.direction;
                                                            newBubble.setTailDirection(placement.tailOffset, direction);
                                                            WindowManager.LayoutParams params = createOverlayParams(placement.width, placement.height, 0);
                                                            PointPosition position = placement.position;
                                                            params.x = position.x;
                                                            params.y = position.y;
                                                            try {
                                                                WindowManager manager = windowManager;
                                                                if (manager == null) {
                                                                    break bubbleShow;
                                                                }
                                                                if (!addOverlay(slot, newBubble, manager, params)) {
                                                                    break bubbleShow;
                                                                }
                                                            } catch (Exception e) {
                                                                Log.w("DshPet", "bubble add failed", e);
                                                                break bubbleShow;
                                                            }
                                                            activeBubble = newBubble;
                                                            bubbleKey = key;
                                                            bubbleText = text;
                                                            bubbleParams = params;
                                                            bubbleSize = size;
                                                            bubbleAnchorId = anchorId;
                                                            // The bubble fades in and slides 4 dp from the pet's
                                                            // side, since its starting offset points along its
                                                            // tail toward the pet.
                                                            if (animationsEnabled()) {
                                                                float offset = Dimens.dp(context, 4.0F);
                                                                newBubble.setAlpha(0.0F);
                                                                switch (direction) {
                                                                    case DOWN:
                                                                        newBubble.setTranslationY(offset);
                                                                        break;
                                                                    case UP:
                                                                        newBubble.setTranslationY(-offset);
                                                                        break;
                                                                    case RIGHT:
                                                                        newBubble.setTranslationX(offset);
                                                                        break;
                                                                    case LEFT:
                                                                        newBubble.setTranslationX(-offset);
                                                                        break;
                                                                    default:
                                                                        Unreachable.fail();
                                                                        return;
                                                                }
                                                                newBubble.animate().alpha(1.0F).translationX(0.0F)
                                                                        .translationY(0.0F).setDuration(200L)
                                                                        .setInterpolator(easeOut).start();
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        } else {
                                            clearBubble();
                                        }
                                    } else {
                                        clearBubble();
                                    }
                                }
                                // The pending shown task fires once, after a shown update.
                                if (shownTaskPending) {
                                    shownTaskPending = false;
                                    mainHandler.post(new Trigger(11));
                                }
                                break;
                            }
                        }
                    }
                    // If attaching failed or was impossible and the probe result changed, update
                    // runs again to try the new choice.
                    if (overlayPermissionState != previousProbe) {
                        mainHandler.post(refreshTask);
                    }
                    break;
                }
            default:
                Unreachable.fail();
                return;
        }
        OverlayState finalState = plan.state;
        View attachedView = petView;
        int attached = attachedView != null && attachedView.isAttachedToWindow() ? 1 : 0;
        boolean ready = petReady;
        State latestPet = settings.pet;
        int quiet = latestPet != null && latestPet.quiet ? 1 : 0;
        // The pet counts as visible only when shown, attached, ready and not quiet.
        overlayVisible = finalState == OverlayState.SHOWN && attached != 0 && ready && quiet == 0;
        Context app = appContext;
        boolean needsService = plan.needsService;
        int keepPolling = 0;
        // The foreground service is started or stopped to match the plan; if the system refuses,
        // the service counts as stopped, so the next run tries again.
        if (needsService != PetOverlayService.running) {
            try {
                if (needsService) {
                    app.startForegroundService(new Intent(app, PetOverlayService.class));
                    PetOverlayService.running = true;
                } else {
                    app.stopService(new Intent(app, PetOverlayService.class));
                    PetOverlayService.running = false;
                }
            } catch (Exception e) {
                Log.w("DshPet", "pet service " + (needsService ? "start" : "stop") + " refused", e);
                PetOverlayService.running = false;
            }
        }
        // Polling every 2 seconds continues while shown, or while a phone task runs with the pet
        // enabled and the app off screen.
        if (plan.state != OverlayState.SHOWN) {
            PetSettings latest = settings;
            if (latest.phoneTask && latest.enabled && !latest.appOnScreen) {
                keepPolling = 1;
            }
        } else {
            keepPolling = 1;
        }
        Number until = plan.untilMs;
        Long untilDelay = until != null ? Long.valueOf(until.longValue() - currentTimeMillis) : null;
        Long pollDelay = keepPolling != 0 ? Long.valueOf(2000L) : null;
        Long[] delays = new Long[3];
        delays[0] = untilDelay;
        delays[1] = pollDelay;
        PendingPairHolder probe = permissionProbe;
        delays[2] = probe.probeAt(PhoneA11yService.instance, currentTimeMillis);
        // The next run takes the earliest of plan expiry, poll and probe delay, and is at least 50
        // ms away: an expiry in 30 ms and a 2-second poll give 50 ms. Without any of them no run
        // is scheduled.
        Long next = (Long) CollectionUtils.minOrNull(ArrayOps.listOfNotNull(delays));
        if (next != null) {
            long delay = next;
            handler.postDelayed(refresh, delay < 50L ? 50L : delay);
        }
        publishStatus();
    }

    /**
     * Ends any snooze by saving 0, updates and returns the new status.
     */
    public final LinkedHashMap unsnooze() {
        settings.snoozedUntil = 0L;
        SharedPreferences preferences = prefs;
        preferences.edit().putLong("snoozedUntil", 0L).apply();
        update();
        return buildStatus();
    }

    /**
     * Only the shown bar may open the app: its request is cancelled, the bar closes, the overlay
     * updates and the app opens without a title.
     */
    public final void openAppFromAsk(ChatInputBar bar) {
        if (askBar != bar) {
            return;
        }
        cancelRequest();
        dismissAsk();
        update();
        askSubmitted = true;
        startPetActivity(null, EntryIntents.forApp(appContext));
    }
}
