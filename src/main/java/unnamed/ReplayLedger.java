package unnamed;

import java.util.LinkedHashMap;

import kotlin.text.Regex;

/**
 * The skill replays prepared for the app, by invocation id. Entries are read and changed under
 * {@link #lock}.
 */
public final class ReplayLedger {
    /** A skill id: "phone-task-" and 32 lowercase hex digits. */
    public static final Regex SKILL_ID = new Regex("phone-task-[a-f0-9]{32}");
    /** A skill revision: 1 to 128 letters, digits or ._:- characters. */
    public static final Regex REVISION = new Regex("[A-Za-z0-9._:-]{1,128}");

    public final Object lock = new Object();
    public final LinkedHashMap<String, Object> entries = new LinkedHashMap<>();
}
