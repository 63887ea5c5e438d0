package unnamed;

/**
 * How often frames are scanned: NORMAL scans one frame and then waits out the detection timeout,
 * UNRESTRICTED scans every frame, NO_DUPLICATES every frame but reports a code once.
 */
public enum ScanMode {
    NORMAL,
    UNRESTRICTED,
    NO_DUPLICATES
}
