package unnamed;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Most queries return a DataSource2. The parameter names are kept as declared.
 */
public interface FeedSource {
    public abstract DataSource2 fetch(Map passes, ControlSource mustInjectControlSource, KeyMapper keyMapper);

    public abstract void close();

    public abstract DataSource2 queryEmpty();

    public abstract DataSource2 queryFiltered(List raw, List currentState, List errors);

    public abstract Object resolve(SuspendableBase scheduledWork);

    public abstract DataSource2 queryByKey(CaptureOptions initialValue, Map interceptors);

    public abstract DataSource2 queryList(List rawRows, ControlSource controlSource);

    public abstract DataSource2 queryById(int id);

    public abstract DataSource2 queryOrdered(LinkedHashSet linkedHashSet, boolean className);

    public abstract DataSource2 queryMapped(Map rawRows, ControlSource controlSource, KeyMapper rawJsonPayload);

    /**
     * This is a convenience for callers that have only the map. It fills in ControlSource.DEFAULT
     * and DefaultOptions.INSTANCE as the other two arguments.
     */
    public static DataSource2 fetchDefault(FeedSource feedSource, Map mutableIntSet) {
        ControlSource control = ControlSource.DEFAULT;
        DefaultOptions defaultOptions = DefaultOptions.INSTANCE;
        return feedSource.fetch(mutableIntSet, control, defaultOptions);
    }

    public abstract DataSource2 queryWindow(
        List metrics,
        List alarms,
        List alarmEvents,
        LockBehaviorValue lockBehavior,
        QueryLimit errors,
        long rawJson
    );

    public abstract DataSource2 queryAll();
}
