package io.github.taldafen.dsh_app.phone.background

class BackgroundGateState {
	data class Snapshot(val connectionError: Int? = null)

	@Volatile
	var snapshot = Snapshot()
		private set

	@Synchronized
	fun reset() {
        snapshot = Snapshot()
	}

	@Synchronized
	fun connectionFailed(error: Int, active: () -> Boolean) {
		// A failure reported after the gate stopped being active is dropped.
		if (active()) snapshot = Snapshot(connectionError = error)
	}

	/** Clears a recorded failure only if no newer snapshot was set since [generation] was read. */
	@Synchronized
	fun connected(generation: Snapshot) {
		// Identity check: any reset or newer failure since the read is kept.
		if (snapshot !== generation) return
		if (snapshot.connectionError != null) snapshot = Snapshot()
	}
}
