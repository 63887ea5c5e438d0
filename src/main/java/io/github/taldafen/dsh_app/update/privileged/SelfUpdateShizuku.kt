/*
 * Connects to a privileged installer service bound through Shizuku or Sui and runs a self-update
 * over a Bundle-based binder protocol. connect checks status, binds the user service on a
 * one-thread SDK executor, waits for the binder, and probes it for revision, uid, busy flag and
 * instance before building a transport. install sends a "start" request carrying the snapshot's
 * descriptor, then polls until the service reports done or the deadline passes; verifyIdentity
 * re-probes before use. Each rpc runs on the transport's own worker thread with a five-second
 * limit, and close unbinds, stopping the service only if install was never called.
 */
package io.github.taldafen.dsh_app.update.privileged

import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.IBinder
import android.os.ParcelFileDescriptor
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import io.github.taldafen.dsh_app.update.privileged.SelfUpdateInstallerServiceKt.updateBundle
import io.github.taldafen.dsh_app.update.privileged.SelfUpdateInstallerServiceKt.updateReceipt
import io.github.taldafen.dsh_app.update.privileged.SelfUpdatePolicy.fail
import rikka.shizuku.Shizuku
import rikka.sui.Sui
import unnamed.IdGenerator

/**
 * Built only by connect after a probe succeeds; instance and uid are the values that probe
 * returned.
 */
