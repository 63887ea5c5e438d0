// Stand-in for libadb-android's io.github.muntashirakon.adb.AdbPairingRequiredException (not
// served): thrown when the stand-in adbd does not know this client's certificate.
package io.github.muntashirakon.adb;

public class AdbPairingRequiredException extends Exception {
    public AdbPairingRequiredException(String message) {
        super(message);
    }
}
