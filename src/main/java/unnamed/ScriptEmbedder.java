package unnamed;

import java.util.Map;

/** The read fingerprint of a skill: its rendered markdown with its script embedded. */
public final class ScriptEmbedder {
    private ScriptEmbedder() {
    }

    /**
     * SHA-256 (lower-case hex) of the markdown followed, when there is a script, by a newline and
     * the script's JSON; any change to either gives another fingerprint.
     */
    public static String embed(String markdown, Map script) {
        return Preconditions.fingerprint(script == null ? markdown : markdown + "\n" + JsonCodec.encode(script));
    }
}
