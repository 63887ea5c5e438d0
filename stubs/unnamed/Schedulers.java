// Stands in for Play services' LibraryVersion (com.google.android.gms.common.internal, not served):
// the version of a bundled Google library, read once from the "version" key of its
// "/<library>.properties" resource; "UNKNOWN" when the library carries none.
package unnamed;

import java.io.InputStream;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public final class Schedulers {
    public static final Schedulers DEFAULT = new Schedulers();

    private final ConcurrentHashMap<String, String> versions = new ConcurrentHashMap<>();

    private Schedulers() {
    }

    public String compute(String library) {
        if (library == null || library.isEmpty()) {
            throw new IllegalArgumentException("Please provide a valid libraryName");
        }
        return versions.computeIfAbsent(library, name -> {
            String version = null;
            try (InputStream in = Schedulers.class.getResourceAsStream("/" + name + ".properties")) {
                if (in != null) {
                    Properties properties = new Properties();
                    properties.load(in);
                    version = properties.getProperty("version", null);
                }
            } catch (java.io.IOException ignored) {
                // An unreadable resource counts as no version.
            }
            return version == null ? "UNKNOWN" : version;
        });
    }
}
