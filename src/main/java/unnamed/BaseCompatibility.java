package unnamed;

import java.util.List;

/** What an installed base must match for an in-place upgrade: python3's SHA-256 (null: not checked) and the OS release (ID, VERSION_ID). */
public final class BaseCompatibility {
    public final String pythonSha256;
    public final List osRelease;

    public BaseCompatibility(String pythonSha256, List osRelease) {
        this.pythonSha256 = pythonSha256;
        this.osRelease = osRelease;
    }
}
