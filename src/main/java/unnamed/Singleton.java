/*
 * Lazily creates one shared Singleton using double-checked locking.
 */
package unnamed;

public final class Singleton extends el5 {
    /**
     * Volatile, so a thread that sees a non-null value also sees the fully built object.
     */
    public static volatile Singleton instance;
    public final jd0 hub = new jd0();

    public static Singleton getInstance() {
        if (instance == null) {
            synchronized (Singleton.class) {
                if (instance == null) {
                    instance = new Singleton();
                }
            }
        }
        return instance;
    }
}
