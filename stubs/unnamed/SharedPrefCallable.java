// Stands in for ML Kit's bundled callable that reads its shared preferences on the worker
// (com.google.mlkit:common, not served): the SDK instance id.
package unnamed;

import com.google.mlkit.common.sdkinternal.SharedPrefManager;

import java.util.concurrent.Callable;

public final class SharedPrefCallable implements Callable {
    public final SharedPrefManager manager;
    public final int kind;

    public SharedPrefCallable(SharedPrefManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public Object call() {
        return manager.getMlSdkInstanceId();
    }
}
