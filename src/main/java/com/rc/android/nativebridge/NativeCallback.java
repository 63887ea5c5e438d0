package com.rc.android.nativebridge;

/**
 * Reports from the native rc_android library, passed to {@link RcNative#nativeInit}. The library
 * calls it on the thread of the native call that changed the state.
 */
public interface NativeCallback {
    /**
     * The whole list of paired PCs, as a JSON array of objects with id, name and online.
     */
    void onDevicesChanged(String devicesJson);
}
