/*
 * Actions a prompt can trigger, with a cached entries list and a companion object.
 */
package unnamed;

import kotlin.enums.EnumEntries;

public enum PromptAction {
    ASK, NEW_CHAT, SCREENSHOT, STOP, SWITCH_HOST, SNOOZE, SETTINGS, ROOM, UNWATCH, WATCH, TUCK, HIDE_HOUR;
    private static final EnumEntries ENTRIES = new EnumEntriesImpl(values());
    public static final ActionCompanion Companion = new ActionCompanion();
}
