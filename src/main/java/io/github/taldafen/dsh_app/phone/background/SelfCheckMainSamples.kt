/*
 * Samples a task list and a focus pair through the injected providers at four fixed slots, and
 * caches one result per slot so each slot samples at most once. BEFORE_CREATE stores its samples
 * as the baseline. Later slots compare their samples against that baseline. If BEFORE_CREATE has
 * not run or got nothing, later slots report unavailable.
 */
package io.github.taldafen.dsh_app.phone.background

internal class SelfCheckMainSamples(
    private val vector: () -> List<Task>?,
    private val focus: () -> Focus?,
) {
    enum class Slot { BEFORE_CREATE, AFTER_LAUNCH, AFTER_INPUTS, AFTER_RELEASE }
    enum class Value(val wire: String) { BASELINE("baseline"), UNCHANGED("unchanged"), CHANGED("changed"), UNAVAILABLE("unavailable") }

    data class Task(val id: Int, val user: Int, val display: Int, val component: String?, val position: Int, val focused: Boolean, val visible: Boolean)
    data class Focus(val display: Int, val task: Int)
    data class Result(val vector: Value, val focus: Value)

    private var baselineVector: List<Task>? = null
    private var baselineFocus: Focus? = null
    private val results = arrayOfNulls<Result>(Slot.entries.size)

    fun sample(slot: Slot): Result = results[slot.ordinal] ?: run {
        val unavailable = Result(Value.UNAVAILABLE, Value.UNAVAILABLE)
        // Caching UNAVAILABLE before sampling means a nested call for the same slot, made from
        // inside a provider, returns it instead of sampling again.
        results[slot.ordinal] = unavailable
        // Task lists that are too long, hold invalid entries or repeat an id are treated as unavailable.
        val sampledTasks = runCatching {
            // Sorting by position, then id, makes the same tasks in a different provider order
            // compare as unchanged; for example, positions 1,0 become 0,1.
            vector()?.takeIf { tasks ->
                tasks.size <= 64 && (tasks.isEmpty() || tasks.all { it.id >= 0 && it.user >= 0 && it.display == 0 && it.position >= 0 }) && tasks.map(Task::id).toSet().size == tasks.size
            }?.sortedWith(compareBy<Task> { it.position }.thenBy { it.id })
        }.getOrNull()
        // A negative display or task id discards the focus, so it counts as unavailable.
        val sampledFocus = runCatching { focus()?.takeIf { it.display >= 0 && it.task >= 0 } }.getOrNull()
        val current = if (slot == Slot.BEFORE_CREATE) {
            baselineVector = sampledTasks
            baselineFocus = sampledFocus
            Result(sampledTasks?.let { Value.BASELINE } ?: Value.UNAVAILABLE, sampledFocus?.let { Value.BASELINE } ?: Value.UNAVAILABLE)
        } else Result(compare(baselineVector, sampledTasks), compare(baselineFocus, sampledFocus))
        results[slot.ordinal] = current
        current
    }

    /**
     * Data class equality checks every field, so any differing task field gives CHANGED.
     */
    private fun compare(before: Any?, after: Any?): Value = if (before == null || after == null) Value.UNAVAILABLE else if (before == after) Value.UNCHANGED else Value.CHANGED
}
