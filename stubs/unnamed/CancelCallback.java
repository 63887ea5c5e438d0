// Stands in for Play services' OnCanceledListener (com.google.android.gms.tasks, not served).
package unnamed;

public interface CancelCallback {
    void onCanceled();
}
