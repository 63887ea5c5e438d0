package unnamed;

/**
 * The checked arguments of "installPrivileged": the APK path, its lowercase SHA-256, the expected
 * version code, the backend ("adb" or "shizuku") and, for adb only, the port (null to discover it).
 */
public final class PrivilegedInstallRequest {
    public final String path;
    public final String sha256;
    public final long versionCode;
    public final String backend;
    public final Integer port;

    public PrivilegedInstallRequest(String path, String sha256, long versionCode, String backend, Integer port) {
        this.path = path;
        this.sha256 = sha256;
        this.versionCode = versionCode;
        this.backend = backend;
        this.port = port;
    }
}
