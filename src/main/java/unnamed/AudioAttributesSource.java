package unnamed;

import android.media.AudioAttributes;

/**
 * The audio attributes of a player (content type, flags, usage); platformAttributes gives them
 * with the platform AudioAttributes built from them, made once.
 */
public final class AudioAttributesSource {
    public final int contentType;
    public final int flags;
    public final int usage;
    private ObjectPair platform;

    public AudioAttributesSource(int contentType, int flags, int usage) {
        this.contentType = contentType;
        this.flags = flags;
        this.usage = usage;
    }

    /** This source (first) and the platform AudioAttributes (second). */
    public synchronized ObjectPair platformAttributes() {
        if (this.platform == null) {
            AudioAttributes attributes = new AudioAttributes.Builder().setContentType(this.contentType)
                    .setFlags(this.flags).setUsage(this.usage).build();
            this.platform = new ObjectPair(this, attributes);
        }
        return this.platform;
    }
}
