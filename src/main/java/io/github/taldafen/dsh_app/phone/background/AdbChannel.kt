/*
 * Sends privileged request bundles over an ADB stream through a framed session, with the
 * PrivilegedCalls object in `calls` governing each call. Until negotiate sees a peer in a reply,
 * each exchange marshals the bundle and sends it as one frame. Once a peer is opted in, the
 * session switches to multiplexed exchanges tagged with that peer, and a new PrivilegedCalls(3)
 * replaces `calls`. Any exchange failure closes the whole channel and returns an ok=false
 * deviceUnavailable reply instead of throwing.
 */
package io.github.taldafen.dsh_app.phone.background

import android.os.Bundle
import io.github.taldafen.dsh_app.phone.background.PrivilegedChannelKt.backgroundRequestLimit
import io.github.muntashirakon.adb.AdbStream
import java.io.IOException
import java.util.Objects

class AdbChannel(
  private val stream: AdbStream,
) : PrivilegedChannel {
  /**
   * Guards `closed`, and makes negotiate's switch of calls, peer and limit atomic with respect to
   * close.
   */
  private val setup = Any()

  @Volatile
  private var calls = PrivilegedCalls()
  private val session = AdbFramedSession(
    input = Objects.requireNonNull(stream.openInputStream()),
    output = Objects.requireNonNull(stream.openOutputStream()),
    transportAlive = { !stream.isClosed },
    closeTransport = { stream.close() },
  )

  @Volatile
  private var peer: String? = null

  @Volatile
  private var supportedBackgroundLimit = 0

  private var closed = false

  override fun alive(): Boolean = calls.alive() && session.alive()

  override fun tryExecute(request: Bundle): Bundle? = calls.tryPreview { exchange(request) }

  override fun execute(request: Bundle, cancelled: () -> Unit): Bundle = calls.execute(
    MuxProtocol.global(request),
    cancelled,
    { MuxProtocol.destroyed(request, it) },
  ) { exchange(request) }

  override val backgroundLimit: Int
    get() = if (calls.alive()) supportedBackgroundLimit else 0

  internal fun negotiate(reply: Bundle) {
    val opted = MuxProtocol.peer(reply)
    // The opt-in goes over the plain framed path, because `peer` is still null until the block
    // below.
    if (opted != null) MuxProtocol.acknowledge(execute(MuxProtocol.optIn(opted)), opted)
    val limit = backgroundRequestLimit(reply["ok"], opted != null)
    synchronized(setup) {
      // If close ran first, negotiate throws here and no mux is installed on a closed session.
      check(!closed)
      if (opted != null) {
        val muxCalls = PrivilegedCalls(3)
        calls = muxCalls
        peer = opted
        session.installMux(opted, muxCalls::retire)
      }
      supportedBackgroundLimit = limit
    }
  }

  override fun close() {
    synchronized(setup) {
      if (closed) return
      closed = true
      calls.retire()
    }
    session.close()
  }

  /**
   * Reads `peer` into a local once, so a request that is in flight during negotiate stays on a
   * single path.
   */
  private fun exchange(request: Bundle): Bundle = try {
    val peer = peer
    val reply = if (peer == null) {
      // A null frame or an unreadable reply both become IOException, which the catch turns into
      // closing the channel.
      Bundles.unmarshal(session.exchange(Bundles.marshal(request)) ?: throw IOException("deviceUnavailable"))
        ?: throw IOException("deviceUnavailable")
    } else {
      session.exchangeMux(request, peer)
    }
    // Probe replies refresh the limit, so backgroundLimit follows the latest probe result.
    if (request["op"] == "probe") {
      supportedBackgroundLimit = backgroundRequestLimit(reply["ok"], peer != null)
    }
    reply
  } catch (e: Exception) {
    close()
    Bundle().apply {
      putBoolean("ok", false)
      putString("error", "deviceUnavailable")
    }
  }
}
