package io.github.taldafen.dsh_app.update.privileged

import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import android.os.ParcelFileDescriptor

/**
 * The binder interface of the Shizuku user service that runs the install (what AIDL would
 * generate): one call that takes a request bundle and an optional APK descriptor and answers with a
 * bundle.
 */
interface ISelfUpdateInstaller : IInterface {
    fun exchange(request: Bundle, data: ParcelFileDescriptor? = null): Bundle

    abstract class Stub : Binder(), ISelfUpdateInstaller {
        init {
            attachInterface(this, DESCRIPTOR)
        }

        override fun asBinder(): IBinder = this

        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            if (code == INTERFACE_TRANSACTION) {
                reply?.writeString(DESCRIPTOR)
                return true
            }
            if (code != TRANSACTION_EXCHANGE) return super.onTransact(code, data, reply, flags)
            data.enforceInterface(DESCRIPTOR)
            val request = if (data.readInt() != 0) Bundle.CREATOR.createFromParcel(data) else Bundle()
            val descriptor = if (data.readInt() != 0) ParcelFileDescriptor.CREATOR.createFromParcel(data) else null
            val answer = exchange(request, descriptor)
            reply?.writeNoException()
            reply?.writeInt(1)
            answer.writeToParcel(reply ?: return true, 0)
            return true
        }
    }

    private class Proxy(private val remote: IBinder) : ISelfUpdateInstaller {
        override fun asBinder(): IBinder = remote

        override fun exchange(request: Bundle, data: ParcelFileDescriptor?): Bundle {
            val input = Parcel.obtain()
            val output = Parcel.obtain()
            try {
                input.writeInterfaceToken(DESCRIPTOR)
                input.writeInt(1)
                request.writeToParcel(input, 0)
                if (data != null) {
                    input.writeInt(1)
                    data.writeToParcel(input, 0)
                } else {
                    input.writeInt(0)
                }
                remote.transact(TRANSACTION_EXCHANGE, input, output, 0)
                output.readException()
                return if (output.readInt() != 0) Bundle.CREATOR.createFromParcel(output) else Bundle()
            } finally {
                output.recycle()
                input.recycle()
            }
        }
    }

    companion object {
        const val DESCRIPTOR = "io.github.taldafen.dsh_app.update.privileged.ISelfUpdateInstaller"
        const val TRANSACTION_EXCHANGE = IBinder.FIRST_CALL_TRANSACTION

        /** The local object when the service lives in this process, else a proxy over the binder. */
        fun remote(binder: IBinder): ISelfUpdateInstaller =
            binder.queryLocalInterface(DESCRIPTOR) as? ISelfUpdateInstaller ?: Proxy(binder)
    }
}
