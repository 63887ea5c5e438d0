package unnamed;

import java.util.Map;

/** Validates a skill bundle's decoded route file (SkillBundleVerifier.verifyBundle). */
public final class RouteParser {
    public static final RouteParser INSTANCE = new RouteParser();

    private RouteParser() {
    }

    /** The route must be a JSON object; anything else fails as {@link RouteFailure#SHAPE}. */
    public void validate(Object route, String collisionKey, String bundleRevision, Map contextTypes) {
        if (!(route instanceof Map)) {
            throw new RouteParseException(RouteFailure.SHAPE);
        }
    }
}
