package unnamed;

/**
 * A SurfaceBase subtype that adds no members of its own.
 */
public interface PlatformSurface extends SurfaceBase {
}
