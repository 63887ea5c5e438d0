// Stands in for the Play services task completion source as its API registry fails it (not
// served): told the failed status of the call it waits for.
package unnamed;

public interface StatusListener {
    void onStatus(StatusException failure);
}
