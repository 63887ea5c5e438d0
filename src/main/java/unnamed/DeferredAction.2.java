/*
 * One Function0 type that runs one of many deferred tasks, chosen by the integer given to its
 * constructor, on the two captured objects f$0 and f$1. The tasks cover camera callback cleanup,
 * restoring and searching notifications, placing overlays and hit-testing them, assembling splash
 * and icon data, copying files, queueing skill installs, confirmation notifications and matching
 * accessibility windows. Each branch casts the operands to the types it expects, so the selector
 * and operands must be paired correctly at construction. A branch returns Unit, a computed value
 * or null, and case 22 chains itself by creating a new action for the next queued entry.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.functions.Function0;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Build;
import android.os.ResultReceiver;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;

import io.github.taldafen.dsh_app.phone.a11y.PhoneA11yService;
import io.github.taldafen.dsh_app.phone.background.AdbFramedSession;
import io.github.taldafen.dsh_app.phone.background.BackgroundDisplay;
import io.github.taldafen.dsh_app.phone.background.BackgroundDisplayIo;
import io.github.taldafen.dsh_app.phone.background.BackgroundInputProbe;
import io.github.taldafen.dsh_app.phone.background.BackgroundInputProbe$receiver$1;
import io.github.taldafen.dsh_app.phone.background.OwnerScopeProtocol;
import io.github.taldafen.dsh_app.phone.shell.AndroidShellController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.Result;
import kotlin.Unit;

public final class DeferredAction implements Function0 {
    /**
     * Selects the branch that invoke runs; values 0 to 28 have their own case and any other value
     * falls through to the accessibility window check.
     */
    public final int $r8$classId;
    /**
     * f$0 and f$1 are the branch's two operands; each case casts them to its own types, so a
     * selector paired with the wrong operands fails with a ClassCastException.
     */
    public final Object f$0;
    public final Object f$1;

    @Override
    public final Object invoke() {
        // map and obj start null, so branches that return them yield null when their work fails or
        // finds nothing; i is the zero fallback used by case 23.
        Map map = null;
        Object obj = null;
        int i = 0;
        switch (this.$r8$classId) {
            // Passes the captured camera to the switch callback.
            case 0:
                ((SwitchLambda) this.f$0).invoke((ActiveCamera) this.f$1);
                return Unit.INSTANCE;
            case 1:
                return AdbFramedSession.send$lambda$1$lambda$0((Function0) this.f$0, (AdbFramedSession) this.f$1);
            case 2:
                return AndroidShellController.handle((AndroidShellController) this.f$0, (ObjectPair) this.f$1);
            case 3:
                return BackgroundDisplay.perform$lambda$11((FlowSource) this.f$0, (ActionRequest2) this.f$1);
            case 4:
                return BackgroundDisplay.openTarget$lambda$0((BackgroundDisplay) this.f$0, (AppIdentity2) this.f$1);
            case 5:
                return BackgroundDisplayIo.readKindedOrLegacy$lambda$4((BackgroundDisplayIo) this.f$0, this.f$1);
            case 6:
                return BackgroundInputProbe$receiver$1.onReceiveResult$lambda$1((ResultReceiver) this.f$0, (BackgroundInputProbe) this.f$1);
            // Cases 7 to 9 detach camera availability callbacks; case 8 reaches the manager
            // through the holder instead of capturing the manager itself.
            case 7:
                ((CameraManager) this.f$0).unregisterAvailabilityCallback((CameraListener) this.f$1);
                return Unit.INSTANCE;
            case 8:
                CameraHolder cameraHolder = (CameraHolder) this.f$0;
                CameraCallback cameraCallback = (CameraCallback) this.f$1;
                cameraHolder.cameraManager.unregisterAvailabilityCallback(cameraCallback);
                return Unit.INSTANCE;
            case 9:
                ((CameraManager) this.f$0).unregisterAvailabilityCallback((CameraCallback) this.f$1);
                return Unit.INSTANCE;
            case 10:
                AtomicFileReader atomicFileReader = AtomicFileReader.INSTANCE;
                Context context = (Context) this.f$0;
                // Fails fast with a NullPointerException on a null context, before the observer is
                // registered.
                context.getClass();
                atomicFileReader.observe(context, new KindedWrapper(3, new IconLookupTask(context, (Function1) this.f$1, 7)));
                return Unit.INSTANCE;
            case 11:
                Service service = (Service) this.f$0;
                Function1 function1 = (Function1) this.f$1;
                // The persisted timestamp is read first so that the restored notifications and the
                // rebuilt one share the same time base; the callback receives the built
                // notification.
                long j = AtomicFileReader.INSTANCE.readState(service).timestamp;
                CompanionNotifier2 companionNotifier2 = CompanionNotifier2.INSTANCE;
                CompanionNotifier2.restoreFromActiveNotifications(service, j);
                function1.invoke(CompanionNotifier2.buildNotification(service, false, j, false, 10));
                return Unit.INSTANCE;
            case 12:
                CompanionNotifier2 companionNotifier22 = CompanionNotifier2.INSTANCE;
                Object obj2 = this.f$0;
                // Pending lines are restored from the active notifications before the search, so
                // lines shown earlier are included; the result is true only when a pending line's
                // id equals the captured string.
                CompanionNotifier2.restoreFromActiveNotifications((Context) obj2, AtomicFileReader.INSTANCE.readState((Context) obj2).timestamp);
                String str = (String) this.f$1;
                ArrayList arrayList = CompanionNotifier2.pendingLines;
                if (arrayList == null || !arrayList.isEmpty()) {
                    Iterator it = arrayList.iterator();
                    while (it.hasNext()) {
                        if (((Line) it.next()).id.equals(str)) {
                            return true;
                        }
                    }
                }
                return false;
            case 13:
                return ((CompanionPhoneBridge) this.f$0).handleCommand$lambda$17$lambda$5((Run) this.f$1);
            case 14:
                ReminderScheduler reminderScheduler = (ReminderScheduler) this.f$0;
                // Rebuilds the reminder's PendingIntent from its key, cancels the alarm that uses
                // it and then cancels the intent itself, so the reminder neither fires nor stays
                // registered.
                AppDispatcher appDispatcher = (AppDispatcher) reminderScheduler.secondary;
                ReminderKey reminderKey = (ReminderKey) this.f$1;
                appDispatcher.getClass();
                PendingIntent pendingIntentBuildReminderPendingIntent = appDispatcher.buildReminderPendingIntent(reminderKey);
                ((AlarmManager) appDispatcher.primaryValue).cancel(pendingIntentBuildReminderPendingIntent);
                pendingIntentBuildReminderPendingIntent.cancel();
                return Unit.INSTANCE;
            case 15:
                FlowSource flowSource = (FlowSource) this.f$0;
                OverlayController overlayController = (OverlayController) this.f$1;
                // Recomputes the capsule's horizontal position and places its root layout again;
                // the capsule field is read and null-checked before each use, and a missing
                // capsule ends in Equality.checkNotNull followed by throw null.
                Object obj3 = flowSource.capsule;
                if (obj3 == null) {
                    Equality.checkNotNull("capsule");
                    throw null;
                }
                WindowManager.LayoutParams params = ((CapsuleOverlay) obj3).getParams();
                Object obj4 = flowSource.capsule;
                if (obj4 == null) {
                    Equality.checkNotNull("capsule");
                    throw null;
                }
                params.x = overlayController.computeCapsuleX((CapsuleOverlay) obj4);
                Object obj5 = flowSource.capsule;
                if (obj5 == null) {
                    Equality.checkNotNull("capsule");
                    throw null;
                }
                CapsuleOverlay capsuleOverlay = (CapsuleOverlay) obj5;
                overlayController.place(capsuleOverlay.rootLayout, capsuleOverlay.getParams());
                return Unit.INSTANCE;
            case 16:
                OverlayController overlayController2 = (OverlayController) this.f$0;
                CapsuleOverlay capsuleOverlay2 = (CapsuleOverlay) this.f$1;
                // Tears down only when no position is saved and the controller still holds this
                // exact capsule, so a late call for a replaced capsule does nothing.
                if (overlayController2.savedPosition == null && overlayController2.capsule == capsuleOverlay2) {
                    overlayController2.detachCapsule(capsuleOverlay2, overlayController2.currentPackageName());
                    overlayController2.dismissAll();
                }
                return Unit.INSTANCE;
            case 17:
                OverlayController overlayController3 = (OverlayController) this.f$0;
                String str2 = (String) this.f$1;
                // Candidate roots are gathered in a fixed order: build card window, handoff
                // overlay, capsule root, floating ball container, panel overlay root; the last
                // three count only while shown, otherwise their slot is null.
                AppDispatcher appDispatcher2 = overlayController3.buildCardWindow;
                FrameLayout frameLayout = appDispatcher2 != null ? (FrameLayout) appDispatcher2.primaryValue : null;
                AppDispatcher appDispatcher3 = overlayController3.handoffOverlay;
                FrameLayout frameLayout2 = appDispatcher3 != null ? (FrameLayout) appDispatcher3.primaryValue : null;
                CapsuleOverlay capsuleOverlay3 = overlayController3.capsule;
                A11yTouchLayout a11yTouchLayout;
                if (capsuleOverlay3 == null || (a11yTouchLayout = capsuleOverlay3.rootLayout) == null || !a11yTouchLayout.isShown()) {
                    a11yTouchLayout = null;
                }
                FloatingBallController floatingBallController = overlayController3.pill;
                FrameLayout frameLayout3;
                if (floatingBallController == null || (frameLayout3 = floatingBallController.container) == null || !frameLayout3.isShown()) {
                    frameLayout3 = null;
                }
                PhoneOverlayPanel phoneOverlayPanel = overlayController3.card;
                A11yTouchLayout overlayRoot;
                if (phoneOverlayPanel == null || (overlayRoot = phoneOverlayPanel.overlayRoot) == null || !overlayRoot.isShown()) {
                    overlayRoot = null;
                }
                ArrayList overlayCandidates = (ArrayList) ArrayOps.asList(new FrameLayout[]{frameLayout, frameLayout2, a11yTouchLayout, frameLayout3, overlayRoot});
                int candidateCount = overlayCandidates.size();
                View viewFindTextView = null;
                // First visible overlay that contains the requested text wins
                for (int index = 0; index < candidateCount; index++) {
                    viewFindTextView = OverlayController.findTextView((FrameLayout) overlayCandidates.get(index), str2);
                    if (viewFindTextView != null) {
                        break;
                    }
                }
                // Returns the center of the found view in screen coordinates, e.g. a view at (100,
                // 200) sized 50 by 30 gives (125, 215); with no match obj stays null.
                if (viewFindTextView != null) {
                    int[] iArr = new int[2];
                    viewFindTextView.getLocationOnScreen(iArr);
                    obj = new ObjectPair(Integer.valueOf(iArr[0] + (viewFindTextView.getWidth() / 2)), Integer.valueOf(iArr[1] + (viewFindTextView.getHeight() / 2)));
                }
                return obj;
            case 18:
                OverlayController overlayController5 = (OverlayController) this.f$0;
                PermissionRequest2 permissionRequest2 = (PermissionRequest2) this.f$1;
                // Clears and hides the confirmation only if this request is still the pending one,
                // but always releases the request.
                if (overlayController5.pendingConfirm == permissionRequest2) {
                    overlayController5.pendingConfirm = null;
                    overlayController5.hideConfirmNow();
                }
                permissionRequest2.release();
                return Unit.INSTANCE;
            case 19:
                Context context2 = (Context) this.f$0;
                ResultCallback7 resultCallback7 = (ResultCallback7) this.f$1;
                try {
                    // Builds the splash description map; any Exception leaves map null, and the
                    // result is still posted to the main handler so the callback runs either way.
                    int i2 = Build.VERSION.SDK_INT;
                    DisplayMetrics displayMetrics = context2.getResources().getDisplayMetrics();
                    // density times 160 is the screen dpi, rounded to nearest, e.g. density 2.75
                    // gives 440; a positive value that rounds to 0 is raised to 1.
                    float f = displayMetrics.density * 160.0f;
                    int i3 = (int) (f + 0.5f);
                    if (i3 == 0 && f > 0.0f) {
                        i3 = 1;
                    }
                    int i4 = i3;
                    Object chosenIcon;
                    try {
                        // Resolves the launcher icon saved under chosen in the launcher_icon
                        // preferences; any Throwable is kept as a failure Result instead of
                        // aborting the map.
                        List iconList = LauncherIconCatalog.ICONS;
                        PackageManager packageManager = context2.getPackageManager();
                        chosenIcon = Result.constructor_impl(LauncherIconCatalog.resolve(new IconLookupTask(packageManager, context2, 13),
                                context2.getSharedPreferences("launcher_icon", 0).getString("chosen", null)));
                    } catch (Throwable chooseError) {
                        chosenIcon = Result.constructor_impl(new Result.Failure(chooseError));
                    }
                    // Falls back to the default icon when the stored choice can't be resolved
                    String strBareKey = (String) (Result.isFailure_impl(chosenIcon) ? "mist" : chosenIcon);
                    // Masks the night-mode bits of uiMode with 48; a value of 32 means dark.
                    boolean z = (context2.getResources().getConfiguration().uiMode & 48) == 32;
                    // The launch theme is resolved only on SDK 33 and up; below that it stays
                    // null, which makes systemIcon false.
                    String strResolveLaunchTheme = i2 >= 33 ? ColorThemeResolver.resolveLaunchTheme(LaunchThemeHelper.readLaunchOverride(context2), z, new TaskRouter(22, strBareKey)) : null;
                    int launcherIconRes = SplashScreenHelper.getLauncherIconRes(strBareKey);
                    // systemIcon is true when the theme equals LaunchTheme. plus the icon key with
                    // its first letter upper-cased, e.g. mist gives LaunchTheme.Mist; on SDK 31
                    // and up the icon is rendered with a scaled densityDpi, and the two background
                    // entries differ only in the last flag passed.
                    map = MapUtils.mapOf(new ObjectPair("active", Boolean.TRUE), new ObjectPair("sdk", Integer.valueOf(i2)), new ObjectPair("systemSplash", Boolean.FALSE),
                            new ObjectPair("systemIcon", Boolean.valueOf(strResolveLaunchTheme != null && strResolveLaunchTheme.equals("LaunchTheme."
                                    .concat(strBareKey.length() > 0 ? Character.toUpperCase(strBareKey.charAt(0)) + strBareKey.substring(1) : strBareKey)))),
                            new ObjectPair("iconPx", Integer.valueOf(i4)),
                            new ObjectPair("icon", SplashScreenHelper.renderIconPng(context2, launcherIconRes,
                                    i2 >= 31 ? (int) (displayMetrics.densityDpi * 1.7777778f + 0.5f) : displayMetrics.densityDpi, i4)),
                            new ObjectPair("background", SplashScreenHelper.resolveBackgroundColor(context2, strResolveLaunchTheme, z, true)),
                            new ObjectPair("backgroundBottom", SplashScreenHelper.resolveBackgroundColor(context2, strResolveLaunchTheme, z, false)),
                            new ObjectPair("dark", Boolean.valueOf(z)));
                } catch (Exception ignored) {
                }
                SplashScreenHelper.mainHandler.post(new ResultDispatch(resultCallback7, map, 1));
                return Unit.INSTANCE;
            case 20:
                LinkPlugin linkPlugin = (LinkPlugin) this.f$0;
                Uri uri = (Uri) this.f$1;
                Map mapCopyUriToCache;
                // Copies the URI into the cache; on any Throwable the result becomes a map with
                // error unreadable and a null name, and either map is posted back through the main
                // handler.
                try {
                    mapCopyUriToCache = linkPlugin.copyUriToCache(uri);
                } catch (Throwable readError) {
                    mapCopyUriToCache = MapUtils.mapOf(new ObjectPair("error", "unreadable"), new ObjectPair("name", null));
                }
                linkPlugin.mainHandler.post(new TaskRunnable2(linkPlugin, mapCopyUriToCache, 22));
                return Unit.INSTANCE;
            case 21:
                AccessibilityActionRunner accessibilityActionRunner = (AccessibilityActionRunner) this.f$0;
                Function0 task2 = (Function0) this.f$1;
                // The current budget's used and reserved counters are set to zero before the task
                // runs, so it starts on a fresh budget; with no current budget Preconditions2.fail
                // is called and the task is not run.
                ResourceBudget resourceBudgetCurrent = accessibilityActionRunner.runtimeProvider.current();
                if (resourceBudgetCurrent != null) {
                    resourceBudgetCurrent.setUsed(0L);
                    resourceBudgetCurrent.setReserved(0L);
                    obj = task2.invoke();
                } else {
                    Preconditions2.fail("Required value was null.");
                }
                return obj;
            case 22:
                Extractor2 extractor2 = (Extractor2) this.f$0;
                FileEntry fileEntry = (FileEntry) this.f$1;
                // Installs the entry's file, passing the entry's current() check as a callback,
                // and hands the result to complete.
                try {
                    InstallOptions installOptions = SkillInstaller.DEFAULT_OPTIONS;
                    extractor2.complete(fileEntry, SkillInstaller.install(fileEntry.file, fileEntry.secondary,
                            new MethodRefLambda(0, fileEntry, FileEntry.class, "current", "current()Z", 0, 6)));
                } finally {
                    // Move on to the queued entry, if any, once this one is done
                    synchronized (extractor2.cache) {
                        // Advances only if this entry is still the active one: under the cache
                        // lock the buffered entry becomes active and the buffer is emptied, so a
                        // queued entry is taken once; being in finally, this runs even when the
                        // install throws.
                        if (((FileEntry) extractor2.entries) == fileEntry) {
                            FileEntry nextEntry = (FileEntry) (extractor2.entries = (FileEntry) extractor2.buffer);
                            extractor2.buffer = null;
                            obj = nextEntry;
                        }
                    }
                    // The next entry runs as a new action through the owner, outside the lock, and
                    // performs the same advance when it finishes.
                    if (obj != null) {
                        ((RecoveryActions) extractor2.owner).invoke(new DeferredAction(extractor2, obj, 22));
                    }
                }
                return Unit.INSTANCE;
            case 23:
                CameraController cameraController = (CameraController) this.f$0;
                CameraQuery cameraQuery = (CameraQuery) this.f$1;
                IntCallback intCallback = cameraController.listener;
                // Reports the queried value to the listener, using 0 when the value is null;
                // nothing happens without a listener.
                if (intCallback != null) {
                    Integer num = (Integer) cameraQuery.source().value().get();
                    intCallback.invoke(num != null ? num.intValue() : i);
                }
                return Unit.INSTANCE;
            case 24:
                PhoneGate phoneGate = (PhoneGate) this.f$0;
                Context context3 = phoneGate.context;
                RequestGate requestGate = ((PermissionRequest2) this.f$1).manager;
                // Returns null when notifications can't be posted; otherwise each request gets a
                // fresh id from the counter, and the returned function is built with that id.
                if (!phoneGate.canNotify()) {
                    return null;
                }
                int iIncrementAndGet = phoneGate.requestCounter.incrementAndGet();
                Object notifyResult;
                try {
                    // The ongoing notification times out after the request's remaining time.
                    phoneGate.notificationManager.notify("dsh-phone-gate", iIncrementAndGet, new Notification.Builder(context3, "dsh-phone-confirm").setSmallIcon(2131165320).setContentTitle("DSH Go").setContentText(LabelFormatter.format(context3, requestGate.config)).setCategory("reminder").setVisibility(0).setOngoing(true).setTimeoutAfter(requestGate.remainingMillis()).build());
                    notifyResult = Result.constructor_impl(new ChoiceReply(phoneGate, iIncrementAndGet, 1));
                } catch (Throwable th) {
                    notifyResult = CodeHelpers.failure(th);
                }
                // Only a successful Result is returned; if posting threw, obj stays null.
                if (!Result.isFailure_impl(notifyResult)) {
                    obj = notifyResult;
                }
                return (Function0) obj;
            case 25:
                Function1 ownerCallback = (Function1) this.f$0;
                return OwnerScopeProtocol.runScoped((Function0) this.f$1, ownerCallback);
            case 26:
                TaskRevisionRef taskRevisionRef = (TaskRevisionRef) this.f$0;
                PetBubble petBubble = (PetBubble) this.f$1;
                PetOverlayController petOverlayController = PetOverlayController.INSTANCE;
                // Acts only while this revision is still the overlay's current owner; a companion
                // bubble turns the bridge off instead of opening.
                if (PetOverlayController.isCurrentOwner(taskRevisionRef)) {
                    if (petBubble.kind.equals("companion")) {
                        PetOverlayController.setEnabledBridge(false);
                    } else {
                        PetOverlayController.openBubble(petBubble);
                    }
                }
                return Unit.INSTANCE;
            case 27:
                WindowManager windowManager = (WindowManager) this.f$0;
                View view = (View) this.f$1;
                // Removing an already detached view throws IllegalArgumentException; it is ignored
                // only when the view is neither attached nor parented, so other failures still
                // propagate.
                try {
                    windowManager.removeViewImmediate(view);
                } catch (IllegalArgumentException e) {
                    if (!view.isAttachedToWindow() && view.getParent() == null) {
                    } else {
                        throw e;
                    }
                }
                return Unit.INSTANCE;
            case 28:
                TaskRevisionRef taskRevisionRef2 = (TaskRevisionRef) this.f$0;
                PetHost petHost = (PetHost) this.f$1;
                PetOverlayController petOverlayController2 = PetOverlayController.INSTANCE;
                // For the current owner, dismisses the bubble and, when the host isn't already
                // current, sends a switchHost ask event carrying the host ref.
                if (PetOverlayController.isCurrentOwner(taskRevisionRef2)) {
                    PetOverlayController.dismissBubbleView(false);
                    if (!petHost.current) {
                        Map mapSingletonMap = Collections.singletonMap("host", petHost.ref);
                        mapSingletonMap.getClass();
                        PetOverlayController.sendAskEvent("switchHost", mapSingletonMap, new ValueTransformer(29));
                    }
                }
                return Unit.INSTANCE;
            default:
                PhoneA11yService phoneA11yService = (PhoneA11yService) this.f$0;
                AccessibilityEvent accessibilityEvent = (AccessibilityEvent) this.f$1;
                OverlayController overlayController6 = phoneA11yService.session;
                // Without a session, or with a negative window id, the event can't be matched to
                // an overlay, so the result is false.
                if (overlayController6 == null) {
                    return Boolean.FALSE;
                }
                int windowId = accessibilityEvent.getWindowId();
                if (windowId < 0) {
                    return Boolean.FALSE;
                }
                // True when the event comes from a window owned by one of our own overlay views
                ArrayList arrayListCollectOverlayViews = overlayController6.collectOverlayViews();
                int overlayCount = arrayListCollectOverlayViews.size();
                for (int index2 = 0; index2 < overlayCount; index2++) {
                    View view2 = (View) arrayListCollectOverlayViews.get(index2);
                    AccessibilityNodeInfo accessibilityNodeInfoCreateAccessibilityNodeInfo;
                    // Detached views and views with no node are skipped; each node that is created
                    // is recycled in the finally block once its window id has been read.
                    if (view2.isAttachedToWindow() && (accessibilityNodeInfoCreateAccessibilityNodeInfo = view2.createAccessibilityNodeInfo()) != null) {
                        boolean matches;
                        try {
                            matches = accessibilityNodeInfoCreateAccessibilityNodeInfo.getWindowId() == windowId;
                        } finally {
                            accessibilityNodeInfoCreateAccessibilityNodeInfo.recycle();
                        }
                        if (matches) {
                            return Boolean.TRUE;
                        }
                    }
                }
                return Boolean.FALSE;
        }
    }

    /**
     * Stores the branch selector and its two operands; nothing runs until invoke.
     */
    public DeferredAction(Object obj, Object obj2, int i) {
        this.$r8$classId = i;
        this.f$0 = obj;
        this.f$1 = obj2;
    }
}
