// Stands in for Play services' OnSuccessListener (com.google.android.gms.tasks, not served).
package unnamed;

public interface SuccessCallback {
    void onSuccess(Object result);
}
