package io.github.taldafen.dsh_app.phone.a11y;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.GestureDescription;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.Display;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityWindowInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import android.content.IntentFilter;

import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.functions.Function0;

import android.accessibilityservice.InputMethod;
import unnamed.CaptureSession;
import unnamed.ChannelData;
import unnamed.FocusInputMethod;
import unnamed.CompanionScreenBridge;
import unnamed.NodeCollector;
import unnamed.NodeTree;
import unnamed.PhoneControl;
import unnamed.SensitiveDataRedactor;
import unnamed.StopwordTable;
import unnamed.CommandReceiver;
import unnamed.GestureCallback;
import unnamed.IdleTimer;
import unnamed.OverlayController;
import unnamed.ScreenTextReader;
import unnamed.TaggedHandler;

/**
 * The accessibility service through which the phone agent reads the screen and acts on it: the
 * windows' node trees, taps and swipes (dispatched gestures), typing into a field, global actions
 * (back, home, recents, notifications) and screenshots. While the system keeps it bound, the
 * connected service is {@link #instance}.
 */
public final class PhoneA11yService extends AccessibilityService {
    /** The connected service, or null while the system has it unbound. */
    public static volatile PhoneA11yService instance;

    /** Screenshots wait at most this long for the system. */
    public static final long SCREENSHOT_TIMEOUT_MS = 8000L;

    /** Window-content events, read by the window scanner while it walks the trees. */
    public final TaggedHandler eventCache = new TaggedHandler(8);
    /** The floating capsule and its overlays, drawn as TYPE_ACCESSIBILITY_OVERLAY windows. */
    public OverlayController session;
    public IdleTimer idleTimer;
    public CaptureSession capture;
    /** A window context for another display, made by the pet overlay when it needs one. */
    public Context displayContext;
    public ScreenTextReader screenReader;
    /** Stops the agent's work and this service's timers and capture when the screen goes off. */
    public CommandReceiver screenOffReceiver;
    /** The editor focused in any window and its selection, as this service's input method saw it. */
    public final ChannelData editorState = new ChannelData();

    @Override
    public void onServiceConnected() {
        super.onServiceConnected();
        session = new OverlayController(this);
        screenReader = new ScreenTextReader(this);
        screenOffReceiver = new CommandReceiver(10, this);
        registerReceiver(screenOffReceiver, new IntentFilter("android.intent.action.SCREEN_OFF"), Context.RECEIVER_NOT_EXPORTED);
        instance = this;
    }

    /** The system asks for it because the service's flags name FLAG_INPUT_METHOD_EDITOR. */
    @Override
    public InputMethod onCreateInputMethod() {
        return new FocusInputMethod(this, editorState);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        release();
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        release();
        super.onDestroy();
    }

    /** Only this instance is cleared, so a newer connection is never dropped by an older one. */
    public final void release() {
        if (instance == this) {
            instance = null;
        }
        CommandReceiver receiver = screenOffReceiver;
        screenOffReceiver = null;
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        IdleTimer timer = idleTimer;
        idleTimer = null;
        if (timer != null) {
            timer.cancel();
        }
        ScreenTextReader reader = screenReader;
        screenReader = null;
        if (reader != null) {
            reader.released = true;
        }
        OverlayController overlay = session;
        session = null;
        if (overlay != null) {
            overlay.dismissAll(false, false);
        }
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }

    /**
     * The root node of every window on screen, top window first. Falls back to the active window's
     * root when the window list is empty or can't be had.
     */
    public final List<AccessibilityNodeInfo> windowRoots() {
        ArrayList<AccessibilityNodeInfo> roots = new ArrayList<>();
        List<AccessibilityWindowInfo> windows = null;
        try {
            windows = getWindows();
        } catch (RuntimeException ignored) {
        }
        if (windows != null) {
            for (AccessibilityWindowInfo window : windows) {
                AccessibilityNodeInfo root = window.getRoot();
                if (root != null) {
                    roots.add(root);
                }
            }
        }
        if (roots.isEmpty()) {
            AccessibilityNodeInfo root = getRootInActiveWindow();
            if (root != null) {
                roots.add(root);
            }
        }
        return roots;
    }

