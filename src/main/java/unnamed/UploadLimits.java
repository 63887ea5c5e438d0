package unnamed;

import java.util.Map;

/** The budgets of one file selection and what its reads have used of them so far. */
public final class UploadLimits {
    public int maxFiles;
    public int maxFileBytes;
    public int maxTotalBytes;
    /** Bytes read so far per file handle. */
    public Map readByHandle;
    public int totalRead;
}
