package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import kotlin.jvm.functions.Function0;

/**
 * Answers queries about self-check traces: one trace read by its id, or the list of traces cut to
 * the keys that may leave the app. Replies are delivered on the main thread.
 */
public final class SkillQueryHandler {
    /** The keys of a trace that a "list" answer keeps. */
    public static final Set allowedKeys = new HashSet<>(Arrays.asList("trace_id", "started_at", "finished_at", "status", "skill", "steps"));

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final ActionDispatcher selfCheckReader;
    public final Function0 traceLoader;

    public SkillQueryHandler(ActionDispatcher selfCheckReader, Function0 traceLoader) {
        this.selfCheckReader = selfCheckReader;
        this.traceLoader = traceLoader;
    }
}
