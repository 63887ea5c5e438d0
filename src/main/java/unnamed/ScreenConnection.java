package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * One screen the phone engine works on ({@link PhoneControl#screenFor}): the main screen through
 * the accessibility service, or the task's background display. It reads the screen as numbered
 * elements under a screen id (s1, s2, ... on the main screen, b1, b2, ... in the background),
 * resolves an element id of the screen last read, and acts on it; an id of an older screen is
 * stale. Calls run for the token the engine set with {@link #forToken}.
 */
public abstract class ScreenConnection {
    public final PhoneControl control;
    public final AppState screen;
    public volatile TaskOwner token;

    protected ScreenConnection(PhoneControl control, AppState screen) {
        this.control = control;
        this.screen = screen;
    }

    /** This connection, working for the given call's token. */
    public final ScreenConnection forToken(TaskOwner token) {
        this.token = token;
        return this;
    }

    public abstract Availability availability();

    /** The package of the app on this screen now, or null. */
    public abstract String foregroundPackage();

    /** Reads the screen as a new screen id; image asks for a screenshot (imageOmitted: the call did not say). */
    public abstract ScreenSnapshot observe(boolean detail, boolean image, boolean imageOmitted);

    public final ScreenSnapshot observe(boolean detail, boolean image) {
        return observe(detail, image, false);
    }

    /** The element id of the screen last read, or null when the screen id is not the last one or the id is out of range. */
    public abstract TextSource target(String screenId, int id);

    /** Where a coordinate gesture lands: the screenshot it was read from and the element under it; null when the screenshot is not the last one returned. */
    public TargetCoordinates coordinateTarget(TapGesture gesture) {
        return null;
    }

    /**
     * Performs the action once recheck (when given) still allows it; targetCheck (when given) is
     * asked about the package the action really lands in. A missing element is a stale failure.
     */
    public abstract ActionResult2 perform(ActionRequest2 action, Function0 recheck, Function1 listener, Function1 targetCheck);

    public final ActionResult2 perform(ActionRequest2 action) {
        return perform(action, null, null, null);
    }

    /** Scrolls a list to its end gathering its texts; this screen has none to scroll unless it says so. */
    public CollectResult collect(String screenId, int list, int maxPages, String until, Function1 pageCheck,
            Function0 stopCheck, Function1 targetCheck) {
        return new CollectResult(new java.util.ArrayList(), 0, "\u8fd9\u4e2a\u5c4f\u5e55\u4e0d\u80fd\u6eda\u52a8\u6536\u96c6\u3002", null, null, CollectErrorKind.UNAVAILABLE);
    }

    /** The field that holds the input focus, for focus_text; a failure message when there is none. */
    public ToolCallResult prepareFocusInput(String observation) {
        return new ValueHolder2("\u8fd9\u4e2a\u5c4f\u5e55\u4e0a\u6ca1\u6709\u53ef\u4ee5\u8f93\u5165\u7684\u7126\u70b9\u3002");
    }

    /** The model saw the screenshot of this screen id: it becomes the screen's recorded visual source. */
    public void acceptVisualObservation(String screenId) {
    }

    /** Opens an app on this screen; the main screen opens apps through the system instead. */
    public ActionResult2 open(AppIdentity2 app, Function0 check) {
        return new ActionResult2(false, "\u8fd9\u4e2a\u5c4f\u5e55\u4e0d\u80fd\u76f4\u63a5\u6253\u5f00\u5e94\u7528\u3002", null);
    }

    /** The message of a step that did not run: nothing was done. */
    protected static ActionResult2 notDone(String message) {
        return new ActionResult2(false, message, null);
    }
}