    /** Every node of the windows on screen, each tree in depth-first order. */
    public final List<AccessibilityNodeInfo> readNodes() {
        ArrayList<AccessibilityNodeInfo> nodes = new ArrayList<>();
        for (AccessibilityNodeInfo root : windowRoots()) {
            collect(root, nodes);
        }
        return nodes;
    }

    private static void collect(AccessibilityNodeInfo node, List<AccessibilityNodeInfo> out) {
        out.add(node);
        for (int i = 0; i < node.getChildCount(); i++) {
            AccessibilityNodeInfo child = node.getChild(i);
            if (child != null) {
                collect(child, out);
            }
        }
    }

    /**
     * The first node whose text or content description equals {@code text}, or null.
     */
    public final AccessibilityNodeInfo findNodeByText(String text) {
        for (AccessibilityNodeInfo node : readNodes()) {
            CharSequence nodeText = node.getText();
            CharSequence description = node.getContentDescription();
            if ((nodeText != null && text.contentEquals(nodeText))
                    || (description != null && text.contentEquals(description))) {
                return node;
            }
        }
        return null;
    }

    /**
     * Clicks the node, or its nearest clickable ancestor when the node itself takes no click.
     */
    public final boolean click(AccessibilityNodeInfo node) {
        AccessibilityNodeInfo target = node;
        while (target != null && !target.isClickable()) {
            target = target.getParent();
        }
        return (target != null ? target : node).performAction(AccessibilityNodeInfo.ACTION_CLICK);
    }

