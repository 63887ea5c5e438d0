package unnamed;

import android.view.accessibility.AccessibilityNodeInfo;

import io.github.taldafen.dsh_app.phone.a11y.PhoneA11yService;

import java.util.LinkedHashMap;
import java.util.List;

import kotlin.jvm.functions.Function0;

/**
 * Work of a dsh/phone call, by mode, run on one of KeepStateOwner's executors; the value is the
 * call's reply. Mode 0: testScreen, one read of the screen through the accessibility service.
 * Mode 8: whether companion phone calls may run (engine attached, phone control on).
 * Mode 9: turns phone control on. Mode 10: turns it off (on the blocking executor, after the
 * session reset). Mode 11: what follows a disable on the work executor: the new status goes out.
 */
public final class ControlAction implements Function0 {
    public final KeepStateOwner owner;
    public final int mode;

    public ControlAction(KeepStateOwner owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public final Object invoke() {
        KeepStateOwner owner = this.owner;
        PhoneControl control = owner.control;
        switch (mode) {
            case 0: {
                // testScreen: the app in front and how many nodes of the screen can be read; not
                // while phone control is off ("disabled") or the service is not connected
                // ("unavailable").
                LinkedHashMap<String, Object> reply = new LinkedHashMap<>();
                PhoneA11yService service = PhoneA11yService.instance;
                reply.put("ok", !control.isSuspended() && service != null);
                if (control.isSuspended() || service == null) {
                    reply.put("errorCode", control.isSuspended() ? "disabled" : "unavailable");
                    return reply;
                }
                List<AccessibilityNodeInfo> nodes = service.readNodes();
                CharSequence packageName = nodes.isEmpty() ? null : nodes.get(0).getPackageName();
                reply.put("packageName", packageName != null ? packageName.toString() : null);
                reply.put("nodes", nodes.size());
                return reply;
            }
            case 1:
                // adbStartPairing: Wireless debugging discovery and the pairing notification.
                return control.backgroundControl.adbStartPairing();
            case 2:
                // getPolicies
                return control.policies.toMap();
            case 3:
                // androidShellStatus
                return control.shell.status();
            case 4:
                // systemIsland: whether status may show in the system's island (live updates).
                return LiveNotifier.describeSupport(control.context);
            case 5:
                // androidShellRequestPermission: Shizuku's permission dialog.
                return control.shell.requestPermission();
            case 6:
                // androidShellStartPairing: Wireless debugging discovery for the shell's adb.
                return control.shell.startPairing();
            case 7: {
                // retryTaskInterruptionStorage: loads or writes the interrupted-task journal again.
                boolean retried = control.taskJournal.retryLoad();
                control.publishStatus();
                return retried;
            }
            case 8:
                return owner.engineAttached && PhoneControl.Companion.isEnabled(control.context);
            case 9: {
                boolean saved = control.prefs.edit().putBoolean(PhoneControl.KEY_ENABLED, true).commit();
                control.publishStatus();
                return saved;
            }
            case 10:
                return control.prefs.edit().putBoolean(PhoneControl.KEY_ENABLED, false).commit();
            case 11:
                control.publishStatus();
                return Boolean.TRUE;
            default:
                throw new IllegalStateException("ControlAction mode " + mode);
        }
    }
}
