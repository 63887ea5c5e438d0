package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * The screen a plan runs on: the phone's main display or the background virtual display.
 * Screen ids (selectors, key actions) start with the screen's prefix letter.
 */
public enum AppState {
    MAIN('s'),
    BACKGROUND('b');

    public static final Companion Companion = new Companion();

    private final char prefix;

    AppState(char prefix) {
        this.prefix = prefix;
    }

    public final char prefix() {
        return this.prefix;
    }

    public final char idPrefix() {
        return this.prefix;
    }

    public static List<AppState> entries() {
        return Arrays.asList(values());
    }

    public static final class Companion {
        /** The screen whose prefix starts the given screen id, or null. */
        public final AppState fromId(String id) {
            if (id == null || id.length() <= 1) {
                return null;
            }
            for (AppState state : values()) {
                if (id.charAt(0) == state.prefix) {
                    return state;
                }
            }
            return null;
        }
    }
}
