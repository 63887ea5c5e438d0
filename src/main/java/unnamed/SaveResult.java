/*
 * Outcomes a save reports: saved, unchanged, blocked, invalid or full.
 */
package unnamed;

public enum SaveResult {

    SAVED,
    UNCHANGED,
    BLOCKED,
    INVALID,
    FULL
}
