/*
 * Maps each CertStatus ordinal to a fixed case number from 1 to 7, for switch statements over
 * CertStatus that stay correct if the enum's order changes.
 */
package unnamed;

public abstract class CertStatusSwitchMap {
    public static final int[] $SwitchMap$unnamed$CertStatus = new int[CertStatus.values().length];

    static {
        try {
            // Each entry has its own try so a constant missing at run time leaves its slot at 0,
            // meaning no case, instead of failing class initialization.
            $SwitchMap$unnamed$CertStatus[CertStatus.DATE_INVALID.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$CertStatus[CertStatus.EXPIRED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$CertStatus[CertStatus.ID_MISMATCH.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$CertStatus[CertStatus.INVALID.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$CertStatus[CertStatus.NOT_YET_VALID.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$CertStatus[CertStatus.UNTRUSTED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$CertStatus[CertStatus.UNKNOWN.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
    }
}
