package unnamed;

import java.util.Set;

import kotlin.text.Regex;

/** What open accepts as a link: a scheme first (group 1), and none of the schemes that run code or read local data. */
public final class UrlRules {
    public static final Regex pattern = new Regex("^([A-Za-z][A-Za-z0-9+.\\-]*):");
    public static final Set<String> schemes = Set.of("javascript", "file", "content", "data", "intent");

    private UrlRules() {
    }
}
