package unnamed;

import java.util.List;
import java.util.Set;

/**
 * What a screen description is made from: the windows read (nodes), the screen's name and size,
 * the app's name (and the name to fall back on), whether the keyboard is up (null when unknown),
 * notes for the header, the keys the model already knows, and the output switches.
 */
public final class FindRequest {
    public final List nodes;
    public final String screenName;
    public final String appName;
    public final String fallbackAppName;
    public final int screenWidth;
    public final int screenHeight;
    public final Boolean keyboardVisible;
    public final List notes;
    public final Set knownKeys;
    public final boolean includeHidden;
    public final boolean compact;
    public final boolean showStates;

    public FindRequest(List nodes, String screenName, String appName, String fallbackAppName, int screenWidth, int screenHeight,
            Boolean keyboardVisible, List notes, Set knownKeys, boolean includeHidden, boolean compact, boolean showStates) {
        this.nodes = nodes;
        this.screenName = screenName;
        this.appName = appName;
        this.fallbackAppName = fallbackAppName;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.keyboardVisible = keyboardVisible;
        this.notes = notes;
        this.knownKeys = knownKeys;
        this.includeHidden = includeHidden;
        this.compact = compact;
        this.showStates = showStates;
    }
}
