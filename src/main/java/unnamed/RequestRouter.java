package unnamed;

/** Routes a request by its path to the handler that serves it, for the request's key. */
public interface RequestRouter {
    Object route(String path, Object body, RequestKey key);
}
