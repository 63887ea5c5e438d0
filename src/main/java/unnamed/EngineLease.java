package unnamed;

import java.io.File;

/**
 * A lease on the running engine: taken for one launch generation of its runtime, valid only while
 * that generation is running. rootfsDir is the root of the installed runtime it was taken on.
 */
public final class EngineLease {
    public final Object owner;
    public final int generation;
    public final File rootfsDir;

    public EngineLease(Object owner, int generation, File rootfsDir) {
        this.owner = owner;
        this.generation = generation;
        this.rootfsDir = rootfsDir;
    }
}
