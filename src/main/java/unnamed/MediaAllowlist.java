package unnamed;

import java.util.Set;
import java.util.regex.Pattern;

import kotlin.collections.SetsKt;

/**
 * What the native-media plug-in agrees to play: audio clips of the listed content types, of an
 * owner whose id can name its directory under the cache (letters, digits, '.', '_' and '-', at
 * most 128 characters, not "." or "..").
 */
public final class MediaAllowlist {
    public static final Set<String> contentTypes = SetsKt.setOf("audio/mpeg", "audio/mp4", "audio/aac", "audio/wav", "audio/x-wav", "audio/ogg", "audio/webm", "audio/flac");
    public static final Owners owners = new Owners();

    private MediaAllowlist() {
    }

    public static final class Owners {
        private static final Pattern NAME = Pattern.compile("[A-Za-z0-9._-]{1,128}");

        public final boolean allows(String owner) {
            return owner != null && NAME.matcher(owner).matches() && !owner.equals(".") && !owner.equals("..");
        }
    }
}
