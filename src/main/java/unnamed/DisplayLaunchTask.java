/*
 * Callable that opens PhoneSelfCheckTargetActivity on the display given by displayId for the
 * self-check session in launchState. It goes ahead only when the current activity exists, passes
 * eligibilityCheck, is resumed and not finishing, and the device and ActivityManager allow starts
 * on that display. Under the session lock, a launch that is already ready, already seen or not yet
 * confirmed stops the start, and lock-task mode stops it too. Whatever the outcome, the finally
 * block wakes the session's waiters.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.content.Intent;

import io.github.taldafen.dsh_app.phone.selfcheck.PhoneSelfCheckTargetActivity;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class DisplayLaunchTask implements Callable {
    public final Function0 activityProvider;
    public final int displayId;
    public final EligibilityCheck eligibilityCheck;
    public final LaunchState launchState;

    public DisplayLaunchTask(int i, Function0 activityProvider, EligibilityCheck eligibilityCheck, LaunchState launchState) {
        this.activityProvider = activityProvider;
        this.eligibilityCheck = eligibilityCheck;
        this.launchState = launchState;
        this.displayId = i;
    }

    @Override
    public final Object call() {
        Activity activity;
        try {
            // The provider may return null. The task then returns at once, and the finally block
            // still wakes the waiters.
            activity = (Activity) this.activityProvider.invoke();
            if (activity == null) {
                return Unit.INSTANCE;
            }
            if (!((Boolean) this.eligibilityCheck.invoke()).booleanValue() || activity.isFinishing() || activity.isDestroyed()) {
                return Unit.INSTANCE;
            }
            if (!ActivityTracker.isActivityResumed(activity)) {
                return Unit.INSTANCE;
            }
            // The application context is stored before the feature check, so it is recorded even
            // on a device that cannot place activities on secondary displays.
            this.launchState.applicationContext = activity.getApplicationContext();
            if (!activity.getPackageManager().hasSystemFeature("android.software.activities_on_secondary_displays")) {
                return Unit.INSTANCE;
            }
            Intent intent = new Intent(activity, PhoneSelfCheckTargetActivity.class);
            // The extra holds the session's key with a fixed prefix added, tying the launched
            // activity to this session.
            IntentUtils.putSessionKey(intent, "dsh-selfcheck-c1:".concat(this.launchState.session.sessionKey));
            // FLAG_ACTIVITY_NEW_TASK together with FLAG_ACTIVITY_MULTIPLE_TASK makes the system
            // create a new task even if one for this activity already exists.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            ActivityManager systemService = activity.getSystemService(ActivityManager.class);
            if (!systemService.isActivityStartAllowedOnDisplay(activity, this.displayId, intent)) {
                return Unit.INSTANCE;
            }
            ActivityOptions launchDisplayId = ActivityOptions.makeBasic().setLaunchDisplayId(this.displayId);
            SelfCheckSession selfCheckSession = this.launchState.session;
            // Zero is LOCK_TASK_MODE_NONE. Any other state means lock-task mode is active, and z
            // then blocks the launch.
            int lockTaskModeState = systemService.getLockTaskModeState();
            boolean z = true;
            if (lockTaskModeState == 0) {
                z = false;
            }
            // The check and the set happen under one lock, and foregroundSeen is set before
            // startActivity. A second task racing this one therefore finds foregroundSeen true and
            // returns, so each session launches at most once. The launch also needs
            // targetConfirmed to be true and targetReady to be false.
            synchronized (selfCheckSession.lock) {
                if (selfCheckSession.targetReady || selfCheckSession.foregroundSeen || !selfCheckSession.targetConfirmed || z) {
                    return Unit.INSTANCE;
                }
                selfCheckSession.foregroundSeen = true;
            }
            activity.startActivity(intent, launchDisplayId.toBundle());
            return Unit.INSTANCE;
        } finally {
            // This runs on every exit path, including the early returns and any exception thrown
            // above, so waiters are never left blocked by this task.
            this.launchState.session.wakeWaiters();
        }
    }
}
