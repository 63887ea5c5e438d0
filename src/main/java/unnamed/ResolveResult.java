package unnamed;

/** Which copy of a module to load: the versions found in the system and in the app, and the pick (1 system, -1 app, 0 none). */
public final class ResolveResult {
    public int system;
    public int app;
    public int origin;
}
