package unnamed;

import android.content.Context;

/** Opens the process's one companion screen settings store (CompanionScreenBridge.storeInstance). */
public final class StoreFactory {
    public final CompanionScreenSettings open(Context context) {
        CompanionScreenSettings store = CompanionScreenBridge.storeInstance;
        if (store != null) {
            return store;
        }
        synchronized (this) {
            if (CompanionScreenBridge.storeInstance == null) {
                CompanionScreenBridge.storeInstance = new CompanionScreenSettings(context.getApplicationContext());
            }
            return CompanionScreenBridge.storeInstance;
        }
    }
}
