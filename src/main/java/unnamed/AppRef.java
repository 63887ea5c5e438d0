package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An app a skill names, or one read on the phone: its package, version code and the digest of
 * its signers.
 */
public final class AppRef {
    public final String id;
    public final Long versionCode;
    public final String signature;

    public AppRef(String id, Long versionCode, String signature) {
        this.id = id;
        this.versionCode = versionCode;
        this.signature = signature;
    }

    /** The script's form of the app: "package", and "version" and "signature" when known. */
    public final Map resolve() {
        LinkedHashMap map = new LinkedHashMap();
        map.put("package", id);
        if (versionCode != null) {
            map.put("version", versionCode);
        }
        if (signature != null) {
            map.put("signature", signature);
        }
        return map;
    }
}
