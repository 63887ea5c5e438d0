// Stands in for Play services' OnCompleteListener (com.google.android.gms.tasks, not served).
package unnamed;

public interface CompleteCallback {
    void onComplete(Task task);
}
