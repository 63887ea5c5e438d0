// Stands in for Google's datatransport runtime Clock (com.google.android.datatransport.runtime.time,
// not served): a source of time in milliseconds (wall-clock or monotonic, by instance).
package unnamed;

public interface Clock {
    long getTime();
}
