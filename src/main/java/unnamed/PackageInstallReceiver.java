/*
 * Handles the status broadcasts for one package-installer session and reports a status word and
 * the platform message to a callback. When user action is pending, it may hand the confirmation
 * intent to intercept and stay registered; otherwise it abandons the session. Every path that does
 * not return early unregisters the receiver and calls callback once with a status and message map.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Map;

public final class PackageInstallReceiver extends BroadcastReceiver {
    public final AppSupportHelper installer;
    public final InterceptPredicate intercept;
    public final DispatchLambda2 callback;
    public final int sessionId;

    public PackageInstallReceiver(AppSupportHelper installer, InterceptPredicate intercept, DispatchLambda2 callback, int sessionId) {
        this.installer = installer;
        this.intercept = intercept;
        this.callback = callback;
        this.sessionId = sessionId;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Intent intent2;
        Map<String, String> mapOf;
        String str;
        // A missing status is read as 1, the platform's general failure code. The value -1 means
        // user action is pending.
        int intExtra = intent.getIntExtra("android.content.pm.extra.STATUS", 1);
        String stringExtra = intent.getStringExtra("android.content.pm.extra.STATUS_MESSAGE");
        AppSupportHelper appSupportHelper = this.installer;
        if (intExtra == -1) {
            appSupportHelper.getClass();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent2 = (Intent) RingShaderUniforms.getIntentExtra(intent);
            } else {
                intent2 = (Intent) intent.getParcelableExtra("android.intent.extra.INTENT");
            }
            // Returning here keeps the receiver registered and skips the callback, so the later
            // final status reaches this same receiver.
            if (intent2 != null && ((Boolean) this.intercept.invoke(intent2)).booleanValue()) {
                return;
            }
            int i = this.sessionId;
            try {
                appSupportHelper.getPackageManager().getPackageInstaller().abandonSession(i);
            } catch (Throwable th) {
                // Failures from abandon and unregister go to Failures.B and do not stop the
                // report.
                Failures.B(th);
            }
        }
        try {
            appSupportHelper.context.unregisterReceiver(this);
        } catch (Throwable th2) {
            Failures.B(th2);
        }
        String message = stringExtra;
        if (message == null) {
            message = "";
        }
        // The message text is checked before most codes, so a failure that mentions
        // UPDATE_INCOMPATIBLE or signatures do not match reports signature whatever its code. A -1
        // status that was not intercepted and has no message falls through every test and reports
        // failure.
        if (intExtra == 0) {
            str = "success";
        } else if (!StringUtils.n(message, "UPDATE_INCOMPATIBLE", false) && !StringUtils.n(message, "signatures do not match", true)) {
            if (StringUtils.n(message, "VERSION_DOWNGRADE", false)) {
                str = "downgrade";
            } else if (intExtra == 3) {
                str = "aborted";
            } else if (intExtra == 2) {
                str = "blocked";
            } else if (intExtra == 5) {
                str = "conflict";
            } else if (intExtra == 7) {
                str = "incompatible";
            } else if (intExtra == 4) {
                str = "invalid";
            } else {
                str = intExtra == 6 ? "storage" : "failure";
            }
        } else {
            str = "signature";
        }
        // Sends the original extra, which may be null, not the empty string used for matching.
        mapOf = MapUtils.mapOf(new ObjectPair("status", str), new ObjectPair("message", stringExtra));
        this.callback.invoke(mapOf);
    }
}
