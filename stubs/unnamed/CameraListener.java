// Stands in for ML Kit's Firelog telemetry sender (com.google.mlkit:common over datatransport, not
// served): there is no Google transport here, so each log event is written to the device log.
package unnamed;

import android.content.Context;
import android.util.Log;

public final class CameraListener implements ResultCallback8 {
    public final Context context;
    public final SourceConfig sourceConfig;

    public CameraListener(Context context, SourceConfig sourceConfig) {
        this.context = context;
        this.sourceConfig = sourceConfig;
    }

    @Override
    public void onResult(CallbackRegistry event) {
        Object type = event.listenerMap instanceof ModelEventBuilder ? ((ModelEventBuilder) event.listenerMap).payload : null;
        Log.d("MLKit", sourceConfig.libraryName + " event " + type + " from " + context.getPackageName());
    }
}
