package unnamed;

import java.util.AbstractSet;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * One managed skill install request: who asked (request id), for which runtime root, token and
 * launch generation, the skill's name and its files (relative path to text).
 */
public final class SkillSpec {
    /** Skill names: a lowercase letter or digit, then up to 63 lowercase letters, digits, '-' or '_'. */
    public static final RegexPattern NAME = new RegexPattern("[a-z0-9][a-z0-9_-]{0,63}");

    /** The names a managed skill may take. */
    public static final Set ALLOWED_NAMES = new AbstractSet() {
        @Override
        public boolean contains(Object name) {
            return name instanceof String && NAME.matches((String) name);
        }

        @Override
        public Iterator iterator() {
            return Collections.emptyIterator();
        }

        @Override
        public int size() {
            return 0;
        }
    };

    /** A relative file path: '/'-separated names, none empty, "." or "..". */
    public static final RegexPattern RELATIVE_FILE_PATH =
            new RegexPattern("(?!\\.{1,2}(/|$))[A-Za-z0-9._-]+(/(?!\\.{1,2}(/|$))[A-Za-z0-9._-]+)*");

    public final String requestId;
    public final String path;
    public final String expectedToken;
    public final long expectedGeneration;
    public final String name;
    public final LinkedHashMap<String, String> files;

    public SkillSpec(String requestId, String path, String expectedToken, long expectedGeneration, String name,
            LinkedHashMap<String, String> files) {
        this.requestId = requestId;
        this.path = path;
        this.expectedToken = expectedToken;
        this.expectedGeneration = expectedGeneration;
        this.name = name;
        this.files = files;
    }
}
