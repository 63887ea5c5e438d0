package unnamed;

import android.content.Context;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Diagnostic evidence recorded from Dart ("appErrors", "voiceStages"), kept by EvidenceStore in
 * the app's files directory. Writes and reads hold evidenceLock.
 */
public final class DiagnosticEvidence {
    public static final Object evidenceLock = new Object();
    /** Sources whose last write failed; a later successful write takes the source off again. */
    public static final java.util.Set unavailableIds = java.util.Collections.synchronizedSet(new java.util.HashSet());
    /** Where an asynchronous write delivers its reply. */
    public static final android.os.Handler mainHandler = new android.os.Handler(android.os.Looper.getMainLooper());

    private DiagnosticEvidence() {
    }

    public static EvidenceStore store(Context context) {
        return new EvidenceStore(new File(context.getFilesDir(), "diagnostics"));
    }

    /**
     * Stores one event under source and answers null; an event that isn't a map or that the store
     * rejects answers "invalid_evidence", a failed write "evidence_unavailable".
     */
    public static void report(Context context, String source, Object arguments, ResultCallback5 result) {
        Map fields = arguments instanceof Map ? (Map) arguments : null;
        if (fields == null) {
            result.error("invalid_evidence", "Evidence must be a map", null);
            return;
        }
        try {
            synchronized (evidenceLock) {
                store(context).append(System.currentTimeMillis(), source, fields);
            }
        } catch (IllegalArgumentException e) {
            result.error("invalid_evidence", e.getMessage(), null);
            return;
        } catch (Throwable e) {
            result.error("evidence_unavailable", e.getMessage(), null);
            return;
        }
        result.success(null);
    }

    /**
     * The stored events of source; records in availability whether they could be read ("available")
     * or not ("unavailable", with an empty list).
     */
    public static List readEntries(Map availability, Context context, String source) {
        try {
            List entries = store(context).readEvidence(source);
            availability.put(source, "available");
            return entries;
        } catch (Throwable e) {
            availability.put(source, "unavailable");
            return Collections.emptyList();
        }
    }
}
