package unnamed;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import kotlin.jvm.functions.Function1;

/**
 * Device facts for the "dsh/usage" channel: the ABI of an installed native library folder, and
 * ROM names read from system properties.
 */
public final class AbiUtils {
    /**
     * Native library folder name (the last part of ApplicationInfo.nativeLibraryDir) to its ABI.
     */
    public static final Map ABIS = new HashMap();

    static {
        ABIS.put("arm64", "arm64-v8a");
        ABIS.put("arm", "armeabi-v7a");
        ABIS.put("x86_64", "x86_64");
        ABIS.put("x86", "x86");
    }

    private AbiUtils() {
    }

    /**
     * Trimmed and lower case; null becomes the empty string.
     */
    public static String normalizeAbi(String value) {
        if (value == null) {
            return "";
        }
        return value.trim().toLowerCase(Locale.ROOT);
    }

    /**
     * "name version" when the property has a value, else null.
     */
    public static String romVersion(Function1 lookup, String name, String property) {
        String version = (String) lookup.invoke(property);
        if (version == null || version.trim().isEmpty()) {
            return null;
        }
        return name + " " + version.trim();
    }
}