internal class SelfUpdateShizuku private constructor(
  private val args: Shizuku.UserServiceArgs,
  private val connection: ServiceConnection,
  private val binder: IBinder,
  private val instance: String,
  private val uid: Int,
) : SelfUpdateTransport {
  private val remote = ISelfUpdateInstaller.remote(binder)
  override fun getUid(): Int = uid
  private val closed = AtomicBoolean(false)
  /**
   * Set by install; close then only unbinds, leaving the service running, instead of also stopping
   * it.
   */
  private val submitted = AtomicBoolean(false)
  /**
   * Binder calls run here so a hung call can be abandoned after its timeout; shutdownNow in close
   * interrupts it.
   */
  private val worker = Executors.newSingleThreadExecutor(ThreadFactory { runnable ->
    IdGenerator.newThread(runnable, "dsh-update-rpc", true)
  })

  override fun close() {
    // Makes close idempotent: a second call returns without shutting down or unbinding again.
    if (!closed.compareAndSet(false, true)) return
    worker.shutdownNow()
    detach(args, connection, !submitted.get())
  }

  override fun install(update: PreparedSelfUpdate, userId: Int, requestId: String): SelfUpdateReceipt {
    // 182 seconds from now.
    val deadline = System.nanoTime() + 182_000_000_000L
    // Set before the first rpc, so a close after a failed or interrupted start still does not stop
    // the service.
    submitted.set(true)
    return try {
      // The duplicated descriptor is closed as soon as the start rpc returns, leaving
      // update.snapshot itself open.
      val start = update.snapshot.duplicate().use { file ->
        val data = updateBundle(mapOf(
          "op" to "start",
          "requestId" to requestId,
          "size" to update.snapshot.size,
          "sha256" to update.sha256,
          "versionCode" to update.versionCode,
          "userId" to userId,
        ))
        rpc(data, file)
      }
      // Poll for completion until the deadline passes.
      var result = start
      while (!result.getBoolean("done")) {
        // Each poll sleeps 100 ms and may then wait up to 5 s in rpc, so the last poll can end
        // about 5.1 s after the deadline; a timeout gives the unknown receipt, not a failure.
        if (System.nanoTime() >= deadline) return SelfUpdatePolicy.unknown()
        Thread.sleep(100L)
        result = rpc(updateBundle(mapOf("op" to "poll", "requestId" to requestId)))
      }
      updateReceipt(result)
    } catch (t: Exception) {
      // Any exception, including transportLost thrown by fail inside rpc, also yields the unknown
      // receipt; the interrupt flag is restored first.
      if (t is InterruptedException) Thread.currentThread().interrupt()
      SelfUpdatePolicy.unknown()
    }
  }

  override fun verifyIdentity() {
    // granted() goes through the SDK executor and reads as false if that call is rejected or takes
    // over 2 s.
    if (!granted() || !binder.isBinderAlive || closed.get()) {
      fail("permissionRequired")
    }
    val hello = rpc(updateBundle(mapOf("op" to "probe")))
    // A reply without uid passes -1 to requireIdentity.
    SelfUpdatePolicy.requireIdentity(hello.getInt("uid", -1))
    // Instance must equal the one probed in connect; a different value means the reply comes from
    // another service instance.
    if (hello.getString("instance") != instance || hello.getString("revision") != "dsh-self-update-1") {
      fail("identityChanged")
    }
  }

  private fun rpc(data: Bundle, descriptor: ParcelFileDescriptor? = null): Bundle {
    if (closed.get() || !binder.isBinderAlive) fail("transportLost")
    // Writes into the caller's Bundle, so every request carries the revision and instance.
    data.putString("revision", "dsh-self-update-1")
    data.putString("instance", instance)
    val task = worker.submit(Callable {
      remote.exchange(data, descriptor)
    })
    return try {
      // A null reply, a timeout or any other failure all become transportLost; cancel(true)
      // interrupts the worker so the next rpc is not stuck behind it.
      task[5, TimeUnit.SECONDS] ?: fail("transportLost")
    } catch (t: Exception) {
      task.cancel(true)
      if (t is InterruptedException) Thread.currentThread().interrupt()
      fail("transportLost")
    }
  }

  companion object {
    private const val REQUEST_CODE = 0x1204

    // The bodies of this class's lambdas under the names the merged task classes call them by.
    @JvmStatic
    fun exchangeRpc(transport: SelfUpdateShizuku, data: Bundle, descriptor: ParcelFileDescriptor?): Bundle =
      transport.remote.exchange(data, descriptor)

    @JvmStatic
    fun newThread(runnable: Runnable): Thread = IdGenerator.newThread(runnable, "dsh-update-rpc", true)

    @JvmStatic
    fun newWorkerThread(runnable: Runnable): Thread = IdGenerator.newThread(runnable, "dsh-update-probe", true)

    fun runSdkAsync(task: Function0<Unit>) {
      runCatching { task() }
    }

    fun requestPermissionAction(): Any {
      Shizuku.requestPermission(REQUEST_CODE)
      return Unit
    }

    fun checkGranted(): Boolean = Shizuku.checkSelfPermission() == PackageManager.PERMISSION_GRANTED

    fun isPermissionGranted(): Boolean = checkGranted()

    fun detachAction(stop: Boolean, args: Shizuku.UserServiceArgs, connection: ServiceConnection) {
      runCatching { Shizuku.unbindUserService(args, connection, false) }
      if (stop) {
        runCatching { Shizuku.unbindUserService(args, connection, true) }
      }
    }

    /**
     * One thread and a queue of four: when both are full, submissions are rejected, which sdkAsync
     * reports as false and sdkCall as null. The idle thread ends after 30 s.
     */
    private val sdk = ThreadPoolExecutor(
      1,
      1,
      30L,
      TimeUnit.SECONDS,
      ArrayBlockingQueue(4),
      ThreadFactory { runnable ->
        IdGenerator.newThread(runnable, "dsh-update-shizuku-sdk", true)
      }
    ).apply {
      allowCoreThreadTimeOut(true)
    }

    /**
     * installed is true if the Shizuku manager package is found or the process runs under Sui.
     */
    fun status(context: Context): Map<String, Any> {
      val installed = runCatching {
        @Suppress("DEPRECATION")
        context.packageManager.getApplicationInfo("moe.shizuku.privileged.api", 0)
      }.isSuccess || Sui.isSui()
      return mapOf("installed" to installed, "running" to running(), "granted" to granted())
    }

    /**
     * sdkCall yields null on rejection or timeout, and comparing with true turns that into false.
     */
    private fun granted(): Boolean = running() && sdkCall { Shizuku.checkSelfPermission() == PackageManager.PERMISSION_GRANTED } == true

    /**
     * True only means the request was queued on the SDK executor, not that permission was granted.
     */
    fun requestPermission(): Boolean = running() && sdkAsync { Shizuku.requestPermission(REQUEST_CODE) }

    fun connect(context: Context): SelfUpdateShizuku? {
      val current = status(context)
      if (current["installed"] != true) fail("shizukuMissing")
      if (current["running"] != true) fail("shizukuStopped")
      if (current["granted"] != true) fail("permissionRequired")
      val args = Shizuku.UserServiceArgs(ComponentName(context, SelfUpdateInstallerService::class.java))
        .tag("dsh_self_update_v1")
        .processNameSuffix("self_update")
        .version(1)
        .daemon(true)
      // Counted down on connect, on disconnect, or when bindUserService throws; in the latter two
      // cases remote stays null and connect fails with connectFailed.
      val latch = CountDownLatch(1)
      // Cleared when connect gives up, so a late onServiceConnected unbinds at once instead of
      // keeping the binding.
      val valid = AtomicBoolean(true)
      // Written on the binder callback thread and read after await; countDown before await makes
      // the write visible.
      var remote: IBinder? = null
      val listener = object : ServiceConnection {
        override fun onServiceConnected(component: ComponentName, value: IBinder) {
          if (!valid.get()) {
            detach(args, this, false)
            return
          }
          remote = value
          latch.countDown()
        }

        override fun onServiceDisconnected(component: ComponentName) {
          latch.countDown()
        }
      }
      try {
        try {
          if (!sdkAsync {
              if (valid.get()) {
                runCatching { Shizuku.bindUserService(args, listener) }.onFailure { latch.countDown() }
              }
            }) throw SelfUpdateException("connectFailed")
          if (!latch.await(15L, TimeUnit.SECONDS)) {
            throw SelfUpdateException("connectFailed")
          }
          val value = remote ?: throw SelfUpdateException("connectFailed")
          // A separate probe thread, because no transport exists yet; shutdownNow in finally
          // interrupts it if the 5-second get timed out.
          val worker = Executors.newSingleThreadExecutor(ThreadFactory { runnable ->
            IdGenerator.newThread(runnable, "dsh-update-probe", true)
          })
          val probe = try {
            worker.submit(Callable {
              ISelfUpdateInstaller.remote(value).exchange(
                updateBundle(mapOf("op" to "probe", "revision" to "dsh-self-update-1"))
              )
            })[5, TimeUnit.SECONDS] ?: throw SelfUpdateException("connectFailed")
          } finally {
            worker.shutdownNow()
          }
          if (probe.getString("revision") != "dsh-self-update-1") {
            // The service's own errorCode is used when it sends one, else protocolMismatch.
            throw SelfUpdateException(probe.getString("errorCode") ?: "protocolMismatch")
          }
          SelfUpdatePolicy.requireIdentity(probe.getInt("uid", -1))
          if (probe.getBoolean("busy")) throw SelfUpdateException("busy")
          val instance = probe.getString("instance") ?: throw SelfUpdateException("protocolMismatch")
          // uid was already checked by requireIdentity, so no default is needed here.
          return SelfUpdateShizuku(args, listener, value, instance, probe.getInt("uid"))
        } catch (t: Exception) {
          if (t is InterruptedException) Thread.currentThread().interrupt()
          // Timeouts, execution failures and remote errors all surface as connectFailed;
          // SelfUpdateException codes pass through unchanged.
          throw if (t is SelfUpdateException) t else SelfUpdateException("connectFailed")
        }
      } catch (t: Throwable) {
        // Every failure, Errors included, marks the listener invalid and unbinds without stopping
        // the service.
        valid.set(false)
        detach(args, listener, false)
        throw t
      }
    }

    /**
     * Runs on the SDK executor: first an unbind with remove false, then, when stop is set, a
     * second with remove true.
     */
    private fun detach(args: Shizuku.UserServiceArgs, connection: ServiceConnection, stop: Boolean) {
      sdkAsync {
        runCatching { Shizuku.unbindUserService(args, connection, false) }
        if (stop) {
          runCatching { Shizuku.unbindUserService(args, connection, true) }
        }
      }
    }

    /**
     * Any SDK exception, such as when Shizuku is not available, reads as not running.
     */
    private fun running(): Boolean = runCatching {
      val binder = Shizuku.getBinder()
      binder != null && binder.isBinderAlive
    }.getOrDefault(false)

    private fun sdkAsync(task: () -> Unit): Boolean = runCatching {
      sdk.execute {
        runCatching { task() }
      }
      true
    }.getOrDefault(false)

    private fun <T> sdkCall(task: () -> T): T? {
      val future = runCatching { sdk.submit(Callable { task() }) }.getOrNull() ?: return null
      return try {
        future[2, TimeUnit.SECONDS]
      } catch (t: Exception) {
        future.cancel(true)
        // Removing the cancelled task frees its slot in the four-entry queue if it had not
        // started.
        sdk.remove(future as Runnable)
        if (t is InterruptedException) Thread.currentThread().interrupt()
        null
      }
    }
  }
}
