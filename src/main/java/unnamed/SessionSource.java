/*
 * Contract for creating a session from a request and a tag map, and for releasing it.
 */
package unnamed;

public interface SessionSource {
    Object createSession(SessionRequest request, TagMap tagMap);

    Object releaseSession(SessionRequest request);
}