    /** Replaces the text of an editable node. */
    public final boolean typeText(AccessibilityNodeInfo node, String text) {
        Bundle arguments = new Bundle();
        arguments.putCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE, text);
        return node.performAction(AccessibilityNodeInfo.ACTION_SET_TEXT, arguments);
    }

    /** Back, home, recents or notifications: GLOBAL_ACTION_BACK (1) and the others. */
    public final boolean globalAction(int action) {
        return performGlobalAction(action);
    }

    /** A tap at (x, y); {@code durationMs} of 500 or more makes it a long press. */
    public final boolean tap(float x, float y, long durationMs, long timeoutMs) {
        Path path = new Path();
        path.moveTo(x, y);
        return gesture(path, Math.max(1L, durationMs), timeoutMs);
    }

    /** A straight swipe from (x1, y1) to (x2, y2) over {@code durationMs}. */
    public final boolean swipe(float x1, float y1, float x2, float y2, long durationMs, long timeoutMs) {
        Path path = new Path();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        return gesture(path, Math.max(1L, durationMs), timeoutMs);
    }

    /**
     * Dispatches one stroke and, off the main thread, waits up to {@code timeoutMs} for the system
     * to complete or cancel it. On the main thread it can't wait, so the answer is whether the
     * system accepted the gesture.
     */
    public final boolean gesture(Path path, long durationMs, long timeoutMs) {
        GestureDescription description = new GestureDescription.Builder()
                .addStroke(new GestureDescription.StrokeDescription(path, 0L, durationMs))
                .build();
        CountDownLatch latch = new CountDownLatch(1);
        if (!dispatchGesture(description, new GestureCallback(latch), null)) {
            return false;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return true;
        }
        try {
            return latch.await(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    /**
     * A screenshot of the default display (API 30+), or null when the system refuses, fails or
     * takes longer than {@link #SCREENSHOT_TIMEOUT_MS}. Must not be called on the main thread,
     * where the system's answer is delivered.
     */
    public final Bitmap screenshot() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return null;
        }
        CountDownLatch latch = new CountDownLatch(1);
        AtomicReference<Bitmap> shot = new AtomicReference<>();
        takeScreenshot(Display.DEFAULT_DISPLAY, getMainExecutor(), new TakeScreenshotCallback() {
            @Override
            public void onSuccess(ScreenshotResult result) {
                try {
                    Bitmap bitmap = Bitmap.wrapHardwareBuffer(result.getHardwareBuffer(), result.getColorSpace());
                    shot.set(bitmap != null ? bitmap.copy(Bitmap.Config.ARGB_8888, false) : null);
                } catch (IllegalArgumentException refused) {
                    // A buffer that can't be wrapped as a bitmap is a failed capture, not a crash.
                } finally {
                    result.getHardwareBuffer().close();
                    latch.countDown();
                }
            }

            @Override
            public void onFailure(int errorCode) {
                latch.countDown();
            }
        });
        try {
            latch.await(SCREENSHOT_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return shot.get();
    }

    /**
     * The companion's look at the screen through this service: the visible text of the app in
     * front, with its label and whether it is still busy, while {@code activeCheck} says the
     * companion's generation is current. Like the projection's OCR path, an excluded app, or a
     * screen holding secret-looking text, gives "protected" instead of text; an image, when asked
     * for, is a JPEG screenshot.
     */
    public final Map observeScreen(PhoneControl control, Set excludedPackages, Function0 activeCheck, boolean withImage) {
        ScreenTextReader reader = screenReader;
        if (reader == null || reader.released || control.isSuspended() || !(Boolean) activeCheck.invoke()) {
            return CompanionScreenBridge.statusOnly("inactive");
        }
        if (control.busyReason() != null) {
            return CompanionScreenBridge.statusOnly("phone_busy");
        }
        NodeTree tree = NodeCollector.collect(this, reader.nodeFilter(), getPackageName(), 900L, null, null, null);
        String packageName;
        String text;
        Boolean busy;
        try {
            packageName = tree.packageName;
            if (packageName == null) {
                return CompanionScreenBridge.statusOnly("unknown_application");
            }
            if (!reader.isAllowed(tree, control, excludedPackages)) {
                return CompanionScreenBridge.statusOnly("protected");
            }
            ArrayList<String> lines = new ArrayList<>();
            for (AccessibilityNodeInfo node : tree.nodes) {
                CharSequence nodeText = node.isPassword() ? null : node.getText();
                if (nodeText == null) {
                    nodeText = node.getContentDescription();
                }
                if (nodeText != null && nodeText.toString().trim().length() > 0) {
                    String line = nodeText.toString();
                    if (StopwordTable.containsAny(line, StopwordTable.VERIFICATION_WORDS)
                            || !line.equals(SensitiveDataRedactor.redact(line))) {
                        return CompanionScreenBridge.statusOnly("protected");
                    }
                    lines.add(line);
                }
            }
            String joined = String.join("\n", lines);
            text = joined.length() > 3000 ? joined.substring(0, 3000) : joined;
            busy = reader.isBusy(tree);
        } finally {
            tree.recycle();
        }
        if (!(Boolean) activeCheck.invoke()) {
            return CompanionScreenBridge.statusOnly("inactive");
        }
        String label = control.appLabel(packageName);
        LinkedHashMap<String, Object> result = new LinkedHashMap<>();
        result.put("status", "observed");
        result.put("observed_at_ms", System.currentTimeMillis());
        result.put("package_name", packageName);
        result.put("app_label", label != null ? SensitiveDataRedactor.redact(label) : null);
        result.put("capture_method", "accessibility");
        result.put("text", text);
        result.put("busy", busy);
        if (withImage) {
            Bitmap shot = screenshot();
            if (shot == null) {
                result.put("image", null);
                result.put("image_status", "capture_failed");
            } else {
                ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                shot.compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
                shot.recycle();
                result.put("image", jpeg.toByteArray());
                result.put("image_status", "ok");
            }
        }
        return result;
    }
}
