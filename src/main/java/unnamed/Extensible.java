package unnamed;

import kotlin.reflect.KClass;

/** A wrapper of a platform object that hands it out when asked for its type, or null. */
public interface Extensible {
    Object get(KClass type);
}
