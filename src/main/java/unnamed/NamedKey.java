package unnamed;

/**
 * The result of handling one request (McpRequestHandler.handleRequest): an entry of a map under a
 * key (MapKeyEntry), or DshHelper.NO_RESPONSE when nothing is to be answered. It has no members.
 */
public interface NamedKey {
}
