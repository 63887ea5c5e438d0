/*
 * Abstract Closeable base that exposes one raw HashMap, created once at class load and shared
 * through a static field.
 */
package unnamed;

import java.io.Closeable;
import java.util.HashMap;

public abstract class ClosableRegistry implements Closeable {
    public static final HashMap registry;
    static {
       registry = new HashMap();
    }
}
