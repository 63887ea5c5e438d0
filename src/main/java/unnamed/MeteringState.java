/*
 * Lists five metering states: UNKNOWN, INACTIVE, METERING, CONVERGED and LOCKED.
 */
package unnamed;

public enum MeteringState {
    UNKNOWN,

    INACTIVE,

    METERING,

    CONVERGED,

    LOCKED,
}
