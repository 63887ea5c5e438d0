/*
 * Exposes one shared DefaultEntry, built by createDefault when the interface is initialized.
 */
package unnamed;

public interface Defaults6 {
    DefaultEntry DEFAULT = createDefault();

    static DefaultEntry createDefault() {
        new DefaultEntry("");
        new DefaultEntry("");
        new DefaultEntry("");
        return new DefaultEntry("");
    }
}
