package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.accessibility.AccessibilityNodeInfo;

import io.github.taldafen.dsh_app.phone.a11y.PhoneA11yService;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import kotlin.collections.EmptySet;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The main screen through the accessibility service: one line per visible element that shows text
 * or takes an action, "[n] class「text」" with what it takes (and its bounds with detail); password
 * text is masked. A screenshot serves one coordinate gesture, within 90 s (30 s when its screen had
 * no elements).
 */
public final class MainScreenConnection extends ScreenConnection {
    private int screenCount;
    private String screenId;
    private List<AccessibilityNodeInfo> elements = new ArrayList<>();
    /** The package of each element's window, element n at index n - 1 (a window's nodes are its app's). */
    private List<String> elementPackages = new ArrayList<>();
    private ScreenSnapshot last;
    private VisualScope visual;
    private long visualAt;

    public MainScreenConnection(PhoneControl control) {
        super(control, AppState.MAIN);
    }

    private static PhoneA11yService service() {
        return PhoneA11yService.instance;
    }

    @Override
    public Availability availability() {
        return new Availability(service() != null, null);
    }

    @Override
    public String foregroundPackage() {
        PhoneA11yService service = service();
        if (service == null) {
            return null;
        }
        for (AccessibilityNodeInfo root : service.windowRoots()) {
            if (root.getPackageName() != null) {
                return root.getPackageName().toString();
            }
        }
        return null;
    }

    private static String ellipsize(int max, String text) {
        return text.length() <= max ? text : text.substring(0, max) + "\u2026";
    }

    private static String label(AccessibilityNodeInfo node) {
        CharSequence text = node.getText();
        CharSequence description = node.getContentDescription();
        return text != null && text.toString().trim().length() > 0 ? (node.isPassword() ? "\u2022\u2022\u2022\u2022" : text.toString())
                : description != null && description.toString().trim().length() > 0 ? description.toString() : null;
    }

    @Override
    public synchronized ScreenSnapshot observe(boolean detail, boolean image, boolean imageOmitted) {
        PhoneA11yService service = service();
        if (service == null) {
            throw new IllegalStateException("\u65e0\u969c\u788d\u670d\u52a1\u6ca1\u8fde\u4e0a\u3002");
        }
        ArrayList<AccessibilityNodeInfo> shown = new ArrayList<>();
        ArrayList<String> shownPackages = new ArrayList<>();
        StringBuilder lines = new StringBuilder();
        String packageName = null;
        LinkedHashSet<String> packages = new LinkedHashSet<>();
        // The packages a screen is read from are its windows' (a window's nodes are its app's).
        ArrayList<AccessibilityNodeInfo> nodes = new ArrayList<>();
        ArrayList<String> nodePackages = new ArrayList<>();
        for (AccessibilityNodeInfo root : service.windowRoots()) {
            String rootPackage = root.getPackageName() != null ? root.getPackageName().toString() : null;
            if (rootPackage != null) {
                packages.add(rootPackage);
                if (packageName == null) {
                    packageName = rootPackage;
                }
            }
            ArrayList<AccessibilityNodeInfo> pending = new ArrayList<>();
            pending.add(root);
            while (!pending.isEmpty()) {
                AccessibilityNodeInfo node = pending.remove(pending.size() - 1);
                nodes.add(node);
                nodePackages.add(rootPackage);
                for (int i = node.getChildCount() - 1; i >= 0; i--) {
                    if (node.getChild(i) != null) {
                        pending.add(node.getChild(i));
                    }
                }
            }
        }
        for (int index = 0; index < nodes.size(); index++) {
            AccessibilityNodeInfo node = nodes.get(index);
            if (!node.isVisibleToUser()) {
                continue;
            }
            String label = label(node);
            boolean acts = node.isClickable() || node.isLongClickable() || node.isEditable() || node.isScrollable() || node.isCheckable();
            if (label == null && !acts) {
                continue;
            }
            shown.add(node);
            shownPackages.add(nodePackages.get(index));
            CharSequence className = node.getClassName();
            String kind = className == null ? "View" : className.toString().substring(className.toString().lastIndexOf('.') + 1);
            lines.append("\n[").append(shown.size()).append("] ").append(kind);
            if (label != null) {
                lines.append("\u300c").append(ellipsize(80, label.replace('\n', ' '))).append("\u300d");
            }
            if (node.isEditable()) {
                lines.append(" \u53ef\u8f93\u5165");
            } else if (node.isClickable()) {
                lines.append(" \u53ef\u70b9");
            }
            if (node.isScrollable()) {
                lines.append(" \u53ef\u6eda\u52a8");
            }
            if (node.isCheckable()) {
                lines.append(node.isChecked() ? " \u5df2\u9009\u4e2d" : " \u672a\u9009\u4e2d");
            }
            if (detail) {
                Rect bounds = new Rect();
                node.getBoundsInScreen(bounds);
                lines.append(" (").append(bounds.left).append(',').append(bounds.top).append(',')
                        .append(bounds.right).append(',').append(bounds.bottom).append(')');
            }
        }
        screenId = "s" + ++screenCount;
        elements = shown;
        elementPackages = shownPackages;
        String appLabel = packageName != null ? control.appLabel(packageName) : null;
        String text = "\u5c4f\u5e55 " + screenId + (packageName != null ? " \u00b7 " + (appLabel != null ? appLabel + "\uff08" + packageName + "\uff09" : packageName) : "")
                + (shown.isEmpty() ? "\n\uff08\u6ca1\u6709\u8bfb\u5230\u5143\u7d20\uff09" : lines.toString());
        Bitmap shot = image ? service.screenshot() : null;
        byte[] jpeg = null;
        if (shot != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            shot.compress(Bitmap.CompressFormat.JPEG, 80, out);
            jpeg = out.toByteArray();
        }
        last = new ScreenSnapshot(screenId, text, appLabel, packageName, false, false, jpeg, jpeg != null ? "image/jpeg" : null,
                packages, null, jpeg != null ? packages : EmptySet.INSTANCE, false);
        if (jpeg != null) {
            visual = new VisualScope(AppState.MAIN, screenId, packageName, appLabel);
            visualAt = SystemClock.elapsedRealtime();
        }
        return last;
    }

