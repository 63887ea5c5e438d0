/*
 * Turns a grant call's ok flag and error code into an Attempt, and maps a failed Attempt to a
 * string resource id. It chooses which route to offer from accessibility, Shizuku, adb and root
 * status. It also builds the adb shell command line that grants the permission to a package.
 */
package io.github.taldafen.dsh_app.phone.background;

import unnamed.Equality;
import unnamed.Logger3;

/** Decisions around granting WRITE_SECURE_SETTINGS. */
public final class SecureSettingsGrant {
    public static final SecureSettingsGrant INSTANCE = new SecureSettingsGrant();
    public static final String PERMISSION = "android.permission.WRITE_SECURE_SETTINGS";

    public static final String GRANTED = "granted";
    public static final String SHIZUKU = "shizuku";
    public static final String SHIZUKU_PERMISSION = "shizukuPermission";
    public static final String SUI = "sui";
    public static final String SUI_PERMISSION = "suiPermission";
    public static final String ADB = "adb";
    public static final String ROOT = "root";
    public static final String SETUP = "setup";

    private SecureSettingsGrant() {
    }

    public enum Attempt { UNAVAILABLE, DENIED, EXECUTED, FAILED, CANCELLED }

    /**
     * ok wins over any error; a null or unrecognised error gives FAILED, and CANCELLED is never
     * produced here.
     */
    public final Attempt attempt(boolean ok, String error) {
        if (ok) return Attempt.EXECUTED;
        if (Equality.a(error, "systemOperationDenied")) return Attempt.DENIED;
        if (Equality.a(error, "deviceUnavailable")) return Attempt.UNAVAILABLE;
        return Attempt.FAILED;
    }

    public final String command(String packageName) {
        return "adb shell pm grant " + packageName + " " + PERMISSION;
    }

    /**
     * Checked in priority order: Shizuku running and granted, then paired adb, then Shizuku merely
     * running. Wireless debugging blocks adb only when it is false. For example, Shizuku running
     * without a grant plus paired adb gives adb.
     */
    public final String path(boolean accessibilityGranted, ShizukuStatus shizuku, AdbStatus adb) {
        if (accessibilityGranted) return GRANTED;
        if (shizuku.getRunning() && shizuku.getGranted()) return SHIZUKU;
        if (adb.getPaired() && !Equality.a(adb.getWirelessDebugging(), false)) return ADB;
        if (shizuku.getRunning()) return SHIZUKU_PERMISSION;
        return SETUP;
    }

    public final String privilegedPath(boolean accessibilityGranted, ShizukuStatus shizuku,
                                       AdbStatus adb, boolean rootGranted, boolean rootReported) {
        String ordinary = path(accessibilityGranted, shizuku, adb);
        if (accessibilityGranted) return GRANTED;
        // With root granted, Shizuku and adb are ignored: the result is root if reported,
        // otherwise setup.
        if (rootGranted) {
            return rootReported ? ROOT : SETUP;
        }
        // A Sui provider renames only the two Shizuku routes; adb and setup pass through
        // unchanged.
        if (Equality.a(shizuku.getProvider(), "sui")) {
            if (Equality.a(ordinary, SHIZUKU)) return SUI;
            if (Equality.a(ordinary, SHIZUKU_PERMISSION)) return SUI_PERMISSION;
        }
        return ordinary;
    }

    // Returns a string resource id describing the failure.
    public final Integer failureReason(boolean ok, Attempt attempt) {
        if (ok) return null;
        // ok true gives null whatever the attempt, while EXECUTED with ok false still maps to its
        // own resource.
        switch (attempt) {
            case UNAVAILABLE:
                return 2131623939;
            case DENIED:
                return 2131623936;
            case EXECUTED:
                return 2131623938;
            case FAILED:
                return 2131623937;
            case CANCELLED:
                return 2131623991;
        }
        // Reached only by an Attempt constant with no case above; a null attempt throws at the
        // switch.
        Logger3.e();
        return null;
    }
}
