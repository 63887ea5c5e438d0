/*
 * Wraps one of three deferred jobs as a Function0, chosen by kind. Kind 0 runs OCR on a bitmap
 * through an OcrTaskRunner. Kind 1 scans the accessibility windows for skill names before a
 * deadline. Any other kind runs OCR through a ScreenshotCapturer's frame source. source, target
 * and callback are stored as Object and cast back in invoke according to kind. Any throwable,
 * checked or not, leaves invoke unwrapped through sneakyThrow.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import android.accessibilityservice.AccessibilityService;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.SystemClock;
import android.view.accessibility.AccessibilityWindowInfo;


import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;

public final class OcrAccessibilityTask implements Function0 {
    public final int kind;
    public final long deadlineMillis;
    public final Object source;
    public final Object target;
    public final Object callback;

    /**
     * Builds the window-scan task (kind 1). deadlineMillis is an absolute SystemClock.uptimeMillis
     * time, not a duration.
     */
    public OcrAccessibilityTask(long deadlineMillis, AccessibilityActionRunner controller, ScanRequest request, MatchSpec chainCall20) {
        this.kind = 1;
        this.deadlineMillis = deadlineMillis;
        this.source = controller;
        this.target = request;
        this.callback = chainCall20;
    }

    /**
     * The caller must pass objects that match the casts invoke makes for the given kind, or invoke
     * fails with ClassCastException.
     */
    public OcrAccessibilityTask(Object source, Object target, long deadlineMillis, Object callback, int kind) {
        this.kind = kind;
        this.source = source;
        this.target = target;
        this.deadlineMillis = deadlineMillis;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        try {
            switch (this.kind) {
                case 0: {

                    // BackgroundLocalOcr.read's recognize step: the engine reads the decoded frame.
                    return ((OcrTaskRunner) source).runOcr(
                        (Bitmap) target,
                        deadlineMillis,
                        (Function0) callback
                    );
                }

                case 1: {
                    AccessibilityActionRunner controller = (AccessibilityActionRunner) source;
                    ScanRequest request = (ScanRequest) target;
                    MatchSpec chainCall20 = (MatchSpec) callback;
                    // This is the time left before the deadline. For example, a deadline of 10000
                    // with uptime 9500 leaves 500 ms.
                    long remaining = this.deadlineMillis - SystemClock.uptimeMillis();

                    // When the deadline has passed or the controller is inactive, the result is
                    // null and the windows are never fetched.
                    if (remaining <= 0
                        || !controller.isActive()) {
                        return null;
                    }

                    LazyValue flags = WindowScanner.SCROLL_ACTION_FLAGS;
                    AccessibilityService service = controller.service;
                    IntRect filter = request.filter;
                    // The scan gets at most 2 seconds. With 500 ms remaining it gets 500 ms, and
                    // with 5000 ms remaining it gets 2000.
                    long min = Math.min(2000L, remaining);
                    String packageName = controller.ownPackageName;
                    // These getClass calls act as null checks, so a null filter or package name
                    // fails before any window is fetched.
                    filter.getClass();
                    packageName.getClass();
                    ObjectPair scanResult = null;

                    // Breaking out of this block leaves scanResult null, which becomes a null
                    // result below. A null list or an exception from getWindows ends the scan this
                    // way.
                    attempt:
                    {
                        List<AccessibilityWindowInfo> windows;
                        try {
                            windows = service.getWindows();

                            if (windows == null) {
                                break attempt;
                            }

                            scanResult = null;
                        } catch (Exception e) {

                            break attempt;
                        }

                        long scanDeadline;
                        // scanDeadline is taken from the clock after the windows are fetched, so
                        // the time spent in getWindows does not count against the scan's share.
                        ScanState scanState = new ScanState(scanDeadline = SystemClock.uptimeMillis() + min, null, null, null);

                        Set set = null;
                        try {
                            try {
                                // Lets the InterruptedException handler below compile.
                                if (false) {
                                    throw (InterruptedException) null;
                                }
                                // scanState goes into the tree walk, and its nodeCount is read
                                // afterwards for the result pair.
                                List tree = WindowScanner.collectWindowInfos(windows, filter, scanState);

                                // Names are collected only when the thread is not interrupted and
                                // the scan deadline has not passed. Otherwise set stays null.
                                if (Thread.currentThread().isInterrupted()
                                    || SystemClock.uptimeMillis() >= scanDeadline) {
                                } else {
                                    set = SkillNameCollector.collectSkillNames(tree, chainCall20, packageName);
                                }
                            } catch (InterruptedException e) {

                                // Interrupts propagate. Any other exception leaves set null, and a
                                // pair with the node count is still built.
                                throw e;
                            } catch (Exception e2) {

                            }

                            // The pair holds the names, which may be null, and the number of nodes
                            // counted.
                            scanResult = new ObjectPair(set, scanState.nodeCount);
                        } finally {
                            // Below API 33 (TIRAMISU) the window infos are recycled by hand, even
                            // when the scan threw. A failing recycle is captured, so the remaining
                            // windows are still recycled.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                                for (AccessibilityWindowInfo accessibilityWindowInfo : windows) {
                                    try {
                                        accessibilityWindowInfo.recycle();
                                        Unit unit = Unit.INSTANCE;
                                    } catch (Throwable th) {
                                        Failures.capture(th);
                                    }
                                }
                            }
                        }
                    }

                    if (scanResult == null) {
                        return null;
                    }
                    Set names = (Set) scanResult.first;
                    int nodeCount = ((Number) scanResult.second).intValue();
                    // The scanned node count is added to the current resource budget, when one is
                    // available.
                    ResourceBudget budget = controller.runtimeProvider.current();
                    if (budget != null) {
                        budget.addToFirstValue(nodeCount);
                    }
                    // The result can be null even when scanResult was set, if the scan timed out
                    // or failed.
                    return names;
                }


                default: {
                    // Every kind other than 0 and 1 reaches this branch. OCR runs through the
                    // capturer's frameSource, with callback cast to DispatchTask6.
                    return ((OcrTaskRunner) ((ScreenshotCapturer) source).frameSource).runOcr(
                        (Bitmap) target,
                        this.deadlineMillis,
                        (DispatchTask6) callback
                    );
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rethrows the throwable unchanged. The generic cast lets checked exceptions leave a method
     * that declares none.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
