package unnamed;

import java.util.Map;

/** Validates a skill bundle's decoded route file (SkillBundleVerifier.verifyBundle). */
public final class RouteParser {
    public static final RouteParser INSTANCE = new RouteParser();

    private RouteParser() {
    }

    /**
     * Never returns: verifyBundle follows the call with the throw a compiler puts after a call that
     * cannot return, and reports every route as ROUTE. A route that is not a JSON object fails as
     * {@link RouteFailure#SHAPE}, and so does any other, as this build accepts no route.
     */
    public void validate(Object route, String collisionKey, String bundleRevision, Map contextTypes) {
        throw new RouteParseException(RouteFailure.SHAPE);
    }
}
