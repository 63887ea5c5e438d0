package unnamed;

import kotlin.jvm.internal.markers.KMappedMarker;

/**
 * Marks an iterator of a read-only Kotlin collection or sequence.
 */
public interface IteratorMarker extends KMappedMarker {
}
