package unnamed;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.functions.Function0;

public abstract class CacheHolder {
    public static final ConcurrentHashMap cache = new ConcurrentHashMap<>();
    public static volatile OverlayStateProvider sharedInstance;
    /** The phone agent's latest thought for each chat session (setPhoneThought), at most eight. */
    public static final ConcurrentHashMap thoughts = new ConcurrentHashMap<>();
    /** Told when the current session's thought changes. */
    public static volatile Function0 onChange;
}
