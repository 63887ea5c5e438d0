// Stands in for Google's datatransport TransportBackend (not served): a destination that logged
// events are uploaded to, created by its backend factory for one creation context.
package unnamed;

public interface Backend {
    /** The creation context the backend was made for. */
    BackendContext getContext();
}
