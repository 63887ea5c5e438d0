/*
 * Unpacks a three-slot StyleAttributes into typed fields, casting first, second and third in
 * order; a mismatched slot throws ClassCastException.
 */
package unnamed;

public final class RequestBundle {
    public final SessionState state;
    public final Integer revision;
    public final AppConfig config;

    public RequestBundle(StyleAttributes sourceBundle) {
        state       = (SessionState) sourceBundle.first;
        revision     = (Integer) sourceBundle.second;
        config = (AppConfig) sourceBundle.third;
    }
}
