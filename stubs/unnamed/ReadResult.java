// Stands in for the read callback of the flutter_secure_storage plug-in (outside code, from pub): the
// value read (null when absent), or the error the read failed with.
package unnamed;

public interface ReadResult {
    void success(String value);

    void error(Exception error);
}
