/*
 * Carries request and reply frames over an ADB input and output stream pair, one exchange at a
 * time under `lock`. The first exchange scans input for the frame magic before writing. installMux
 * then hands the same streams to a FramedMuxSession. A failure, an empty read or a dead transport
 * closes the session, which stops any mux and closes the transport.
 */
package io.github.taldafen.dsh_app.phone.background

import android.os.Bundle
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Framed request/reply transport over an ADB stream, optionally switched to a multiplexed session.
 */
class AdbFramedSession(
  private val input: InputStream,
  private val output: OutputStream,
  private val transportAlive: () -> Boolean,
  private val closeTransport: () -> Unit,
) {
  private val lock = Any()
  private val closed = AtomicBoolean(false)

  /**
   * Set once, when the magic is found; installMux requires it, so a mux can only follow a synced
   * plain exchange.
   */
  private var synced = false

  @Volatile
  private var mux: FramedMuxSession<Bundle>? = null
  private val muxGuard = Any()

  fun alive(): Boolean = !closed.get() && transportAlive()

  fun close() {
    val activeMux = synchronized(muxGuard) {
      // The one-shot flag and the mux are read under muxGuard, so close either sees a mux that
      // installMux just set or makes that mux's check fail.
      if (!closed.compareAndSet(false, true)) return
      mux
    }
    activeMux?.close()
    // Closing the transport may block; do it on a separate daemon thread.
    Thread({ runCatching { closeTransport() } }, "dsh-adb-close").apply { isDaemon = true }.start()
  }

  /**
   * One request/reply on the framed channel. Null means this stream is no longer usable.
   */
  fun exchange(request: ByteArray): ByteArray? {
    return synchronized(lock) {
      if (!alive()) {
        close()
        return null
      }
      try {
        if (!synced) {
          if (!Frames.syncToMagic(input)) {
            close()
            return null
          }
          synced = true
        }
        Frames.write(output, request)
        val reply = Frames.read(input)
        if (reply == null) close()
        // A reply that arrives after another thread closed the session still yields null.
        return if (closed.get()) null else reply
      } catch (e: Exception) {
        close()
        // Restores the interrupt flag before rethrowing, so callers can still observe the
        // interruption.
        if (e is InterruptedException || e.cause is InterruptedException) Thread.currentThread().interrupt()
        throw e
      }
    }
  }

  internal fun installMux(
    platformUid: String,
    onStopped: () -> Unit,
    timeoutMillis: Long = 30000L,
  ): FramedMuxSession<Bundle> = synchronized(lock) { synchronized(muxGuard) {
    check(!closed.get() && synced && mux == null)
    FramedMuxSession(
      input,
      output,
      { body: ByteArray -> MuxProtocol.unwrap(Bundles.unmarshal(body), platformUid) },
      { onStopped(); close() },
      timeoutMillis,
    ).also { mux = it; it.start() }
  } }

  /**
   * Throws IllegalStateException if no mux is installed; the mux session supplies the request id.
   */
  internal fun exchangeMux(request: Bundle, requester: String): Bundle =
    checkNotNull(mux).exchange { id -> Bundles.marshal(MuxProtocol.request(request, requester, id)) }
}
