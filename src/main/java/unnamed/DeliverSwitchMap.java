/*
 * Maps each DeliveryOutcome ordinal to a case number: DELIVER is 1, CANCEL is 2, FAIL is 3. Any
 * other constant stays 0.
 */
package unnamed;

public abstract class DeliverSwitchMap {
    public static final int[] $SwitchMap$unnamed$DeliveryOutcome;

    static {
        int[] ordinals = new int[DeliveryOutcome.values().length];
        // Each lookup has its own try, so a constant missing at run time leaves only its own slot
        // at 0.
        try {
            ordinals[DeliveryOutcome.DELIVER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[DeliveryOutcome.CANCEL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[DeliveryOutcome.FAIL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$DeliveryOutcome = ordinals;
    }
}
