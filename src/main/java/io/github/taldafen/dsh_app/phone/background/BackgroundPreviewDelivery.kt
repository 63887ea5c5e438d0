/*
 * Turns raw preview replies into event maps for one task at a time. It keeps the last message so
 * newly added consumers can be given it, and it suppresses repeats.
 */
package io.github.taldafen.dsh_app.phone.background

// Preview identity, cursor and retained message are one serial state machine.
class BackgroundPreviewDelivery {
  var generation = 0L
    private set
  private var taskId: Long? = null
  private var message: Map<String, Any?>? = null
  private var eventSequence = 0L
  var afterSequence = -1L
    private set

  fun reset(owner: Long?) {
    // Every later event carries the new generation. The retained message becomes "waiting", or
    // null when there is no owner.
    generation += 1
    afterSequence = -1L
    taskId = owner
    message = owner?.let { event(it, "waiting") }
  }

  fun accept(state: String, sequence: Long, width: Int, height: Int, bytes: ByteArray?): Map<String, Any?>? {
    // Busy replies and frames without bytes are dropped without moving the cursor.
    if (state == "busy" || (state == "frame" && bytes == null)) return null
    // The same state reported again for the same cursor is not delivered twice.
    if (sequence == afterSequence && message?.get("state") == state) return null
    afterSequence = sequence
    return event(checkNotNull(taskId), state, width, height, bytes).also { message = it }
  }

  fun failure(): Map<String, Any?>? {
    // Resets the cursor so the next request starts over. Back-to-back failures produce only one
    // "unavailable" event.
    afterSequence = -1L
    if (message?.get("state") == "unavailable") return null
    return event(checkNotNull(taskId), "unavailable").also { message = it }
  }

  fun initial(owner: Long): Map<String, Any?> {
    val cached = message
    // The retained message is reused only for the same task; any other task gets "off".
    return if (cached != null && taskId == owner) cached else event(owner, "off")
  }
  fun placeholder(owner: Long, other: Boolean) = event(owner, if (other) "inUse" else "off")

  private fun event(
    owner: Long,
    state: String,
    width: Int = 0,
    height: Int = 0,
    bytes: ByteArray? = null
  ) = mapOf(
    "taskId" to owner,
    "generation" to generation,
    "sequence" to eventSequence++,
    "state" to state,
    "width" to width,
    "height" to height,
    "imageBytes" to bytes
  )
}
