package unnamed

class StateHolder {
    val gate = SuspendLock()

    suspend fun await(): LockHandle? {
        // Returns with gate still held; the returned handle wraps the locked gate.
        gate.lock()
        return LockHandle(gate)
    }
}
