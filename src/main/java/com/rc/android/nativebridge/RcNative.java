/*
 * Exposes the native rc_android library through one shared instance whose methods are all declared
 * native, so their behavior lives in that library rather than in Java.
 */
package com.rc.android.nativebridge;

import android.content.Context;

/**
 * JNI bridge to the native rc_android library.
 */
public final class RcNative {

    static {
        // Runs once when the class is initialized, so the library is loaded before any native
        // method on INSTANCE can run; if loading throws, class initialization fails.
        System.loadLibrary("rc_android");
    }

    /**
     * The private constructor leaves INSTANCE as the only object of this class.
     */
    private RcNative() {}
    public static final RcNative INSTANCE = new RcNative();

    public native String nativeInit(
            Context context, String deviceId, String fingerprint, NativeCallback callback);

    public native void nativeSetDeviceName(String name);

    public native String nativePasteCode(String code);

    public native String nativeExec(
            String code, String passcode, String preDial, boolean skipWakeup);

    public native void nativeSetPrimaryRelay(String url);

    public native void nativeOnForeground();

    public native void nativeOnBackground();
    public native void nativeNetworkChanged();
    public native void nativeSetSelfForm(int form);
    public native void nativeTriggerScan();
    public native void nativeSetLocalSubnets(String cidrs);

}
