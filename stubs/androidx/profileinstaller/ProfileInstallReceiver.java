// Stands in for androidx.profileinstaller.ProfileInstallReceiver (androidx ProfileInstaller, not served):
// the receiver that installs the app's baseline profile and reports the outcome as its result code.
package androidx.profileinstaller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import java.io.IOException;
import java.io.InputStream;

public class ProfileInstallReceiver extends BroadcastReceiver {
    public static final String ACTION_INSTALL_PROFILE = "androidx.profileinstaller.action.INSTALL_PROFILE";
    public static final int RESULT_ALREADY_INSTALLED = 2;
    public static final int RESULT_BASELINE_PROFILE_NOT_FOUND = 6;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION_INSTALL_PROFILE.equals(intent.getAction())) {
            return;
        }
        // Compiling the profile is ART's work on a device; here only its presence is checked.
        try (InputStream in = context.getAssets().open("dexopt/baseline.prof")) {
            setResultCode(RESULT_ALREADY_INSTALLED);
        } catch (IOException e) {
            setResultCode(RESULT_BASELINE_PROFILE_NOT_FOUND);
        }
    }
}
