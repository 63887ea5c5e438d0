package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * The result of one phone tool call, as the tool server and the operator answer it: the text the
 * model reads, whether it is an error, an optional image (bytes and mime type), the user's
 * interjections made while the tool ran, the plan result of a {@code run}, the package that
 * {@code open} opened, and whether a refused write touched sensitive content.
 */
public final class ToolOutcome {
    public final String text;
    public final boolean isError;
    public final byte[] imageData;
    public final String mimeType;
    public final List<String> userInterjections;
    public final PhonePlanResult planResult;
    public final String openedPackage;
    public final boolean sensitiveWrite;
    /** A lease the outcome hands out (claimed by the connection's command slot), and its claimant. */
    public ToolLease lock;
    /** The screen id whose screenshot this outcome shows (what a coordinate gesture may aim at), or null. */
    public String visual;
    public Object claimant;

    public ToolOutcome(String text, boolean isError, byte[] imageData, String mimeType, List<String> userInterjections,
            PhonePlanResult planResult, String openedPackage, boolean sensitiveWrite) {
        this.text = text;
        this.isError = isError;
        this.imageData = imageData;
        this.mimeType = mimeType;
        this.userInterjections = userInterjections;
        this.planResult = planResult;
        this.openedPackage = openedPackage;
        this.sensitiveWrite = sensitiveWrite;
    }

    /**
     * A text-only outcome; {@code defaults} is the mask of the fields left at their defaults (12:
     * no image, no interjections, no plan, nothing opened), as the callers pass it.
     */
    public ToolOutcome(int defaults, String text, boolean isError) {
        this(text, isError, null, null, Collections.emptyList(), null, null, false);
    }
}
