/*
 * Passes the builder straight to jo4 and adds mt4, with no members of its own.
 */
package unnamed;

public final class FramedWrapper extends jo4 implements mt4 {
    public FramedWrapper(GeneratedMessage2 builder) {
        super(builder);
    }
}
