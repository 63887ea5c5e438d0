/*
 * Version-aware wrappers over Android permission, executor and receiver calls, which account for
 * POST_NOTIFICATIONS being a runtime permission only from API 33. Below that level, a check of
 * that permission is answered from whether notifications are enabled, and requests drop it.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.Executor;

public abstract class PermissionUtils {
    public static int checkPermission(Context context, String str) {
        if (str == null) {
            AssertionHelper.fail("permission must be non-null");
        } else if (Build.VERSION.SDK_INT >= 33 || !TextUtils.equals("android.permission.POST_NOTIFICATIONS", str)) {
            return context.checkPermission(str, android.os.Process.myPid(), android.os.Process.myUid());
        } else {
            // The result uses checkPermission's convention: 0 for granted and -1 for denied.
            return new NotificationHelper2(context).notificationManager.areNotificationsEnabled() ? 0 : -1;
        }
        return 0;
    }

    public static Executor getMainExecutor(Context context) {
        // Below API 28, an executor posting to a Handler on the main looper stands in for the
        // platform main executor.
        return Build.VERSION.SDK_INT >= 28 ? AndroidApiHelpers.getMainExecutor(context) : new LooperExecutor(new Handler(context.getMainLooper()), 0);
    }

    public static Intent registerReceiverCompat(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, Handler handler) {
        // API 33 and up takes receiver flags, where 2 is Context.RECEIVER_EXPORTED; older levels
        // pass 0.
        return Build.VERSION.SDK_INT >= 33 ? context.registerReceiver(broadcastReceiver, intentFilter, null, handler, 2) : context.registerReceiver(broadcastReceiver, intentFilter, null, handler, 0);
    }

    public static void requestPermissionsCompat(Activity activity, String[] strArr, int i) {
        String[] strArr2;
        HashSet hashSet = new HashSet();
        for (int i2 = 0; i2 < strArr.length; i2++) {
            // A single null or empty entry aborts the whole request after logging, and nothing is
            // requested.
            if (TextUtils.isEmpty(strArr[i2])) {
                Logger3.error("Permission request for permissions " + Arrays.toString(strArr) + " must not contain null or empty values");
                return;
            } else if (Build.VERSION.SDK_INT < 33 && TextUtils.equals(strArr[i2], "android.permission.POST_NOTIFICATIONS")) {
                hashSet.add(Integer.valueOf(i2));
            }
        }
        // The indices of POST_NOTIFICATIONS entries are dropped; for example [CAMERA,
        // POST_NOTIFICATIONS] on API 32 becomes [CAMERA]. If every entry is dropped,
        // requestPermissions is never called, so no result callback follows.
        if (hashSet.size() > 0) {
            strArr2 = new String[strArr.length - hashSet.size()];
        } else {
            strArr2 = strArr;
        }
        if (hashSet.size() > 0) {
            if (hashSet.size() == strArr.length) {
                return;
            }
            int i3 = 0;
            for (int i4 = 0; i4 < strArr.length; i4++) {
                if (!hashSet.contains(Integer.valueOf(i4))) {
                    strArr2[i3] = strArr[i4];
                    i3++;
                }
            }
        }
        activity.requestPermissions(strArr2, i);
    }
}
