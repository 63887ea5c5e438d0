/*
 * Shares empty buffer objects whose position is -1. create returns the shared EMPTY buffer for an
 * empty list, so no new object is made in that case; otherwise it wraps the list in a fresh buffer
 * that also starts at -1.
 */
package unnamed;

public abstract class Sources {

    public static final PrimaryBuffer EMPTY;

    public static final FieldArrayGroup EMPTY_GROUP;

    static {
        PrimaryBuffer primaryBuffer = new PrimaryBuffer(1);
        primaryBuffer.position = -1;
        EMPTY = primaryBuffer;
        FieldArrayGroup fieldArrayGroup = new FieldArrayGroup();
        fieldArrayGroup.position = -1;
        EMPTY_GROUP = fieldArrayGroup;
    }

    public static PrimaryBuffer create(ArrayBuffer objectList) {
        if (objectList.size < 1) {
            return EMPTY;
        }
        PrimaryBuffer primaryBuffer = new PrimaryBuffer(objectList, 1);
        primaryBuffer.position = -1;
        return primaryBuffer;
    }
}
