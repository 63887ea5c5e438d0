/*
 * Runs the root worker's start sequence and owns the single published channel to it. A start holds
 * startLock throughout and takes a generation from RootState. It then launches the process, probes
 * it under one shared deadline and may opt into the multiplexed protocol. It publishes a
 * RootChannel only if that generation can still finish. Meanwhile disconnect,
 * cancelUnwantedPending or channelFailed may invalidate the generation under guard and close the
 * pending process, which makes the in-flight exchange fail.
 */
package io.github.taldafen.dsh_app.phone.background

import android.content.Context
import android.os.Bundle
import io.github.taldafen.dsh_app.phone.background.PrivilegedChannelKt.backgroundRequestLimit
import java.io.IOException
import unnamed.rootFailure

// Starts the root worker, proves its identity and publishes the accepted channel.
class RootStarter(
    private val context: Context,
    // Called after the state lock is released whenever the visible state may have changed.
    private val onChanged: () -> Unit,
) {
    /**
     * Held for the whole of start, so only one start runs at a time; it is always taken before
     * guard, never inside it.
     */
    private val startLock = Any()
    /**
     * Protects state, channel, pending and pendingAllowed; processes are closed and onChanged is
     * called only after it is released.
     */
    private val guard = Any()
    private val state = RootState()
    private var channel: RootChannel? = null
    private var pending: RootProcess? = null
    // The permission check of the start currently in progress.
    private var pendingAllowed: (() -> Boolean)? = null

    /**
     * Failure callback from a RootChannel, matched by identity against the published channel's
     * process, so a report from a replaced or discarded channel is ignored.
     */
    fun channelFailed(channel: RootProcess, reason: String) {
        synchronized(guard) {
            if (this.channel?.process !== channel) return
            this.channel = null
            state.disconnect()
            state.note(reason)
        }
        onChanged()
    }

    /**
     * Unpublishes a channel whose process is no longer alive and closes it outside the lock.
     */
    private fun discardDead() {
        val dead = synchronized(guard) {
            channel?.takeIf { !it.alive() }?.also {
                channel = null
                state.disconnect()
            }
        }
        dead?.close()
    }

    // Milliseconds left until the deadline; fails with a timeout once it has passed.
    private fun remainingMs(deadlineNanos: Long): Long {
        // Integer division truncates: 1_500_000 ns left gives 1 ms, while 999_999 ns gives 0 and
        // already counts as expired.
        val remaining = (deadlineNanos - System.nanoTime()) / 1_000_000
        if (remaining > 0) return remaining
        rootFailure("rootTimeout")
    }

    // Aborts a start in progress whose permission check no longer holds.
    fun cancelUnwantedPending() {
        var changed = false
        val discarded = synchronized(guard) {
            val allowed = pendingAllowed
            if (allowed == null || allowed()) return@synchronized null
            // disconnect advances the generation so the running start can no longer finish or
            // publish, and closing its pending process makes its current exchange fail.
            state.disconnect()
            pendingAllowed = null
            changed = true
            pending.also { pending = null }
        }
        discarded?.close()
        if (changed) onChanged()
    }

    fun connect(): PrivilegedChannel? {
        discardDead()
        return synchronized(guard) { channel }
    }

    fun disconnect() {
        val closing = synchronized(guard) {
            state.disconnect()
            pendingAllowed = null
            // Both the pending process and the published channel are taken under the lock and
            // closed after it, pending first.
            pending.also { pending = null } to channel.also { channel = null }
        }
        closing.first?.close()
        closing.second?.close()
        onChanged()
    }

    // Another channel may have been published in the meantime and then stays published.
    fun disconnectIfCurrent(peer: PrivilegedChannel) {
        val closing = synchronized(guard) {
            if (channel !== peer) return
            state.disconnect()
            channel.also { channel = null }
        }
        closing?.close()
        onChanged()
    }

    // True only when a connected worker granted the permission.
    fun grantSecureSettings(): Boolean {
        val peer = connect() ?: return false
        // The user id is the uid divided by 100000, as Android assigns uids per user: uid 1010123
        // gives user 10.
        val ok = peer.execute(Bundle().apply {
            putString("op", "grantSecureSettings")
            // The Android user id of this app.
            putInt("user", android.os.Process.myUid() / 100000)
        }).getBoolean("ok")
        // A failure is only reported while [peer] is still the published channel.
        if (!ok) synchronized(guard) { if (channel === peer) state.note("rootGrantFailed") }
        onChanged()
        return ok
    }

    internal fun isPublished(peer: PrivilegedChannel): Boolean = synchronized(guard) { channel === peer }

    fun start(
        allow: () -> Boolean = { true },
    ): PrivilegedChannel? {
        synchronized(startLock) {
            discardDead()
            val generation = synchronized(guard) {
                // A live channel is reused.
                channel?.let {
                    // The live channel is returned only while allow holds; a denied caller gets
                    // null and the channel stays published.
                    return if (allow()) it else null
                }
                // beginIfAllowed yields null when allow denies, and then no start is recorded.
                val begun = state.beginIfAllowed(allow) ?: return null
                pendingAllowed = allow
                begun
            }
            onChanged()
            val allowed = synchronized(guard) {
                // allow is checked again after onChanged because the permission may have changed
                // meanwhile; only a start that is still current is cancelled here.
                val current = state.current(generation) && allow()
                if (!current && state.current(generation)) {
                    pendingAllowed = null
                    state.disconnect()
                }
                current
            }
            if (!allowed) {
                onChanged()
                return null
            }
            val applicationInfo = context.applicationInfo
            val process = try {
                RootProcess.launch(RootCommands.appProcess(
                    command = applicationInfo.sourceDir,
                    extraArguments = applicationInfo.splitSourceDirs?.asList() ?: emptyList(),
                ))
            } catch (e: Exception) {
                // Only a still-current start records the launch failure; an already cancelled
                // start keeps its disconnected state.
                synchronized(guard) {
                    if (state.current(generation)) {
                        pendingAllowed = null
                        state.finish(generation, reason(e))
                    }
                }
                onChanged()
                return null
            }
            // The process is recorded so a cancel can close it while the start goes on.
            val pendingSet = synchronized(guard) {
                if (state.current(generation)) {
                    pending = process
                    true
                } else {
                    false
                }
            }
            if (!pendingSet) process.close()
            // One deadline spans the whole acceptance chain.
            val deadline = System.nanoTime() + START_TIMEOUT_MS * 1_000_000
            var peer: String? = null
            var limit = 0
            // failure stays null on success; any exception in the probe chain, such as a timeout
            // from remainingMs or a closed pipe, becomes a code through reason.
            var failure: String? = try {
                val probe = Bundles.unmarshal(process.exchange(
                    Bundles.marshal(Bundle().apply { putString("op", "probe") }),
                    remainingMs(deadline),
                ))
                // The worker must report ok and then pass RootProbe.accepted with its uid and
                // revision; a missing uid is read as -1.
                if (!probe.getBoolean("ok")) {
                    "rootStartFailed"
                } else if (
                    !RootProbe.accepted(
                        true,
                        probe.getInt("uid", -1),
                        probe.getString("revision"),
                        "dsh-vdisplay-9",
                    )
                ) {
                    "rootIdentityMismatch"
                } else {
                    // A peer in the probe reply leads to an opt-in exchange whose reply is passed
                    // to MuxProtocol.acknowledge for that same peer before the channel is built.
                    peer = MuxProtocol.peer(probe)
                    if (peer != null) {
                        val optIn = Bundles.unmarshal(process.exchange(
                            Bundles.marshal(MuxProtocol.optIn(peer)),
                            remainingMs(deadline),
                        ))
                        MuxProtocol.acknowledge(optIn, peer)
                    }
                    limit = backgroundRequestLimit(probe.get("ok"), peer != null)
                    null
                }
            } catch (exception: Exception) { reason(exception) }
            val streams = if (failure != null) {
                null
            } else try {
                RootChannel(
                    process, peer, limit,
                    { reason: Any? -> channelFailed(process, reason as String) },
                )
            } catch (e: Exception) {
                process.close()
                null
            }
            // The verdict and its publication happen under one lock.
            val guarded = synchronized(guard) {
                // A permission lost during the probe disconnects here, so finish below returns
                // false and nothing is published.
                if (state.current(generation) && !allow()) state.disconnect()
                pending = null
                pendingAllowed = null
                // A RootChannel constructor failure leaves failure null, so it is turned into
                // rootStartFailed to keep finish from recording a connection.
                if (failure == null && streams == null) failure = "rootStartFailed"
                // finish returns false when a disconnect or cancel advanced the generation
                // meanwhile, and then the built channel is dropped and its process closed.
                if (state.finish(generation, failure) && streams != null) {
                    channel = streams
                    streams
                } else {
                    null
                }
            }
            if (guarded == null) process.close()

            onChanged()
            return guarded
        }
    }


    internal fun status(): RootStatus {
        // A dead channel is dropped first so a worker found dead is not reported as connected.
        discardDead()
        return synchronized(guard) { state.status() }
    }

    companion object {
        const val START_TIMEOUT_MS = 30000L

        // Only the timeout and cancellation codes are kept; everything else is a start failure.
        private fun reason(exception: Exception): String {
            // An IOException whose message is rootTimeout keeps that code; one with any other
            // message, or any exception that is not an IOException, gives rootStartFailed.
            val message = exception.message
                .takeIf { exception is IOException && it in listOf("rootTimeout", "rootCancelled") }
            return message ?: "rootStartFailed"
        }
    }

}
