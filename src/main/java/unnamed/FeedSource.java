package unnamed;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.Deferred;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Most queries return a Deferred. The parameter names are kept as declared.
 */
public interface FeedSource {
    public abstract Deferred fetch(Map passes, ControlSource mustInjectControlSource, KeyMapper keyMapper);

    public abstract void close();

    public abstract Deferred queryEmpty();

    public abstract Deferred queryFiltered(List raw, List currentState, List errors);

    public abstract Object resolve(Continuation scheduledWork);

    public abstract Deferred queryByKey(CaptureOptions initialValue, Map interceptors);

    public abstract Deferred queryList(List rawRows, ControlSource controlSource);

    public abstract Deferred queryById(int id);

    public abstract Deferred queryOrdered(LinkedHashSet linkedHashSet, boolean className);

    public abstract Deferred queryMapped(Map rawRows, ControlSource controlSource, KeyMapper rawJsonPayload);

    /**
     * This is a convenience for callers that have only the map. It fills in ControlSource.DEFAULT
     * and DefaultOptions.INSTANCE as the other two arguments.
     */
    public static Deferred fetchDefault(FeedSource feedSource, Map mutableIntSet) {
        ControlSource control = ControlSource.DEFAULT;
        DefaultOptions defaultOptions = DefaultOptions.INSTANCE;
        return feedSource.fetch(mutableIntSet, control, defaultOptions);
    }

    public abstract Deferred queryWindow(
        List metrics,
        List alarms,
        List alarmEvents,
        LockBehaviorValue lockBehavior,
        QueryLimit errors,
        long rawJson
    );

    public abstract Deferred queryAll();

    /** Removes these request keys set by the given source. */
    public abstract Deferred removeKeys(List keys, ControlSource source);

    /** Sets these request parameters as the app's own (ControlSource.DEFAULT, default priority). */
    public static Deferred withParameters(FeedSource feedSource, Map parameters) {
        return fetchDefault(feedSource, parameters);
    }
}
