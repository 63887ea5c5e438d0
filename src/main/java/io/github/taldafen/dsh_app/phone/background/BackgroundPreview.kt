/*
 * Keeps a single background preview running for the task that choosePreviewTask picks among the
 * registered consumers, and sends state maps to every consumer. Public calls and posted results
 * run reconcile on the main looper. reconcile picks the task, resets the delivery state when the
 * owner changes, queues the old target to be switched off, and gives each consumer a role-based
 * state. Polling runs poll, then pollWorker on a single worker thread, then pollDone back on main,
 * then accept and schedule. Only one request is in flight at a time, and requests are spaced about
 * 200 ms apart. Targets being switched off are drained through pendingOff, and polling waits until
 * that set is empty.
 */
package io.github.taldafen.dsh_app.phone.background

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import unnamed.newThread

class BackgroundPreview(
  context: Context,
  private val target: (Long) -> BackgroundPreviewTarget?,
  private val allowed: (Long) -> Boolean,
  private val onSettingChanged: () -> Unit
) {
  enum class ConsumerKind {
    APP_DIALOG,
    OVERLAY
  }

  enum class DeliveryRole {
    SELECTED,
    IN_USE,
    OFF
  }

  class Consumer(
    val taskId: Long,
    val kind: ConsumerKind,
    val callback: (Map<String, Any?>) -> Unit
  ) {
    var role: DeliveryRole? = null
  }

  private val main = Handler(Looper.getMainLooper())
  private val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
  @Volatile
  var enabled = prefs.getBoolean("enabled", false)
    private set

  /**
   * Keyed by the caller's key, so adding again with the same key replaces that consumer.
   */
  private val consumers = LinkedHashMap<Any, Consumer>()
  private val delivery = BackgroundPreviewDelivery()
  private val pendingOff = LinkedHashSet<BackgroundPreviewTarget>()
  /**
   * Replaced whenever the owner changes, so a worker holding an older token drops its request
   * before or after probing.
   */
  @Volatile
  private var requestToken: Any = Object()
  private var selectedTaskId: Long? = null
  private var current: BackgroundPreviewTarget? = null
  private var unsupported: BackgroundPreviewTarget? = null
  private var worker: ExecutorService? = null
  /**
   * True while a poll request is on the worker. poll and schedule do nothing until pollDone clears
   * it.
   */
  private var busy = false
  private var cleanupBusy = false
  private var supported = false
  private var probed: BackgroundPreviewTarget? = null
  /**
   * Uptime at which the last poll started, which schedule uses to space polls.
   */
  private var lastPollAt: Long? = null
  private var scheduled = false

  private val tick = Runnable {
    // Cleared before polling so that schedule, reached later through pollDone, can post the tick
    // again.
    scheduled = false
    poll()
  }

  private val cleanupTick = Runnable {
    cleanupScheduled = false
    drainOff()
  }

  private var cleanupScheduled = false

  private fun checkMain() {
    check(Looper.myLooper() == Looper.getMainLooper())
  }

  // Apply the current consumer set and the user setting. Preview owners change
  // only when the task or the current target identity changes.
  private fun reconcile() {
    val previewTaskId = if (!enabled) null
      else BackgroundPreviewKt.choosePreviewTask(consumers.values.filter { allowed(it.taskId) }, selectedTaskId)
    val previewTarget = previewTaskId?.let(target)
    // Identity, not equality: if target(5) returns a new object for the same task 5, this still
    // counts as a change, so delivery resets and the old object is disabled.
    val changed = previewTaskId != selectedTaskId || previewTarget !== current
    if (changed) {
      val previous = current
      selectedTaskId = previewTaskId
      current = previewTarget
      unsupported = null
      delivery.reset(previewTaskId)
      requestToken = Object()
      // Stops a tick that was queued for the old owner.
      main.removeCallbacks(tick)
      scheduled = false
      previous?.let(::disable)
    }
    // Iterates over a copy, so the loop stays valid if a callback adds or removes consumers.
    for (consumer in consumers.values.toList()) publishInitial(consumer, changed)
    schedule()
    retireIdleWorker()
  }

  private fun publishInitial(consumer: Consumer, owner: Boolean) {
    // With selectedTaskId 5, a consumer of task 5 is SELECTED, an allowed consumer of task 7 is
    // IN_USE, and a disallowed one is OFF.
    val role = when {
      !enabled || !allowed(consumer.taskId) -> DeliveryRole.OFF
      consumer.taskId == selectedTaskId -> DeliveryRole.SELECTED
      selectedTaskId != null -> DeliveryRole.IN_USE
      else -> DeliveryRole.OFF
    }
    // When the owner is unchanged, only consumers whose role moved are notified. On an owner
    // change, every consumer is told again because the generation is new.
    if (!owner && consumer.role == role) return
    consumer.role = role
    val state = if (role == DeliveryRole.SELECTED) delivery.initial(consumer.taskId)
      else delivery.placeholder(consumer.taskId, role == DeliveryRole.IN_USE)
    // A throwing callback must not stop the other consumers or the reconcile pass.
    runCatching {
      consumer.callback(state)
    }
  }

  // The selected target must still belong to its task and be allowed before a request goes out.
  private fun poll() {
    val owner = current ?: return
    // No preview request is sent while an old target is still being switched off.
    if (busy || pendingOff.isNotEmpty()) return
    // If the target vanished or lost permission, reconcile chooses again instead of polling.
    if (target(owner.taskId) !== owner || !allowed(owner.taskId)) return reconcile()
    val generation = delivery.generation
    val token = requestToken
    val cursor = delivery.afterSequence
    busy = true
    lastPollAt = SystemClock.uptimeMillis()
    io().execute { pollWorker(owner, generation, token, cursor) }
  }

  private fun pollWorker(owner: BackgroundPreviewTarget, generation: Long, token: Any, cursor: Long) {
    val payload = runCatching {
      if (!wanted(token, owner)) return@runCatching null
      // The probe runs once per target object. A target is supported only when the probe says ok
      // and reports previewVersion 1.
      if (probed !== owner) {
        val probe = owner.driver.tryPreview(Bundle().apply {
          putString("op", "probe")
        }) ?: return@runCatching null
        supported = probe.getBoolean("ok") && probe.getInt("previewVersion") == 1
        probed = owner
      }
      when {
        !wanted(token, owner) -> null
        !supported -> Bundle().apply {
          putBoolean("ok", false)
          putString("previewReason", "unsupported")
        }
        else -> owner.driver.tryPreview(request(owner, keepAlive = true, afterSequence = cursor))
      }
    }.getOrElse {
      // Any exception becomes an ok=false reply, which accept turns into an unavailable event.
      Bundle().apply {
        putBoolean("ok", false)
      }
    }
    main.post { pollDone(owner, generation, payload) }
  }

  private fun pollDone(owner: BackgroundPreviewTarget, generation: Long, payload: Bundle?) {
    busy = false
    // A result is used only if the owner, the generation and the permission all still match;
    // otherwise reconcile runs.
    if (
      current === owner &&
      delivery.generation == generation &&
      target(owner.taskId) === owner &&
      allowed(owner.taskId)
    ) {
      payload?.let { accept(owner, it) }
      schedule()
    } else reconcile()
    retireIdleWorker()
  }

  private fun wanted(token: Any, owner: BackgroundPreviewTarget) =
    requestToken === token && target(owner.taskId) === owner && allowed(owner.taskId)

  private fun accept(owner: BackgroundPreviewTarget, payload: Bundle) {
    val event = if (!payload.getBoolean("ok")) {
      // Marks the owner so schedule stops polling it until an owner change clears the mark.
      if (payload.getString("previewReason") == "unsupported") unsupported = owner
      delivery.failure()
    } else
      delivery.accept(
        payload.getString("previewState") ?: "unavailable",
        payload.getLong("previewSequence"),
        payload.getInt("previewWidth"),
        payload.getInt("previewHeight"),
        payload.getByteArray("previewBytes")
      )
    // A null event means nothing new: a busy reply, a repeat, or a repeated failure.
    if (event != null) {
      // Frames reach only the consumers of the owner's task; IN_USE consumers keep their
      // placeholder.
      for (consumer in consumers.values.filter { it.taskId == owner.taskId }) {
        runCatching {
          consumer.callback(event)
        }
      }
    }
  }

  private fun schedule() {
    val owner = current ?: return
    if (owner === unsupported || busy || scheduled || pendingOff.isNotEmpty()) return
    scheduled = true
    // If the last poll was at 1000 and it is now 1150, the wait is 50 ms; at 1300 it is 0.
    val wait = lastPollAt?.let { (it + 200L - SystemClock.uptimeMillis()).coerceAtLeast(0L) } ?: 0L
    main.postDelayed(tick, wait)
  }

  private fun disable(owner: BackgroundPreviewTarget) {
    pendingOff.add(owner)
    // The first cleanup attempt runs at once; retries use the default 200 ms delay.
    scheduleOff(0L)
  }

  private fun scheduleOff(delayMillis: Long = 200L) {
    if (pendingOff.isEmpty() || cleanupBusy || cleanupScheduled) return
    cleanupScheduled = true
    main.postDelayed(cleanupTick, delayMillis)
  }

  private fun drainOff() {
    val owner = pendingOff.firstOrNull() ?: return
    cleanupBusy = true
    io().execute {
      // A driver already closed counts as done. Otherwise a request with previewEnabled false is
      // sent, and an ok reply counts as closed.
      val closed = owner.driver.previewClosed() || runCatching {
        owner.driver.tryPreview(request(owner, false))?.get("ok") == true
      }.getOrDefault(false)
      if (probed === owner) {
        probed = null
        supported = false
      }
      main.post {
        cleanupBusy = false
        // An owner that did not close stays first in the set, so the next drain retries it after
        // 200 ms.
        if (closed || owner.driver.previewClosed()) pendingOff.remove(owner)
        scheduleOff()
        // Polling of the current owner resumes once pendingOff is empty.
        schedule()
        retireIdleWorker()
      }
    }
  }

  fun addConsumer(key: Any, taskId: Long, kind: ConsumerKind, callback: (Map<String, Any?>) -> Unit) { checkMain()
    consumers[key] = Consumer(taskId, kind, callback)
    reconcile()
  }

  fun removeConsumer(key: Any) { checkMain()
    consumers.remove(key)
    reconcile()
  }

  fun setEnabled(value: Boolean): Boolean { checkMain()
    if (enabled != value) {
      enabled = value
      prefs.edit().putBoolean("enabled", value).apply()
      reconcile()
      onSettingChanged()
    }
    return true
  }

  /**
   * Can be called from any thread; off the main thread the reconcile is posted.
   */
  fun refresh() {
    if (Looper.myLooper() == Looper.getMainLooper()) reconcile()
    else main.post(::reconcile)
  }

  private fun request(
    owner: BackgroundPreviewTarget,
    keepAlive: Boolean,
    afterSequence: Long = -1L
  ) = Bundle().apply {
    putString("op", "preview")
    putString("owner", owner.owner)
    putBoolean("previewEnabled", keepAlive)
    putLong("previewAfterSequence", afterSequence)
  }

  private fun retireIdleWorker() {
    // The worker is kept while any owner, request or cleanup remains. After shutdown, the next
    // io() call makes a new executor.
    if (current != null || busy || cleanupBusy || pendingOff.isNotEmpty()) return
    worker?.shutdown()
    worker = null
  }

  // Preview requests run on one lazily created thread, shut down again once idle.
  private fun io() = worker ?: Executors.newSingleThreadExecutor { runnable ->
    newThread(runnable, "dsh-preview-client", true)
  }.also { worker = it }
  companion object {
    private const val PREFS = "phone-background-preview"
  }
}
