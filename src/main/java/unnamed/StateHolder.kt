/*
 * Locks its mutex and returns a handle wrapping the held gate.
 */
package unnamed

import kotlinx.coroutines.sync.Mutex

class StateHolder {
    val gate = Mutex()

    suspend fun await(): LockHandle? {
        gate.lock()
        return LockHandle(gate)
    }
}
