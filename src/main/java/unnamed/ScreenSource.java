/*
 * Provides an identifier and the ScreenInfo that getScreen returns.
 */
package unnamed;

public interface ScreenSource {
    String id();

    ScreenInfo getScreen();
}
