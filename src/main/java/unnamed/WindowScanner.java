/*
 * Captures accessibility snapshots of the on-screen windows that overlap a given screen area, for
 * an accessibility service. scanWindows enumerates the windows once and classifies them to decide
 * whether exactly one app window holds the area. It then records each overlapping window's id,
 * type and root package. Finally it walks app and system windows in sorted order and turns up to
 * four of them into NodeSource trees through snapshotNode. One ScanState carries the deadline,
 * node counter, shared scratch Rect, retained node list and the truncated, incomplete, complete
 * and refreshing flags through all these calls. refreshNode runs on each root before it is read,
 * and recycleNode releases nodes that are not kept, only on releases before API 33.
 */
package unnamed;

import android.accessibilityservice.AccessibilityService;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityWindowInfo;

import io.github.taldafen.dsh_app.phone.a11y.PhoneA11yService;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.Result;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Triple;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.collections.MapsKt;

/**
 * Has no instance state: each scan keeps its working state in the ScanState it is given, and the
 * only static field is the lazily built scroll-flag map.
 */
public final class WindowScanner {
    // Maps accessibility action ids to scroll direction flags.
    public static final LazyValue SCROLL_ACTION_FLAGS;

    static {
        // Forward 1, backward 2, up 4, down 8, left 0x10, right 0x20.
        SCROLL_ACTION_FLAGS = new LazyValue(() -> MapsKt.mapOf(
                new kotlin.Pair(4096, 1), new kotlin.Pair(8192, 2), new kotlin.Pair(16908344, 4),
                new kotlin.Pair(16908346, 8), new kotlin.Pair(16908345, 0x10), new kotlin.Pair(16908347, 0x20)));
    }

    /**
     * The windows that overlap bounds, each with its id, type and root package name, in the order
     * given. As in scanWindows, package names are read only before the scan's deadline and while
     * the thread is not interrupted; later windows are kept with a null package. Each root read
     * counts as a visited node.
     */
    public static List<WindowEntry> collectWindowInfos(List<AccessibilityWindowInfo> windows, IntRect bounds, ScanState state) {
        // The state's scratch Rect is reused for every window's bounds; each value is read before
        // the next call can overwrite it.
        Rect rect = state.bounds;
        ArrayList<WindowEntry> entries = new ArrayList<>();
        for (AccessibilityWindowInfo windowInfo : windows) {
            windowInfo.getBoundsInScreen(rect);
            // Overlap test: the intersection's width and height must both be positive, so a window
            // that only touches an edge is skipped. Example: a window with right 540 and bounds
            // with left 540 give width 0, and the window is dropped.
            if (Math.min(rect.right, bounds.right) - Math.max(rect.left, bounds.left) <= 0
                    || Math.min(rect.bottom, bounds.bottom) - Math.max(rect.top, bounds.top) <= 0) {
                continue;
            }
            String packageName = null;
            // Once the deadline passes or the thread is interrupted, no more roots are fetched,
            // but each later window is still listed with a null package.
            if (!Thread.currentThread().isInterrupted() && SystemClock.uptimeMillis() < state.deadline) {
                try {
                    // From API 33 the root comes through WindowRootCompat; older releases call
                    // getRoot directly.
                    AccessibilityNodeInfo root = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? WindowRootCompat.getRoot(windowInfo) : windowInfo.getRoot();
                    try {
                        // When a refresh range was requested, a null root here clears the state's
                        // refreshing flag, as does a failed or late refresh.
                        refreshNode(root, state);
                        if (root != null) {
                            state.nodeCount++;
                            CharSequence raw = root.getPackageName();
                            // A blank package name is stored as null, so callers see a single kind
                            // of empty value.
                            packageName = raw != null && !StringUtils.isBlank(raw.toString()) ? raw.toString() : null;
                        }
                    } finally {
                        if (root != null) {
                            // The root is needed only for its package name, so it is released at
                            // once and not added to state.nodes.
                            recycleNode(root);
                        }
                    }
                } catch (Exception ignored) {
                    // Any failure while reading a root gives this window a null package instead of
                    // aborting the listing.
                    packageName = null;
                }
            }
            // Entries keep the input order; nothing is sorted here.
            entries.add(new WindowEntry(windowInfo.getId(), windowInfo.getType(), packageName));
        }
        return entries;
    }

