package unnamed;

import java.util.List;
import java.util.Objects;

/**
 * The pet state Dart pushed last: the pack, the animation state and its tier, the bubble, the
 * session and host it belongs to, whether work is going on, the pet's size, and its flags.
 */
public final class State {
    /** States in which the pet counts as active when Dart sends no active flag. */
    public static final List ACTIVE_STATES = ListFactory.of("thinking", "working");
    /** States that want the user's attention; entering one restarts the quiet timer. */
    public static final List ATTENTION_STATES = ListFactory.of("waiting", "done", "error");
    /** Pack ids: letters, digits, dot, dash and underscore. */
    public static final FileNameSanitizer PACK_ID_PATTERN = new FileNameSanitizer("[A-Za-z0-9._-]+");
    public final String packId;
    public final String state;
    public final int tier;
    public final PetBubble bubble;
    public final String sessionId;
    public final String host;
    public final boolean active;
    public final String size;
    public final boolean quiet;
    public final boolean reduceMotion;
    public final boolean canStop;
    public final List hosts;

    public State(String packId, String state, int tier, PetBubble bubble, String sessionId, String host, boolean active, String size,
            boolean quiet, boolean reduceMotion, boolean canStop, List hosts) {
        this.packId = packId;
        this.state = state;
        this.tier = tier;
        this.bubble = bubble;
        this.sessionId = sessionId;
        this.host = host;
        this.active = active;
        this.size = size;
        this.quiet = quiet;
        this.reduceMotion = reduceMotion;
        this.canStop = canStop;
        this.hosts = hosts;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof State)) {
            return false;
        }
        State that = (State) other;
        return tier == that.tier && active == that.active && quiet == that.quiet && reduceMotion == that.reduceMotion
                && canStop == that.canStop && Objects.equals(packId, that.packId) && Objects.equals(state, that.state)
                && Objects.equals(bubble, that.bubble) && Objects.equals(sessionId, that.sessionId) && Objects.equals(host, that.host)
                && Objects.equals(size, that.size) && Objects.equals(hosts, that.hosts);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(packId, state, tier, bubble, sessionId, host, active, size, quiet, reduceMotion, canStop, hosts);
    }
}
