/*
 * Light and dark theme modes, each holding its lowercase name string.
 */
package unnamed;

public enum ThemeMode {
    light("light"),
    dark("dark");

    public String name;

    ThemeMode(String str) {
        this.name = str;
    }
}
