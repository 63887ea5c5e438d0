// Stands in for androidx.lifecycle.LifecycleOwner: something (an activity, a service) with a lifecycle.
package unnamed;

public interface LifecycleOwner {
    LifecycleRegistry getLifecycle();
}