    private TextSource source(String id, int number, AccessibilityNodeInfo node) {
        CharSequence className = node.getClassName();
        String packageName = elementPackage(number);
        String label = label(node);
        CharSequence hint = node.getHintText();
        return new TextSource(id, number, className != null ? className.toString() : "View", label != null ? label : "",
                packageName, packageName != null ? control.appLabel(packageName) : null, node.isPassword(), false,
                node.isEditable(), node.getViewIdResourceName(), hint != null ? hint.toString() : null, false, null, null,
                null, EmptySet.INSTANCE);
    }

    /** The package of element number's window; the foreground app's for a node that is no element. */
    private synchronized String elementPackage(int number) {
        String packageName = number >= 1 && number <= elementPackages.size() ? elementPackages.get(number - 1) : null;
        return packageName != null ? packageName : foregroundPackage();
    }

    @Override
    public synchronized TextSource target(String id, int number) {
        if (!id.equals(screenId) || number < 1 || number > elements.size()) {
            return null;
        }
        return source(id, number, elements.get(number - 1));
    }

    @Override
    public synchronized TargetCoordinates coordinateTarget(TapGesture gesture) {
        VisualScope scope = visual;
        long age = SystemClock.elapsedRealtime() - visualAt;
        if (scope == null || !gesture.screenId.equals(scope.screenId) || !gesture.screenId.equals(screenId)
                || age > (elements.isEmpty() ? 30000L : 90000L)) {
            return null;
        }
        AccessibilityNodeInfo under = null;
        int number = 0;
        Rect bounds = new Rect();
        for (int i = elements.size() - 1; i >= 0; i--) {
            elements.get(i).getBoundsInScreen(bounds);
            if (bounds.contains(gesture.x, gesture.y)) {
                under = elements.get(i);
                number = i + 1;
                break;
            }
        }
        TextSource target = under != null ? source(screenId, number, under)
                : new TextSource(screenId, 0, "View", "", scope.packageName, scope.label, false, false, false, null, null,
                        false, null, null, null, EmptySet.INSTANCE);
        return new TargetCoordinates(scope, target);
    }

    @Override
    public void acceptVisualObservation(String id) {
        ScreenSnapshot seen;
        VisualScope scope;
        synchronized (this) {
            seen = last;
            scope = visual;
        }
        TaskOwner owner = token;
        if (seen == null || scope == null || !id.equals(seen.id) || !id.equals(scope.screenId) || owner == null) {
            return;
        }
        scope.snapshot = seen;
        control.phoneOwner.putScreenState(owner, AppState.MAIN, seen);
    }

    private Object onMain(Function0 task) {
        return control.system().runOnMainThread(task);
    }

    private ActionResult2 after(String message) {
        ScreenSnapshot fresh;
        try {
            fresh = service() != null ? observe(false, false) : null;
        } catch (IllegalStateException e) {
            fresh = null;
        }
        return new ActionResult2(true, message, fresh);
    }

