package unnamed;

/**
 * What handling one message gave: a reply ready to send, a request for the server to dispatch
 * (a tool call, a run end, skills), or nothing to answer.
 */
public interface KeyedValue {
}
