/*
 * Reports whether the current app may show focus notifications, caching the answer for 60 seconds
 * of elapsed realtime. Only a device whose manufacturer, or else brand, is detected as xiaomi and
 * whose notification_focus_protocol system setting is at least 1 is asked, through a content
 * provider call. Every other device, and every failed lookup, yields false.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;

import unnamed.Result;

public abstract class FocusProtocolChecker {
    /**
     * Holds the check time and the boolean answer; it is volatile so every thread reads the latest
     * pair, though two threads may both recompute and the last write wins.
     */
    public static volatile ObjectPair cachedFocusState;

    public static boolean canShowFocus(Context context) {
        int j;
        Object obj;
        long elapsedRealtime = SystemClock.elapsedRealtime();
        ObjectPair objectPair = cachedFocusState;
        // For example, a pair stored at 1000 ms is reused until elapsedRealtime reaches 61000.
        if (objectPair != null && elapsedRealtime - ((Number) objectPair.first).longValue() < 60000) {
            return ((Boolean) objectPair.second).booleanValue();
        }
        String manufacturer = Build.MANUFACTURER;
        String brand = Build.BRAND;
        String vendor = DeviceVendor.detectVendor(manufacturer);
        if (vendor == null) {
            vendor = DeviceVendor.detectVendor(brand);
        }
        if (Equality.areEqual(vendor, "xiaomi")) {
            try {
                obj =
                        Result.constructor_impl(Integer.valueOf(Settings.System.getInt(context.getContentResolver(), "notification_focus_protocol", 0)));
            } catch (Throwable th) {
                obj = Failures.createFailure(th);
            }
            // A failed setting read counts as 0, which skips the provider call.
            j = ((Number) (Result.isFailure_impl(obj) ? 0 : obj)).intValue();
        } else {
            j = 0;
        }
        boolean z = false;
        if (j >= 1) {
            try {
                Bundle bundle = new Bundle();
                bundle.putString("package", context.getPackageName());
                Bundle call = context.getContentResolver()
                        .call(Uri.parse("content://miui.statusbar.notification.public"), "canShowFocus", null, bundle);
                // A null reply Bundle, or one without the key, counts as false.
                obj = Result.constructor_impl(Boolean.valueOf(call != null && call.getBoolean("canShowFocus", false)));
            } catch (Throwable th2) {
                obj = Failures.createFailure(th2);
            }
            Boolean bool = Boolean.FALSE;
            if (Result.isFailure_impl(obj)) {
                obj = bool;
            }
            z = ((Boolean) obj).booleanValue();
        }
        cachedFocusState = new ObjectPair(Long.valueOf(elapsedRealtime), Boolean.valueOf(z));
        return z;
    }
}
