/*
 * Class loading runs the CompatFactory setup once, and the results are discarded.
 */
package unnamed;

public final class SdkInitializer {
    static {
        CompatFactory.create();
        SharedValue sharedValue = SharedValues.DEFAULT;
        CompatFactory.newBuilder(DefaultConfig.VALUE).build();
    }
}
