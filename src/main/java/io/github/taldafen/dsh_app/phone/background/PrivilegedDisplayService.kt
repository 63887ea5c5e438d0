/*
 * Exposes the privileged display host over Binder and rejects callers whose UID is neither the
 * app's nor this process's, or whose request names another revision. dispatch accepts three
 * request shapes: an opt-in handshake, a multiplexed envelope that is unwrapped and answered in a
 * wrapped reply, and a plain bundle. execute and executeReply both go through dispatch, and one
 * extra transaction code ends the process.
 */
package io.github.taldafen.dsh_app.phone.background

import android.content.Context
import android.os.Binder
import android.os.Bundle
import android.os.Parcel
import android.os.Process
import android.os.RemoteException
import androidx.annotation.Keep
import kotlin.system.exitProcess

/** Binder entry point that only serves calls from the app's own UID or from this process. */
@Keep
internal class PrivilegedDisplayService(context: Context) : IPrivilegedDisplay.Stub() {
    private companion object { @Deprecated("Shizuku destroy transaction") const val SHIZUKU_DESTROY_TRANSACTION = 16777115 }
    private val core = PrivilegedDisplayHost(context)
    private val appUid = context.applicationInfo.uid
    private val calls = PrivilegedCalls(3)

    private fun dispatch(request: Bundle, callback: (Bundle) -> Unit) {
        val uid = Binder.getCallingUid()
        // A request without a revision is accepted; only a revision that is present and different
        // is refused.
        if ((uid != appUid && uid != Process.myUid()) || (request.getString("revision") != null && request.getString("revision") != "dsh-vdisplay-9")) {
            callback(Bundle().apply { putBoolean("ok", false); putString("error", "identityChanged") })
            return
        }
        val expected = core.peerInstance
        val optIn = MuxProtocol.isOptIn(request, expected)
        // Opt-in handshakes and requests without a mux header are not unwrapped; if unwrap returns
        // null, the original request is handled and answered unwrapped.
        val unwrapped = if (optIn || !MuxProtocol.hasHeader(request)) null else MuxProtocol.unwrap(request, expected)
        val payload = unwrapped?.value ?: request
        // The flag is true for plain requests and for unwrapped payloads that MuxProtocol reports
        // as global.
        calls.execute(unwrapped == null || MuxProtocol.global(payload)) {
            val response = if (optIn) MuxProtocol.capability(core.handle(Bundle().apply { putString("op", "probe") }), expected)
            else core.handle(payload).also { if (unwrapped == null && payload.get("op") == "probe") MuxProtocol.capability(it, expected) }
            callback(if (unwrapped != null) MuxProtocol.wrap(response, expected, unwrapped.id) else response)
        }
    }

    override fun execute(request: Bundle): Bundle {
        var response: Bundle? = null
        // Relies on calls.execute running the block before it returns; if it does not,
        // checkNotNull throws IllegalStateException.
        dispatch(request) { response = it }
        return checkNotNull(response)
    }

    override fun executeReply(request: Bundle, callback: (Bundle) -> Unit) = dispatch(request, callback)

    @Throws(RemoteException::class)
    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        // This code gets the same UID check and interface token check before the process exits;
        // every other code goes to the generated Stub.
        if (code == SHIZUKU_DESTROY_TRANSACTION) {
            val uid = Binder.getCallingUid()
            if (uid != appUid && uid != Process.myUid()) throw SecurityException("identityChanged")
            data.enforceInterface("io.github.taldafen.dsh_app.phone.background.IPrivilegedDisplay")
            exitProcess(0)
        }
        return super.onTransact(code, data, reply, flags)
    }
}
