/*
 * Grants per-owner scopes, keyed by the owner string, and a global critical section that excludes
 * them, all under one monitor. enter creates or reuses a Record and marks it busy. leave either
 * clears busy, or, given a receipt, moves the owner into a bounded completed history that later
 * release entries replay. Each acquired Record must go back through leave, and enterGlobal pairs
 * with leaveGlobal.
 */
package io.github.taldafen.dsh_app.phone.background

/** 以 owner 稳定键隔离并受 capacity 约束的作用域集合。 */
internal class OwnerScopes<C, R : Any>(
    private val limit: Int = 3,
    private val history: Int = 256,
) {
    sealed class Entry<out C, out R : Any> {
        class Acquired<C, R : Any>(val record: Record<C>) : Entry<C, R>()
        class Completed<C, R : Any>(val receipt: R) : Entry<C, R>()
        class Refused<C, R : Any>(val code: String, val unknown: Boolean) : Entry<C, R>()
    }

    /** 同一 owner 的核心及其内存中未结束的变更状态。 */
    internal class Record<C> internal constructor(
        val owner: String,
        val maintenance: Boolean,
        val core: C,
    ) {
        internal var busy = false
        internal var closing = false
    }

    private val lock = Any()
    private val active = LinkedHashMap<String, Record<C>>()
    private val completed = LinkedHashMap<String, R>()
    /**
     * Null until first use. It becomes true once any owner scope is created, and false once
     * enterGlobal runs with requireExplicitRelease. Nothing resets it, so after that each mode
     * refuses the other.
     */
    private var mode: Boolean? = null

    private var global = false

    /** 为 owner 取得作用域；按 owner 的作用域与全局临界区互为排斥的模式。 */
    fun enter(
        owner: String,
        contained: Boolean,
        maintenance: Boolean,
        release: Boolean,
        create: () -> C,
    ): Entry<C, R> = synchronized(lock) {
        // Computed before any refusal, so every Refused reports whether the owner was never seen
        // or has been evicted from the history.
        val unknown = !(active.containsKey(owner) || completed.containsKey(owner))
        if (mode == false) return Entry.Refused("scopeModeMismatch", unknown)
        if (global) return Entry.Refused("scopeBusy", unknown)
        completed[owner]?.let {
            return if (release) Entry.Completed(it) else Entry.Refused("identityChanged", unknown)
        }
        var record = active[owner]
        if (record == null) {
            if (!contained) return Entry.Refused("identityChanged", unknown)
            if (active.size >= limit) return Entry.Refused("scopeCapacity", unknown)
            // A maintenance scope runs alone: while one is active no other owner is admitted, and
            // a new maintenance scope needs an empty map. With limit 3 and three active owners, a
            // fourth new owner gets scopeCapacity first.
            if (active.values.any { it.maintenance }) return Entry.Refused("scopeBusy", unknown)
            if (maintenance && active.isNotEmpty()) return Entry.Refused("scopeBusy", unknown)
            record = Record(owner, maintenance, create())
            active[owner] = record
            mode = true
        }
        // Set even when a refusal follows, so after any release attempt, later non-release entries
        // get releasePending.
        if (release) record.closing = true
        if (record.busy) {
            return Entry.Refused(if (release) "releasePending" else "scopeBusy", unknown)
        }
        if (record.closing && !release) return Entry.Refused("releasePending", unknown)
        record.busy = true
        Entry.Acquired(record)
    }

    /** 进入全局临界区；存在活动作用域时拒绝。 */
    fun enterGlobal(requireExplicitRelease: Boolean = false): String? = synchronized(lock) {
        if (global || active.isNotEmpty()) return "scopeBusy"
        if (requireExplicitRelease && mode == true) return "scopeModeMismatch"
        if (requireExplicitRelease) mode = false
        global = true
        null
    }

    /** 带回执时归档回执并移除活动映射，否则仅释放占用。 */
    fun leave(record: Record<C>, receipt: R? = null) = synchronized(lock) {
        check(active[record.owner] === record && record.busy)
        if (receipt != null) {
            check(record.closing)
            completed[record.owner] = receipt
            active.remove(record.owner)
            // LinkedHashMap keeps insertion order, so the oldest archived receipt is dropped once
            // the count exceeds history.
            if (completed.size > history) completed.remove(completed.keys.first())
        } else {
            record.busy = false
        }
    }

    fun leaveGlobal() = synchronized(lock) {
        check(global)
        global = false
    }
}
