/*
 * Tracks the visible root status together with a generation counter that ties each start attempt
 * to its outcome. begin and disconnect both advance the generation. A start can therefore finish
 * only if no other begin or disconnect came after it. Every method is synchronized on the
 * instance.
 */
package io.github.taldafen.dsh_app.phone.background

internal class RootState {
        private var value = RootStatus()
        private var generation = 0L

    @Synchronized
        fun beginIfAllowed(allow: () -> Boolean): Long? {
            return if (allow()) begin() else null
        }


        @Synchronized
        fun begin(): Long {
            // Each begin gets a fresh number: a start still holding 1 after another begin returned
            // 2 fails both current and finish.
            generation += 1
            value = value.copy(checked = true, connected = false, starting = true, reasonCode = null)
            return generation
        }

        @Synchronized
        fun current(generation: Long) = generation == this.generation && value.starting

        @Synchronized
        fun finish(generation: Long, reason: String?): Boolean {
            // A stale or no longer starting attempt changes nothing and reports false, so its
            // caller does not publish.
            if (generation != this.generation || !value.starting) return false
            value = RootStatus(
                checked = true,
                available = reason == null,
                connected = reason == null,
                reasonCode = reason,
            )
            return true
        }

        // Invalidates any start in progress.
    @Synchronized
        fun disconnect() {
            generation += 1
            // rootDisconnected is set only once a start has been attempted; before that the reason
            // stays null.
            value = value.copy(
                connected = false,
                starting = false,
                reasonCode = if (value.checked) "rootDisconnected" else null,
            )
        }

    @Synchronized
        fun note(reason: String) {
            value = value.copy(reasonCode = reason)
        }

    @Synchronized
        fun status() = value
    }
