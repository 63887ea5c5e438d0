// Stands in for Play services' OnFailureListener (com.google.android.gms.tasks, not served).
package unnamed;

public interface FailureCallback {
    void onFailure(Exception e);
}
