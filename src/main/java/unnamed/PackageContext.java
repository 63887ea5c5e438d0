package unnamed;

/** Who handles a launch intent: one app, the system chooser, or the system's own resolution. */
public interface PackageContext {
}
