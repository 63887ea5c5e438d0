/*
 * Tracks the selected privileged mode, the mode last kept (persisted) and whether it was saved,
 * plus a restore phase with a retry delay. select and configure raise a generation counter, so
 * tickets taken earlier stop matching, and begin, complete and the other ticket methods ignore or
 * refuse stale tickets. The mode counts as enabled only while the kept mode equals the selected
 * mode and is saved.
 */
package io.github.taldafen.dsh_app.phone.background

internal class PrivilegedKeepState(
    selected: String,
    configured: Boolean,
    saved: Boolean,
) {
    data class Ticket(val generation: Long, val mode: String)
    data class Selection(val generation: Long, val mode: String, val kept: String, val saved: Boolean) {
        val active: Boolean get() = saved && kept != "off" && kept == mode
    }

    /**
     * Only a valid mode that was both configured and saved is restored; for example selected "adb"
     * with saved false restores "off" and phase "disabled".
     */
    private val restored = selected.takeIf { it in MODES && configured && saved } ?: "off"
    @Volatile private var selection = Selection(0L, restored, restored, true)
    @Volatile private var phase = if (restored == "off") "disabled" else "idle"
    @Volatile private var reason: String? = null
    /**
     * These fields are read and written only inside synchronized methods, unlike the volatile ones
     * above.
     */
    private var nextCheck = 0L
    private var pending: Ticket? = null
    private var wirelessAttempted = false

    val enabled: Boolean get() = selection.active
    val mode: String get() = selection.mode
    val keptMode: String get() = selection.kept

    fun current(ticket: Ticket): Boolean = selection.let {
        it.generation == ticket.generation && it.mode == ticket.mode && it.kept == ticket.mode && it.saved
    }

    @Synchronized
    fun select(value: String) {
        // Choosing the same non-off mode again is a no-op; "off" always starts a new generation.
        // The kept mode is reset to "off", so enabled stays false until configure and a successful
        // save.
        if (selection.mode == value && value != "off") return
        selection = Selection(selection.generation + 1, value, "off", true)
        phase = "disabled"
        reason = null
        nextCheck = 0L
        wirelessAttempted = false
    }

    fun selectionTicket(): Ticket = selection.let { Ticket(it.generation, it.mode) }

    fun selectionCurrent(ticket: Ticket): Boolean = selection.let {
        it.generation == ticket.generation && it.mode == ticket.mode
    }

    fun saving(ticket: Ticket): Boolean = selection.let { it.generation == ticket.generation && it.kept == ticket.mode }
    fun saved(ticket: Ticket, value: Boolean): Boolean {
        synchronized(this) {
            val snapshot = selection
            // A save result for a ticket whose generation or kept mode no longer matches is
            // ignored and returns false.
            if (snapshot.generation != ticket.generation || snapshot.kept != ticket.mode) return false
            selection = snapshot.copy(saved = value)
            if (!value) { phase = "failed"; reason = "persistenceFailed" }
        }
        return value
    }
    @Synchronized fun configure(value: String): Ticket {
        // The new kept value starts unsaved, so enabled stays false until saved is called with
        // true for the returned ticket.
        selection = Selection(selection.generation + 1, selection.mode, value, false)
        phase = if (value == "off") "disabled" else "idle"
        reason = null; nextCheck = 0L; wirelessAttempted = false
        return Ticket(selection.generation, value)
    }
    /**
     * At most one restore runs at a time; a ticket is handed out only while enabled and after the
     * retry delay has passed.
     */
    @Synchronized fun begin(now: Long): Ticket? = Ticket(selection.generation, selection.mode).takeIf {
        enabled && pending == null && now >= nextCheck
    }?.also { pending = it; phase = "restoring"; reason = null }
    fun connectionUnavailable(alive: Boolean): Boolean = synchronized(this) {
        selection.active && !alive && (phase == "failed" || phase == "connected")
    }
    @Synchronized fun complete(ticket: Ticket, success: Boolean, failureReason: String?, waiting: Boolean, now: Long) {
        if (pending != ticket) return
        pending = null
        // The pending slot is cleared even when the selection changed meanwhile, so a later begin
        // is not blocked.
        if (!current(ticket)) return
        phase = when { success -> "connected"; waiting -> "waiting"; else -> "failed" }
        // A plain failure delays the next begin by 5 seconds; a failure at now 10_000 allows the
        // next begin from 15_000, while success or waiting allow it at once.
        reason = failureReason.takeUnless { success }; nextCheck = if (success || waiting) 0L else now + 5_000L
    }
    fun takeWirelessAttempt(ticket: Ticket): Boolean = synchronized(this) {
        if (!current(ticket) || wirelessAttempted) return false
        wirelessAttempted = true; true
    }
    @Synchronized fun available(ticket: Ticket) { if (current(ticket)) nextCheck = 0L }

    @Synchronized fun map(targetUnified: Boolean): Map<String, Any?> {
        // A connected state is reported as waiting with connectFailed when targetUnified is false.
        val displayedUnified = selection.active && phase == "connected" && !targetUnified
        return mapOf(
            "enabled" to selection.active,
            "mode" to selection.kept,
            "phase" to if (displayedUnified) "waiting" else phase,
            "reasonCode" to if (displayedUnified) "connectFailed" else reason,
        )
    }

    companion object { val MODES = setOf("root", "sui", "shizuku", "adb") }
}
