/*
 * Loading this class runs LibraryBootstrap.ensureInitialized once, through its static initializer.
 */
package unnamed;

public final class LibraryInitializer implements StartupComponent {
    static {
        LibraryBootstrap.ensureInitialized();
    }
}
