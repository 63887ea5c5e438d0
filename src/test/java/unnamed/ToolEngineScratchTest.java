package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import io.github.taldafen.dsh_app.phone.a11y.PhoneA11yService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class ToolEngineScratchTest {
    private static Map m(Object... kv) {
        Map map = new HashMap();
        for (int i = 0; i < kv.length; i += 2) map.put(kv[i], kv[i + 1]);
        return map;
    }

    private static void p(String label, ToolOutcome o) {
        System.out.println("SCRATCH " + label + " err=" + o.isError + " opened=" + o.openedPackage + " :: " + o.text.replace("\n", " | "));
    }

    @Test
    public void run() {
        Application app = RuntimeEnvironment.getApplication();
        PhoneControl.instance = null;
        PhoneControl control = PhoneControl.Companion.get(app);
        app.getSharedPreferences(PhoneControl.PREFS, 0).edit().putBoolean(PhoneControl.KEY_ENABLED, true).commit();
        ToolExecutor e = control.loader;
        ResolveInfo notes = new ResolveInfo();
        notes.nonLocalizedLabel = "My Notes";
        notes.activityInfo = new ActivityInfo();
        notes.activityInfo.packageName = "org.example.notes";
        notes.activityInfo.name = "org.example.notes.Main";
        notes.activityInfo.applicationInfo = new ApplicationInfo();
        notes.activityInfo.applicationInfo.packageName = "org.example.notes";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), notes);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName("org.example.notes", "org.example.notes.Main");
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_INFO).setPackage("org.example.notes"), notes);

        p("screen-noservice", e.fetch(null, "screen", m(), false));
        p("open-none", e.fetch(null, "open", m(), false));
        p("open-app", e.fetch(null, "open", m("app", "notes"), false));
        System.out.println("SCRATCH started " + shadowOf(app).getNextStartedActivity());
        p("open-missing", e.fetch(null, "open", m("app", "zzz"), false));
        p("open-url", e.fetch(null, "open", m("url", "https://example.org/x"), false));
        System.out.println("SCRATCH started " + shadowOf(app).getNextStartedActivity());
        p("open-badurl", e.fetch(null, "open", m("url", "example.org"), false));
        p("intent-dial", e.fetch(null, "intent", m("kind", "dial", "number", "+1 555 0100"), false));
        System.out.println("SCRATCH started " + shadowOf(app).getNextStartedActivity());
        p("intent-timer", e.fetch(null, "intent", m("kind", "timer", "seconds", 90L), false));
        System.out.println("SCRATCH started " + shadowOf(app).getNextStartedActivity());
        p("intent-alarm", e.fetch(null, "intent", m("kind", "alarm", "hour", 7L, "days", List.of(1L, 3L)), false));
        p("intent-cal", e.fetch(null, "intent", m("kind", "calendar", "title", "T", "begin", "2026-10-24T19:00"), false));
        System.out.println("SCRATCH started " + shadowOf(app).getNextStartedActivity());
        p("intent-settings", e.fetch(null, "intent", m("kind", "settings", "page", "wifi"), false));
        p("intent-bad", e.fetch(null, "intent", m("kind", "fly"), false));
        p("notify", e.fetch(null, "notify", m("title", "Hi", "text", "there"), false));
        p("cal-list", e.fetch(null, "calendar_list", m("start_date", "2026-10-01", "end_date", "2026-10-02"), false));
        p("shell", e.fetch(null, "android_shell", m("command", "id"), false));
        p("shell-bad", e.fetch(null, "android_shell", m(), false));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout screen = new LinearLayout(activity);
        EditText field = new EditText(activity);
        screen.addView(field);
        activity.setContentView(screen);
        ServiceController<PhoneA11yService> controller = Robolectric.buildService(PhoneA11yService.class).create();
        PhoneA11yService service = controller.get();
        service.onServiceConnected();
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain(screen);
        root.setPackageName(app.getPackageName());
        root.setScrollable(true);
        AccessibilityNodeInfo fieldNode = AccessibilityNodeInfo.obtain(field);
        fieldNode.setEditable(true);
        fieldNode.setText("old");
        for (AccessibilityNodeInfo node : List.of(root, fieldNode)) node.setVisibleToUser(true);
        shadowOf(root).addChild(fieldNode);
        shadowOf(service).setRootInActiveWindow(root);
        shadowOf(fieldNode).setOnPerformActionListener((action, arguments) -> {
            if (action == AccessibilityNodeInfo.ACTION_SET_TEXT) field.setText(arguments.getCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE));
            return true;
        });
        p("screen", e.fetch(null, "screen", m("detail", true), false));
        p("type", e.fetch(null, "type", m("screen", "s1", "id", 2L, "text", "hello"), false));
        System.out.println("SCRATCH field=" + field.getText());
        p("type-noid", e.fetch(null, "type", m("screen", "s2", "text", "x"), false));
        p("scroll", e.fetch(null, "scroll", m("screen", "s2", "direction", "down"), false));
        p("key", e.fetch(null, "key", m("key", "back"), false));
        System.out.println("SCRATCH globals=" + shadowOf(service).getGlobalActionsPerformed());
        p("key-bad", e.fetch(null, "key", m("key", "x"), false));
        p("tap-bad-screen", e.fetch(null, "tap", m("screen", "q1", "id", 1L), false));
        p("tap-noscreen", e.fetch(null, "tap", m("id", 1L), false));
        p("collect", e.fetch(null, "collect", m("screen", "s5", "list", 1L, "max_pages", 2L), false));
        p("tap_xy", e.fetch(null, "tap_xy", m("observation", "s6", "x", 1L, "y", 2L), false));
        p("run", e.fetch(null, "run", m(), false));
        controller.destroy();
    }
}
