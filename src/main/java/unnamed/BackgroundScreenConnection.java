package unnamed;

import android.os.Bundle;

import io.github.taldafen.dsh_app.phone.background.BackgroundControl;
import io.github.taldafen.dsh_app.phone.background.BackgroundDisplay;
import io.github.taldafen.dsh_app.phone.background.Element;
import io.github.taldafen.dsh_app.phone.background.PrivilegedChannel;
import io.github.taldafen.dsh_app.phone.background.Proto;
import io.github.taldafen.dsh_app.phone.background.Reasons;

import java.util.LinkedHashSet;

import kotlin.collections.EmptySet;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The task's background display, made on the selected background mode's privileged channel at the
 * task's first open: one line per element, "[n] role「label」" (an empty field by its hint), password text
 * masked, under ids b1, b2, ...; tap and type carry the element's identity, so the server acts only
 * where it still is. Scrolling, keys, coordinates and collect are for the main screen.
 */
public final class BackgroundScreenConnection extends ScreenConnection {
    private BackgroundDisplay display;
    private BackgroundDisplay.Observation seen;
    private String seenId;
    private int screenCount;

    public BackgroundScreenConnection(PhoneControl control) {
        super(control, AppState.BACKGROUND);
    }

    private static String ellipsize(int max, String text) {
        return text.length() <= max ? text : text.substring(0, max) + "\u2026";
    }

    /** A request the background display refused: its reason's message, with the server's detail. */
    private static String refused(Bundle reply) {
        return Reasons.INSTANCE.withDetail(Reasons.INSTANCE.of(reply.getString("error")), reply.getString(Proto.ERROR_DETAIL));
    }

    @Override
    public Availability availability() {
        BackgroundControl background = control.backgroundControl;
        Object mode = background.status().get("mode");
        return mode != null ? new Availability(true, null) : new Availability(false, Reasons.INSTANCE.of("channelDisabled"));
    }

    @Override
    public synchronized String foregroundPackage() {
        return seen != null ? seen.getFrame().snapshot.packageName : null;
    }

    @Override
    public ActionResult2 open(AppIdentity2 app, Function0 check) {
        BackgroundControl background = control.backgroundControl;
        BackgroundDisplay shown;
        synchronized (this) {
            PhoneTask task = control.currentTask();
            long taskId = task != null ? task.id : 0L;
            // A display released with its task's end or with background mode off is not used again.
            if (display == null || display.getTaskId() != taskId || display.isReleased()) {
                PrivilegedChannel channel = background.connect((String) background.status().get("mode"), null, () -> true);
                if (channel == null) {
                    return notDone(Reasons.INSTANCE.of("channelDisabled"));
                }
                display = new BackgroundDisplay(background, taskId, channel);
            }
            shown = display;
        }
        if (check != null && !Boolean.TRUE.equals(check.invoke())) {
            return notDone("\u6ca1\u6709\u5728\u540e\u53f0\u5c4f\u6253\u5f00\u3002");
        }
        Bundle reply = shown.launch(app.packageName, background.getBackgroundViewport());
        if (!Boolean.TRUE.equals(reply.get("ok"))) {
            return notDone(refused(reply));
        }
        ActionResult2 result = new ActionResult2(true,
                "\u5df2\u5728\u540e\u53f0\u5c4f\u6253\u5f00\u300c" + (control.appLabel(app.packageName) != null ? control.appLabel(app.packageName) : app.packageName)
                        + "\u300d\u3002\u5148\u7528 screen\uff08background:true\uff09\u8bfb\u540e\u53f0\u5c4f\u518d\u64cd\u4f5c\u3002", null);
        result.backgroundTask = shown;
        return result;
    }