    @Override
    public ActionResult2 perform(ActionRequest2 action, Function0 recheck, Function1 listener, Function1 targetCheck) {
        PhoneA11yService service = service();
        if (service == null) {
            return notDone("\u65e0\u969c\u788d\u670d\u52a1\u6ca1\u8fde\u4e0a\u3002");
        }
        if (action instanceof ScreenKey) {
            KeyButton key = ((ScreenKey) action).key;
            String name = new String[]{"\u8fd4\u56de", "\u684c\u9762", "\u6700\u8fd1\u4efb\u52a1", "\u901a\u77e5\u680f"}[key.ordinal()];
            if (recheck != null && !Boolean.TRUE.equals(recheck.invoke())) {
                return notDone("\u6ca1\u6709\u6309\u300c" + name + "\u300d\u3002");
            }
            // GLOBAL_ACTION_BACK, HOME, RECENTS and NOTIFICATIONS are 1 to 4, in the order of the keys.
            if (!service.globalAction(key.ordinal() + 1)) {
                return notDone("\u6309\u300c" + name + "\u300d\u6ca1\u6709\u6210\u529f\u3002");
            }
            return after("\u5df2\u6309\u300c" + name + "\u300d\u3002");
        }
        if (action instanceof TapGesture) {
            TapGesture gesture = (TapGesture) action;
            synchronized (this) {
                if (visual == null || !gesture.screenId.equals(visual.screenId)) {
                    return new ActionResult2(false, "\u622a\u56fe " + gesture.screenId + " \u4e0d\u662f\u6700\u8fd1\u4e00\u6b21\u8fd4\u56de\u7684\u622a\u56fe\uff0c\u6216\u5df2\u8d85\u671f\u3001\u5df2\u7528\u8fc7\uff1b\u8bf7\u91cd\u8bfb\u5c4f\u5e55\uff08\u5e26\u622a\u56fe\uff09\u3002", null, true);
                }
                visual = null;
            }
            if (recheck != null && !Boolean.TRUE.equals(recheck.invoke())) {
                return notDone("\u5750\u6807\u624b\u52bf\u6ca1\u6709\u6267\u884c\u3002");
            }
            if (targetCheck != null && !Boolean.TRUE.equals(targetCheck.invoke(foregroundPackage()))) {
                return notDone("\u5750\u6807\u624b\u52bf\u6ca1\u6709\u6267\u884c\u3002");
            }
            boolean done = gesture.gesture == GestureType.SWIPE
                    ? service.swipe(gesture.x, gesture.y, gesture.x2, gesture.y2, gesture.durationMs, gesture.durationMs + 5000L)
                    : service.tap(gesture.x, gesture.y, gesture.gesture == GestureType.LONG ? 600L : 1L, 5000L);
            if (!done) {
                return notDone("\u5750\u6807\u624b\u52bf\u6ca1\u6709\u6267\u884c\u6210\u529f\u3002\u5148\u7528 screen \u770b\u770b\u73b0\u5728\u7684\u5c4f\u5e55\uff0c\u4e0d\u8981\u81ea\u52a8\u91cd\u8bd5\u3002");
            }
            return after("\u5df2\u6267\u884c\u622a\u56fe\u5750\u6807\u624b\u52bf\u3002\u7ed3\u679c\u4e0d\u8868\u793a\u76ee\u6807\u4e1a\u52a1\u6210\u529f\u3002");
        }
        String id = action.getScreenId();
        Integer number = action instanceof TapRequest ? Integer.valueOf(((TapRequest) action).elementId)
                : action instanceof TypeAction ? Integer.valueOf(((TypeAction) action).elementId)
                : ((ScrollRequest) action).elementId;
        AccessibilityNodeInfo node = null;
        synchronized (this) {
            if (!id.equals(screenId)) {
                return new ActionResult2(false, "\u5c4f\u5e55 " + id + " \u5df2\u7ecf\u8fc7\u671f\u3002", null, true);
            }
            if (number != null) {
                node = number >= 1 && number <= elements.size() ? elements.get(number - 1) : null;
            } else {
                for (AccessibilityNodeInfo element : elements) {
                    if (element.isScrollable()) {
                        node = element;
                        break;
                    }
                }
                if (node == null) {
                    return notDone("\u8fd9\u4e2a\u5c4f\u5e55\u4e0a\u6ca1\u6709\u53ef\u6eda\u52a8\u7684\u5217\u8868\u3002");
                }
            }
        }
        if (node == null) {
            return new ActionResult2(false, "\u5c4f\u5e55 " + id + " \u91cc\u6ca1\u6709\u7f16\u53f7 " + number + "\u3002", null, true);
        }
        String label = label(node);
        String target = label != null && !node.isPassword() ? ellipsize(16, label) : "";
        AccessibilityNodeInfo acted = node;
        String message;
        Function0 act;
        if (action instanceof TapRequest) {
            boolean longPress = ((TapRequest) action).longPress;
            message = (longPress ? "\u957f\u6309\u300c" : "\u70b9\u300c") + target + "\u300d";
            act = () -> longPress ? acted.performAction(AccessibilityNodeInfo.ACTION_LONG_CLICK) : service.click(acted);
        } else if (action instanceof TypeAction) {
            TypeAction type = (TypeAction) action;
            if (!node.isEditable()) {
                return notDone("\u7f16\u53f7 " + number + " \u4e0d\u662f\u8f93\u5165\u6846\u3002");
            }
            message = "\u8f93\u5165\u300c" + (node.isPassword() ? "\u2022\u2022\u2022\u2022" : ellipsize(16, type.text)) + "\u300d" + (type.submit ? "\uff0c\u63d0\u4ea4" : "");
            act = () -> service.typeText(acted, type.text)
                    && (!type.submit || acted.performAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_IME_ENTER.getId()));
        } else {
            Direction direction = ((ScrollRequest) action).direction;
            AccessibilityNodeInfo list = node;
            while (list != null && !list.isScrollable()) {
                list = list.getParent();
            }
            if (list == null) {
                return notDone("\u8fd9\u4e2a\u5143\u7d20\u4e0d\u5728\u53ef\u6eda\u52a8\u7684\u5217\u8868\u91cc\u3002");
            }
            AccessibilityNodeInfo scrolled = list;
            boolean forward = direction == Direction.DOWN || direction == Direction.RIGHT;
            message = "\u6eda\u52a8 " + id + " " + direction.name().toLowerCase(java.util.Locale.ROOT);
            act = () -> scrolled.performAction(forward ? AccessibilityNodeInfo.ACTION_SCROLL_FORWARD : AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD);
        }
        if (recheck != null && !Boolean.TRUE.equals(recheck.invoke())) {
            return notDone(message + "\u6ca1\u6709\u6267\u884c\u3002");
        }
        String landed = number != null ? elementPackage(number) : foregroundPackage();
        if (targetCheck != null && !Boolean.TRUE.equals(targetCheck.invoke(landed))) {
            return notDone(message + "\u6ca1\u6709\u6267\u884c\u3002");
        }
        if (!Boolean.TRUE.equals(onMain(act))) {
            return notDone(message + "\u6ca1\u6709\u6210\u529f\u3002\u5148\u7528 screen \u770b\u770b\u73b0\u5728\u7684\u5c4f\u5e55\uff0c\u4e0d\u8981\u81ea\u52a8\u91cd\u8bd5\u3002");
        }
        return after("\u5df2" + message + "\u3002");
    }

    @Override
    public CollectResult collect(String id, int list, int maxPages, String until, Function1 pageCheck, Function0 stopCheck,
            Function1 targetCheck) {
        AccessibilityNodeInfo node;
        synchronized (this) {
            if (!id.equals(screenId) || list < 1 || list > elements.size()) {
                return new CollectResult(new ArrayList(), 0, "\u5c4f\u5e55 " + id + " \u5df2\u7ecf\u8fc7\u671f\uff0c\u6216\u8005\u6ca1\u6709\u7f16\u53f7 " + list + "\u3002",
                        null, null, CollectErrorKind.INVALID_TARGET);
            }
            node = elements.get(list - 1);
        }
        while (node != null && !node.isScrollable()) {
            node = node.getParent();
        }
        if (node == null) {
            return new CollectResult(new ArrayList(), 0, "\u7f16\u53f7 " + list + " \u4e0d\u662f\u53ef\u6eda\u52a8\u7684\u5217\u8868\u3002", null, null, CollectErrorKind.INVALID_TARGET);
        }
        java.util.LinkedHashSet<String> items = new java.util.LinkedHashSet<>();
        LinkedHashSet<String> packages = new LinkedHashSet<>();
        AccessibilityNodeInfo listNode = node;
        int pages = 0;
        String reason;
        while (true) {
            listNode.refresh();
            String pagePackage = listNode.getPackageName() != null ? listNode.getPackageName().toString() : null;
            if (pagePackage != null) {
                packages.add(pagePackage);
            }
            if (pageCheck != null && !Boolean.TRUE.equals(pageCheck.invoke(pagePackage))) {
                return new CollectResult(new ArrayList(items), pages, "\u5217\u8868\u6240\u5728\u7684\u5e94\u7528\u4e0d\u80fd\u8bfb\u53d6\u3002", packages, null, CollectErrorKind.INVALID_TARGET);
            }
            boolean found = false;
            ArrayList<AccessibilityNodeInfo> pending = new ArrayList<>();
            pending.add(listNode);
            while (!pending.isEmpty()) {
                AccessibilityNodeInfo item = pending.remove(0);
                CharSequence text = item.isPassword() ? null : item.getText();
                if (text == null || text.toString().trim().isEmpty()) {
                    text = item.getContentDescription();
                }
                if (text != null && !text.toString().trim().isEmpty() && item != listNode) {
                    items.add(text.toString().trim());
                    found |= until != null && text.toString().contains(until);
                }
                for (int i = 0; i < item.getChildCount(); i++) {
                    if (item.getChild(i) != null) {
                        pending.add(item.getChild(i));
                    }
                }
            }
            pages++;
            if (found) {
                reason = "\u5df2\u51fa\u73b0\u300c" + until + "\u300d";
                break;
            }
            if (pages >= maxPages) {
                reason = "\u5df2\u7ffb " + maxPages + " \u9875";
                break;
            }
            if (Thread.currentThread().isInterrupted() || stopCheck != null && Boolean.TRUE.equals(stopCheck.invoke())) {
                reason = "\u5df2\u505c\u6b62";
                break;
            }
            if (targetCheck != null && !Boolean.TRUE.equals(targetCheck.invoke(pagePackage))) {
                reason = "\u5217\u8868\u6240\u5728\u7684\u5e94\u7528\u53d8\u4e86";
                break;
            }
            if (!Boolean.TRUE.equals(onMain(() -> listNode.performAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD)))) {
                reason = "\u5df2\u5230\u5e95";
                break;
            }
        }
        ScreenSnapshot fresh;
        try {
            fresh = observe(false, false);
        } catch (IllegalStateException e) {
            fresh = null;
        }
        return new CollectResult(new ArrayList(items), pages, reason, packages, fresh, null);
    }

    @Override
    public ToolCallResult prepareFocusInput(String observation) {
        PhoneA11yService service = service();
        if (service == null) {
            return new ValueHolder2("\u65e0\u969c\u788d\u670d\u52a1\u6ca1\u8fde\u4e0a\u3002");
        }
        AccessibilityNodeInfo focused = null;
        for (AccessibilityNodeInfo root : service.windowRoots()) {
            try {
                focused = root.findFocus(AccessibilityNodeInfo.FOCUS_INPUT);
            } catch (IllegalStateException e) {
                // A node not handed out by the system can't be searched; the nodes are scanned below.
                focused = null;
            }
            if (focused != null) {
                break;
            }
        }
        if (focused == null) {
            for (AccessibilityNodeInfo node : service.readNodes()) {
                if (node.isFocused() && node.isEditable()) {
                    focused = node;
                    break;
                }
            }
        }
        if (focused == null) {
            return new ValueHolder2("\u73b0\u5728\u6ca1\u6709\u83b7\u5f97\u7126\u70b9\u7684\u8f93\u5165\u6846\u3002");
        }
        int number = 0;
        synchronized (this) {
            int index = elements.indexOf(focused);
            number = index + 1;
        }
        String onScreen;
        synchronized (this) {
            onScreen = observation.equals(screenId) ? screenId : "";
        }
        AccessibilityNodeInfo field = focused;
        return new ValueHolder3(new FocusInput(source(onScreen, number, field), InputMethodKind.DIRECT,
                (text, recheck) -> {
                    if (!Boolean.TRUE.equals(((Function0) recheck).invoke())) {
                        return notDone("\u6ca1\u6709\u8f93\u5165\u3002");
                    }
                    CharSequence current = field.getText();
                    String before = current != null ? current.toString() : "";
                    int start = Math.max(0, Math.min(field.getTextSelectionStart(), before.length()));
                    int end = Math.max(start, Math.min(field.getTextSelectionEnd(), before.length()));
                    if (field.getTextSelectionStart() < 0) {
                        start = end = before.length();
                    }
                    String merged = before.substring(0, start) + text + before.substring(end);
                    if (!Boolean.TRUE.equals(onMain(() -> service.typeText(field, merged)))) {
                        return notDone("\u8f93\u5165\u6ca1\u6709\u6210\u529f\u3002");
                    }
                    return after("\u5df2\u5728\u539f\u7126\u70b9\u8f93\u5165 " + ((String) text).length() + " \u5b57\u3002");
                }));
    }
}
