package unnamed;

import android.app.AppOpsManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Process;

/** Reads of the companion task store's rows. */
public final class ContextKey {
    private ContextKey() {
    }

    /**
     * One map-open revision joined with its task and map request; the target is present only when
     * a package was stored for it.
     */
    public static StoredCompanionMap readCompanionMapRow(Cursor cursor) {
        long revision = FilePickerUtils.readLongOrNull(cursor, "task_rev");
        Long currentRevision = FilePickerUtils.readLongOrNull(cursor, "current_rev");
        Long cancelRequested = FilePickerUtils.readLongOrNull(cursor, "cancel_requested");
        String packageName = FilePickerUtils.readStringOrNull(cursor, "package_name");
        CompanionMapTarget target = null;
        if (packageName != null) {
            Long uid = FilePickerUtils.readLongOrNull(cursor, "package_uid");
            String label = FilePickerUtils.readStringOrNull(cursor, "target_label");
            target = new CompanionMapTarget(uid != null ? (int) uid.longValue() : -1, packageName,
                    FilePickerUtils.readStringOrNull(cursor, "component_name"), label != null ? label : packageName);
        }
        return new StoredCompanionMap(new CompanionMapKey(revision, FilePickerUtils.readStringOrNull(cursor, "task_id")),
                currentRevision != null && currentRevision.longValue() == revision,
                FilePickerUtils.readStringOrNull(cursor, "source_session_id"), FilePickerUtils.readStringOrNull(cursor, "operation"),
                FilePickerUtils.readStringOrNull(cursor, "executor_id"), FilePickerUtils.readStringOrNull(cursor, "state"),
                FilePickerUtils.readStringOrNull(cursor, "wait_reason"), cancelRequested != null && cancelRequested.longValue() == 1L,
                new CompanionMapArgument(FilePickerUtils.readStringOrNull(cursor, "address"), FilePickerUtils.readStringOrNull(cursor, "target_kind"), target));
    }

    /** Whether the user let this app read usage stats (the foreground app, for screen watching). */
    public static boolean hasUsageAccess(Context context) {
        AppOpsManager appOps = context.getSystemService(AppOpsManager.class);
        return appOps != null && appOps.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }
}