    @Override
    public ScreenSnapshot observe(boolean detail, boolean image, boolean imageOmitted) {
        BackgroundDisplay shown;
        synchronized (this) {
            shown = display;
        }
        if (shown == null) {
            throw new IllegalStateException(Reasons.INSTANCE.of("displayMissing"));
        }
        BackgroundDisplay.Observation observation = shown.observe();
        String pkg = observation.getFrame().snapshot.packageName;
        StringBuilder lines = new StringBuilder();
        for (Element element : observation.getElements()) {
            String label = element.isPassword() ? "\u2022\u2022\u2022\u2022" : element.getLabel().isEmpty() ? element.getInputLabel() : element.getLabel();
            lines.append("\n[").append(element.getId()).append("] ").append(element.getRole())
                    .append(label == null || label.isEmpty() ? "" : "\u300c" + ellipsize(80, label.replace('\n', ' ')) + "\u300d")
                    .append(element.isEditable() ? " \u53ef\u8f93\u5165" : "").append(element.isScrollable() ? " \u53ef\u6eda\u52a8" : "");
        }
        String appLabel = pkg != null ? control.appLabel(pkg) : null;
        String id;
        synchronized (this) {
            seen = observation;
            seenId = id = "b" + ++screenCount;
        }
        String text = "\u5c4f\u5e55 " + id + "\uff08\u540e\u53f0\u5c4f\uff09" + (pkg != null ? " \u00b7 " + (appLabel != null ? appLabel + "\uff08" + pkg + "\uff09" : pkg) : "")
                + (lines.length() == 0 ? "\n\uff08\u6ca1\u6709\u8bfb\u5230\u5143\u7d20\uff09" : lines);
        LinkedHashSet<String> packages = new LinkedHashSet<>();
        if (pkg != null) {
            packages.add(pkg);
        }
        return new ScreenSnapshot(id, text, appLabel, pkg, false, false, null, null, packages, null, EmptySet.INSTANCE, false);
    }

    private synchronized Element element(String id, int number) {
        if (seen == null || !id.equals(seenId) || number < 1 || number > seen.getElements().size()) {
            return null;
        }
        return seen.getElements().get(number - 1);
    }

    @Override
    public TextSource target(String id, int number) {
        Element element = element(id, number);
        if (element == null) {
            return null;
        }
        String pkg = element.getPackageName() != null ? element.getPackageName() : foregroundPackage();
        return new TextSource(id, number, element.getRole(), element.getLabel(), pkg, pkg != null ? control.appLabel(pkg) : null,
                element.isPassword(), element.isSecretField(), element.isEditable(), element.getViewId(), element.getInputLabel(),
                element.isSearchField(), null, null, null, EmptySet.INSTANCE);
    }

    @Override
    public ActionResult2 perform(ActionRequest2 action, Function0 recheck, Function1 listener, Function1 targetCheck) {
        if (!(action instanceof TapRequest) && !(action instanceof TypeAction)
                || action instanceof TapRequest && ((TapRequest) action).longPress || action instanceof TypeAction && ((TypeAction) action).submit) {
            return notDone("\u540e\u53f0\u5c4f\u53ea\u652f\u6301 open\u3001screen\u3001tap \u548c type\uff1b\u8fd9\u4e2a\u64cd\u4f5c\u8bf7\u5728\u4e3b\u5c4f\uff08s \u5c4f\u5e55\u53f7\uff09\u4e0a\u505a\u3002");
        }
        String id = action.getScreenId();
        int number = action instanceof TapRequest ? ((TapRequest) action).elementId : ((TypeAction) action).elementId;
        BackgroundDisplay.Observation observation;
        BackgroundDisplay shown;
        synchronized (this) {
            observation = seen;
            shown = display;
        }
        Element element = element(id, number);
        if (element == null || shown == null) {
            return new ActionResult2(false, "\u5c4f\u5e55 " + id + " \u5df2\u7ecf\u8fc7\u671f\u3002", null, true);
        }
        if (action instanceof TypeAction && !element.isEditable()) {
            return notDone("\u7f16\u53f7 " + number + " \u4e0d\u662f\u8f93\u5165\u6846\u3002");
        }
        if (recheck != null && !Boolean.TRUE.equals(recheck.invoke())) {
            return notDone("\u6ca1\u6709\u6267\u884c\u3002");
        }
        if (targetCheck != null && !Boolean.TRUE.equals(targetCheck.invoke(foregroundPackage()))) {
            return notDone("\u6ca1\u6709\u6267\u884c\u3002");
        }
        Bundle reply;
        try {
            reply = action instanceof TapRequest ? shown.tap(observation, element) : shown.type(((TypeAction) action).text, observation, element);
        } catch (IllegalStateException e) {
            return notDone(e.getMessage());
        }
        if (!Boolean.TRUE.equals(reply.get("ok"))) {
            return notDone(refused(reply));
        }
        String message = action instanceof TapRequest ? "\u5df2\u70b9\u300c" + ellipsize(16, element.getLabel()) + "\u300d\u3002"
                : "\u5df2\u8f93\u5165\u300c" + ellipsize(16, ((TypeAction) action).text) + "\u300d\u3002";
        ScreenSnapshot fresh;
        try {
            fresh = observe(false, false);
        } catch (IllegalStateException e) {
            fresh = null;
        }
        return new ActionResult2(true, message, fresh);
    }
}
