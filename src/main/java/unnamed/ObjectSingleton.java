/*
 * Exposes one shared instance of this Codec through INSTANCE.
 */
package unnamed;

public final class ObjectSingleton implements Codec {
    public static final ObjectSingleton INSTANCE = new ObjectSingleton();
}