    // Window types: 1 = application, 2 = input method, 3 = system, 4 = accessibility overlay.
    public static WindowScan scanWindows(AccessibilityService accesserice, IntRect bounds, String packageName, long timeoutMs, Long refreshFrom, Long refreshTo) {
        // Builds a WindowScan for bounds within timeoutMs. It classifies all windows to find
        // whether one app window owns the area, lists every overlapping window with its package,
        // then snapshots app and system windows in sorted order. The snapshot pass stops after
        // four windows, at a front window, at a window covering 80% or more of the area, or at an
        // app window without a root. Failures in the classification step are swallowed and leave
        // its results null or empty. Failures in the later steps are rethrown after the window
        // objects are recycled.
        int screenLeft = bounds.left;
        int screenTop = bounds.top;
        int screenRight = bounds.right;
        int screenBottom = bounds.bottom;

        // Every later time check compares uptimeMillis against this one deadline, so timeoutMs
        // budgets the whole scan, node walks included.
        long deadline = SystemClock.uptimeMillis() + timeoutMs;
        // Only a PhoneA11yService supplies its eventCache to the state; any other service scans
        // with null there.
        ScanState state = new ScanState(deadline, refreshFrom, refreshTo, accesserice instanceof PhoneA11yService ? ((PhoneA11yService) accesserice).eventCache : null);

        List<AccessibilityWindowInfo> windows = null;
        try {
            // A failing getWindows leaves windows null; the classification step then throws inside
            // its own try and yields a failure, and the later loops run over an empty list.
            windows = accesserice.getWindows();
        } catch (Throwable ignored) {}

        List<AccessibilityWindowInfo> allWindows = windows != null ? windows : EmptyList.INSTANCE;
        // The snapshot pass walks this sorted copy, while the classification and listing passes
        // walk the windows in the order returned.
        List<AccessibilityWindowInfo> sortedWindows = CollectionUtils.sorted(allWindows, new SortComparator(24));
        ArrayList<Integer> types = null;
        if (windows != null) {
            types = new ArrayList<>(CollectionUtils.sizeOrDefault(windows));
            for (AccessibilityWindowInfo w : windows) {
                types.add(w.getType());
            }
        }
        // hasIme is null when windows could not be read or the list is empty, true when any window
        // has type 2 (input method), and false otherwise.
        Boolean hasIme = null;
        if (types != null) {
            List<Integer> nonEmpty = types.isEmpty() ? null : types;
            hasIme = nonEmpty != null ? nonEmpty.contains(2) : null;
        }

        // This Rect is shared scratch space that snapshotNode also writes into, so each window's
        // bounds are copied into ints or a IntRect before anything else runs.
        Rect rect = state.bounds;

        Object c;
        try {
            // focusX stays 1 only while nothing overlaps the area besides app windows, system
            // windows under half the area, and overlays whose root package matches packageName.
            int focusX = 1;

            // optionalIds collects ids of overlapping app windows; compatibleRegions collects the
            // clipped rectangles of overlapping system windows.
            ArrayList<Integer> optionalIds = new ArrayList<>();
            ArrayList<IntRect> compatibleRegions = new ArrayList<>();

            if (windows == null) {
                throw new IllegalStateException("No window enumeration");
            }

            for (AccessibilityWindowInfo windowInfo : windows) {
                windowInfo.getBoundsInScreen(rect);
                int left = rect.left;
                int top = rect.top;
                int right = rect.right;
                int bottom = rect.bottom;

                int ix = Math.max(left, screenLeft);
                int iy = Math.max(top, screenTop);
                int ax = Math.min(right, screenRight);
                int ay = Math.min(bottom, screenBottom);
                // Window bounds are clipped to the requested area; an empty clip means no overlap,
                // and the window plays no part in the classification.
                IntRect intersection = new IntRect(ix, iy, ax, ay);
                if (intersection.isEmpty()) {
                    continue;
                }

                int type = windowInfo.getType();
                if (type != 1) {
                    if (type != 3) {
                        // An accessibility overlay whose root package matches packageName is
                        // tolerated; any other overlay clears focusX.
                        if (type == 4) {
                            AccessibilityNodeInfo root = windowInfo.getRoot();
                            try {
                                refreshNode(root, state);
                                String rootPackage = null;
                                if (root != null) {
                                    CharSequence ref = root.getPackageName();
                                    if (ref != null) {
                                        rootPackage = ref.toString();
                                    }
                                }
                                boolean samePackage = Objects2.matches(rootPackage, packageName);
                                if (!samePackage) {
                                    focusX = 0;
                                }
                            } finally {
                                if (root != null) {
                                    recycleNode(root);
                                }
                            }
                        } else {
                            // Other types, such as input method windows, always clear focusX.
                            focusX = 0;
                        }
                        continue;
                    }
                    // A system window covering half the area or more clears focusX. Example: an
                    // area of 1080 by 2400 is 2,592,000 pixels, so a 1080 by 80 bar (about 3%)
                    // keeps the flag, while a 1080 by 1400 panel (about 58%) clears it. Both are
                    // still added to compatibleRegions.
                    if ((double) intersection.area() / (bounds.area() < 1 ? 1 : bounds.area()) >= 0.5) {
                        focusX = 0;
                    }
                    compatibleRegions.add(intersection);
                    continue;
                }
                optionalIds.add(windowInfo.getId());
            }

            // The triple holds the first app window id or null, whether that app window is the
            // only one with nothing interfering, and the system-window regions.
            Object t = CollectionUtils.firstOrNull(optionalIds);
            boolean isSingle = focusX != 0 && optionalIds.size() == 1;
            List<IntRect> screenRects = CollectionUtils.toList(compatibleRegions);
            c = Result.constructor_impl(new Triple(t, isSingle, screenRects));
        } catch (Throwable e) {
            c = ResultFactory2.failure(e);
        }

        // A failed classification leaves pair null. That later becomes a null first id, updated
        // false and no regions.
        Triple pair = (Triple) (Result.isFailure_impl(c) ? null : c);

        ArrayList<WindowEntry> finalTempRecords = new ArrayList<>();
        ArrayList<WindowSnapshot> snapshots = new ArrayList<>();

        // Clamped to at least 1 so a zero-area bounds cannot divide by zero in the coverage
        // ratios.
        long screenArea = bounds.area() < 1 ? 1 : bounds.area();
        boolean targetPackage = false;
        boolean systemOnTop = false;
        String frontTitle = null;
        String topPackage = null;
        String fallbackTitle = null;
        try {
            // Listing pass: mirrors collectWindowInfos over the unsorted windows, except that root
            // reads here do not add to state.nodeCount.
            for (AccessibilityWindowInfo windowInfo : allWindows) {
                windowInfo.getBoundsInScreen(rect);
                int left = rect.left;
                int top = rect.top;
                int right = rect.right;
                int bottom = rect.bottom;

                int ix = Math.max(left, screenLeft);
                int iy = Math.max(top, screenTop);
                int ax = Math.min(right, screenRight);
                int ay = Math.min(bottom, screenBottom);
                if (ax - ix > 0 && ay - iy > 0) {
                    String itemId = null;
                    if (!Thread.currentThread().isInterrupted() && SystemClock.uptimeMillis() < state.deadline) {
                        try {
                            AccessibilityNodeInfo root = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? WindowRootCompat.getRoot(windowInfo) : windowInfo.getRoot();
                            try {
                                refreshNode(root, state);
                                if (root != null) {
                                    CharSequence raw = root.getPackageName();
                                    itemId = raw != null ? raw.toString() : null;
                                    if (itemId != null && StringUtils.isBlank(itemId)) {
                                        itemId = null;
                                    }
                                }
                            } finally {
                                if (root != null) {
                                    recycleNode(root);
                                }
                            }
                        } catch (Exception ignored2) {
                            itemId = null;
                        }
                    }

                    int windowType = windowInfo.getType();
                    int windowId = windowInfo.getId();
                    finalTempRecords.add(new WindowEntry(windowId, windowType, itemId));
                }
            }

            // Snapshot pass: only application and system windows are considered, in sorted order.
            for (AccessibilityWindowInfo windowInfo : sortedWindows) {
                int type = windowInfo.getType();
                if (type != 1 && type != 3) {
                    continue;
                }
                windowInfo.getBoundsInScreen(rect);
                IntRect windowRect = new IntRect(rect.left, rect.top, rect.right, rect.bottom);
                // coverage is the share of the area this window covers. Windows with no overlap,
                // and system windows under half, are skipped.
                double coverage = (double) windowRect.intersect(bounds).area() / screenArea;
                if (coverage <= 0.0) {
                    continue;
                }
                if (windowInfo.getType() == 3 && coverage < 0.5) {
                    continue;
                }
                // At most four windows are snapshotted; reaching a fifth eligible window marks the
                // scan truncated and ends the pass.
                if (snapshots.size() >= 4) {
                    state.truncated = true;
                    break;
                }

                AccessibilityNodeInfo root = windowInfo.getRoot();
                // Fall back to the active window's root when the window itself gives none.
                if (root == null && (windowInfo.isActive() || windowInfo.isFocused())) {
                    int id = windowInfo.getId();
                    try {
                        root = accesserice.getRootInActiveWindow();
                    } catch (Throwable ignored3) {}
                    // The active-window root is accepted only if it belongs to this same window; a
                    // root from another window is released and treated as missing.
                    if (root != null && root.getWindowId() != id) {
                        recycleNode(root);
                        root = null;
                    }
                }

                // Without a root, system windows are just skipped, but an app window ends the
                // pass. As the first snapshot it leaves its title, or an empty string, in
                // fallbackTitle; otherwise it marks the scan incomplete and clears fallbackTitle.
                if (root == null) {
                    if (windowInfo.getType() != 1) {
                        continue;
                    }
                    TitleMode mode = snapshots.isEmpty() ? TitleMode.FRONT : TitleMode.PARTIAL;
                    switch (mode) {
                        case FRONT: {
                            CharSequence title = windowInfo.getTitle();
                            String titleText = title != null ? title.toString() : null;
                            fallbackTitle = titleText != null ? titleText : "";
                            break;
                        }
                        case PARTIAL:
                            state.incomplete = true;
                            fallbackTitle = null;
                            break;
                        default:
                            throw new NoWhenBranchMatchedException();
                    }
                    break;
                }

                // The root is refreshed here, so snapshotNode is called with refresh false to
                // avoid refreshing it twice.
                refreshNode(root, state);
                CharSequence rawPackage = root.getPackageName();
                String windowPackage = rawPackage != null ? rawPackage.toString() : null;
                // The first window actually snapshotted decides topPackage, whether it matches
                // packageName, and whether a system window is on top.
                if (snapshots.isEmpty()) {
                    targetPackage = Objects2.matches(windowPackage, packageName);
                    int topType = windowInfo.getType();
                    topPackage = windowPackage;
                    systemOnTop = topType == 3;
                }
                CharSequence rawTitle = windowInfo.getTitle();
                String title = rawTitle != null ? rawTitle.toString() : null;
                NodeSource tree = snapshotNode(root, 0, state, false);
                // A first app window whose tree fails SnapshotChecks.isMeaningful, and that was
                // not cut short, is also reported by its title in frontTitle, which ends the pass.
                boolean useTitle = snapshots.isEmpty() && windowInfo.getType() == 1 && !state.truncated && !SnapshotChecks.isMeaningful(tree);
                if (useTitle) {
                    frontTitle = title != null ? title : "";
                }
                int windowId = windowInfo.getId();
                WindowKind kind = windowInfo.getType() == 3 ? WindowKind.SYSTEM : WindowKind.APP;
                // The tree's nodes stay in state.nodes and are handed to the result, so this root
                // is not recycled here.
                snapshots.add(new WindowSnapshot(windowId, kind, windowPackage, title, windowRect, tree));
                // Stop once a front window is found or a window covers most of the screen.
                if (!useTitle && !(coverage >= 0.8)) {
                    continue;
                }
                break;
            }
        } catch (Throwable e) {
            // On any failure the window objects are recycled before API 33 and the original error
            // is rethrown to the caller.
            for (AccessibilityWindowInfo windowInfo : allWindows) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    try {
                        windowInfo.recycle();
                        Result.constructor_impl(Unit.INSTANCE);
                    } catch (Throwable recycleError) {
                        ErrorReporter.report(recycleError);
                    }
                }
            }
            throw e;
        }

        // Window objects are recycled only on releases before API 33; a failing recycle is
        // reported, not thrown.
        for (AccessibilityWindowInfo windowInfo : allWindows) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                try {
                    windowInfo.recycle();
                    Result.constructor_impl(Unit.INSTANCE);
                } catch (Throwable e) {
                    ErrorReporter.report(e);
                }
            }
        }

        boolean truncated = state.truncated;
        boolean incomplete = state.incomplete;

        // First app window id from the classification step, or null if that step failed or found
        // no app window.
        Integer firstIdObj = pair != null ? (Integer) pair.getFirst() : null;

        boolean updated = false;
        if (pair != null) {
            Boolean flag = (Boolean) pair.getSecond();
            // updated holds only when one app window owns the area with nothing interfering, and
            // the single snapshot was walked fully (complete, not truncated, not incomplete). No
            // title may have stood in for a tree, and that snapshot's id must equal the app window
            // id.
            if (flag.booleanValue() && state.complete && !state.truncated && !state.incomplete && fallbackTitle == null
                    && frontTitle == null && snapshots.size() == 1) {
                int snapshotId = ((WindowSnapshot) CollectionUtils.single(snapshots)).id;
                Integer singleId = (Integer) pair.getFirst();
                updated = singleId != null && snapshotId == singleId.intValue();
            }
        }

        List<IntRect> finalRegions = pair != null ? (List<IntRect>) pair.getThird() : null;
        if (finalRegions == null) {
            finalRegions = EmptyList.INSTANCE;
        }
        List<WindowEntry> ids = CollectionUtils.toList(finalTempRecords);
        // The refresh range is reported back only while state.refreshing is still set; refreshNode
        // clears it after any failed or late refresh.
        boolean finalRefresh = state.refreshing;
        Long refreshedFrom = finalRefresh ? state.refreshFrom : null;
        Long refreshedTo = finalRefresh ? state.refreshTo : null;

        return new WindowScan(snapshots, state.nodes, hasIme, bounds, topPackage, targetPackage, systemOnTop, truncated, incomplete,
            fallbackTitle, frontTitle, firstIdObj, updated, finalRegions, ids, refreshedFrom, refreshedTo);
    }

    /**
     * Turns one visible node and its visible descendants into a NodeSource tree, depth first. Each
     * kept node is appended to state.nodes, and its index there is stored in the NodeSource, so
     * indices follow pre-order: a root with two leaf children gets 0, 1, 2. Invisible nodes are
     * recycled and return null; kept nodes are left to whoever owns state.nodes. Children are
     * visited only below depth 80, while fewer than 2000 nodes are counted and the deadline has
     * not passed. Cutting the walk short sets state.truncated.
     */
    public static NodeSource snapshotNode(AccessibilityNodeInfo node, int depth, ScanState state, boolean refresh) {
        Rect bounds = state.bounds;
        if (refresh) {
            refreshNode(node, state);
        }

        if (!node.isVisibleToUser()) {
            recycleNode(node);
            return null;
        }

        ArrayList<AccessibilityNodeInfo> nodes = state.nodes;
        // Bounds go into the shared Rect and are copied into an IntRect at once, because the
        // recursive calls below overwrite that Rect.
        node.getBoundsInScreen(bounds);

        IntRect screenRect = new IntRect(bounds.left, bounds.top, bounds.right, bounds.bottom);
        int index = nodes.size();
        nodes.add(node);
        state.nodeCount += 1;

        int childCount = node.getChildCount();
        ArrayList<NodeSource> children = new ArrayList<>(childCount);

        if (depth < 80) {
            for (int i = 0; i < childCount; i++) {
                // Limits are checked before each child, so a node may keep only part of its
                // children; the count covers the whole scan, not just this tree.
                if (state.nodeCount >= 2000 || SystemClock.uptimeMillis() > state.deadline) {
                    state.truncated = true;
                    break;
                }
                AccessibilityNodeInfo child = null;
                try {
                    child = node.getChild(i);
                } catch (Throwable ignored3) {}

                // A child that cannot be fetched marks the state both not complete and incomplete;
                // the loop moves on to the next index.
                if (child == null) {
                    state.complete = false;
                    state.incomplete = true;
                } else {
                    // Children are refreshed on entry, because the caller refreshed only the root.
                    NodeSource childSnap = snapshotNode(child, depth + 1, state, true);
                    if (childSnap != null) {
                        children.add(childSnap);
                    }
                }
            }
        } else if (childCount > 0) {
            // At the depth limit, a node with children is kept as a leaf and the scan is marked
            // truncated.
            state.truncated = true;
        }

        // Scroll directions are ORed over the action list. For example, a list offering scroll
        // forward and scroll down gets 1 | 8 = 9; unmapped actions add nothing.
        int scrollFlags = 0;
        if (node.isScrollable()) {
            for (AccessibilityNodeInfo.AccessibilityAction action : node.getActionList()) {
                int actionId = action.getId();
                Number mapped = (Integer) ((Map) SCROLL_ACTION_FLAGS.getValue()).get(Integer.valueOf(actionId));
                if (mapped != null) {
                    scrollFlags |= mapped.intValue();
                }
            }
        }

        Bundle extras = null;
        try {
            extras = node.getExtras();
        } catch (Throwable ignored4) {}

        // The role comes from the roleDescription extra, else the chromeRole extra. It is
        // lower-cased with Locale.ROOT so it compares the same in every locale.
        CharSequence roleDescription = extras != null ? extras.getCharSequence("AccessibilityNodeInfo.roleDescription") : null;
        if (roleDescription == null && extras != null) {
            roleDescription = extras.getCharSequence("AccessibilityNodeInfo.chromeRole");
        }
        String detectedRole = null;
        if (roleDescription != null) {
            detectedRole = roleDescription.toString();
            detectedRole = detectedRole != null ? detectedRole.toLowerCase(Locale.ROOT) : null;
        }

        AccessibilityNodeInfo.RangeInfo rangeInfo = node.getRangeInfo();
        boolean showingHint = node.isShowingHintText();
        CharSequence text = node.getText();
        String nodeText = text != null ? text.toString() : null;
        // The state's handler may supply text only when the node has no text, is not showing hint
        // text and is not a password field; an empty result from it is ignored.
        if ((nodeText == null || nodeText.isEmpty()) && !showingHint && !node.isPassword()) {
            TaggedHandler handler = state.handler;
            if (handler != null) {
                String custom = handler.resolveText(node);
                if (custom != null) {
                    if (!custom.isEmpty()) {
                        nodeText = custom;
                    }
                }
            }
        }

        CharSequence className = node.getClassName();
        String detectedClass = className != null ? className.toString() : null;
        // A missing class name becomes an empty string, so finalClass is never null.
        if (detectedClass == null) {
            detectedClass = "";
        }
        String finalClass = detectedClass;

        CharSequence description = node.getContentDescription();
        String nodeDescription = description != null ? description.toString() : null;
        CharSequence hintText = node.getHintText();
        String nodeHint = hintText != null ? hintText.toString() : null;
        String nodeId = node.getViewIdResourceName();

        boolean clickable = node.isClickable();
        boolean longClickable = node.isLongClickable();
        boolean editable = node.isEditable();
        boolean scrollable = node.isScrollable();
        boolean checkable = node.isCheckable();
        boolean checked = node.isChecked();
        boolean selected = node.isSelected();
        boolean focused = node.isFocused();
        boolean enabled = node.isEnabled();
        boolean password = node.isPassword();
        // isHeading is read from API 28 and state descriptions from API 30; older releases report
        // false and null.
        boolean heading = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? node.isHeading() : false;

        CharSequence stateDescription = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? node.getStateDescription() : null;
        String stateDescriptionText = stateDescription != null ? stateDescription.toString() : null;

        // Range values are present only for nodes that carry RangeInfo; otherwise both stay null.
        Float current = rangeInfo != null ? rangeInfo.getCurrent() : null;
        Float max = rangeInfo != null ? rangeInfo.getMax() : null;

        List<AccessibilityNodeInfo.AccessibilityAction> actions = node.getActionList();

        // Action id 16 is ACTION_CLICK.
        boolean hasClick = false;
        // hasClick comes from the action list and is kept apart from the clickable flag read
        // above.
        for (AccessibilityNodeInfo.AccessibilityAction action : actions) {
            if (action.getId() == 16) {
                hasClick = true;
                break;
            }
        }

        // childCount is the node's reported count, so it can exceed children.size() when children
        // were invisible, missing or cut off by limits.
        return new NodeSource(index, finalClass, nodeText, nodeDescription, nodeHint, nodeId, screenRect,
            clickable, longClickable, editable, scrollable, checkable, checked, selected,
            focused, enabled, password, heading, showingHint, scrollFlags, detectedRole,
            stateDescriptionText, current, max, children, childCount, hasClick);
    }

    /**
     * Refreshes a node only when the scan was given a refresh range (refreshFrom non-null). Any of
     * these clears state.refreshing, which drops the refresh range from the result: a null node,
     * an interrupted thread, a passed deadline, a refresh that returns false or throws, or a
     * deadline passed during the refresh. The node itself is used either way.
     */
    public static void refreshNode(AccessibilityNodeInfo node, ScanState state) {
        Long refreshFrom = state.refreshFrom;
        long deadline = state.deadline;

        if (refreshFrom == null) {
            return;
        }
        if (node == null || Thread.currentThread().isInterrupted() || SystemClock.uptimeMillis() > deadline) {
            state.refreshing = false;
            return;
        }

        boolean ok = false;
        try {
            ok = node.refresh();
        } catch (Exception ignored) {}

        if (!ok || Thread.currentThread().isInterrupted() || SystemClock.uptimeMillis() > deadline) {
            state.refreshing = false;
        }
    }

    /**
     * Releases a node before API 33 and does nothing from API 33 on. A failing recycle is reported
     * through ErrorReporter and never thrown, so callers can use it inside finally blocks.
     */
    public static void recycleNode(AccessibilityNodeInfo node) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            try {
                node.recycle();
                Result.constructor_impl(Unit.INSTANCE);
            } catch (Throwable e) {
                ErrorReporter.report(e);
            }
        }
    }
}
