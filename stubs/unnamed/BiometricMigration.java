// Stands in for the biometric migration of the flutter_secure_storage plug-in (outside code, from
// pub): moving stored values to a new biometric cipher; callback hears how it ended.
package unnamed;

import android.content.SharedPreferences;

public final class BiometricMigration {
    public final SecureStorage storage;
    public final SharedPreferences preferences;
    public final Callback2 callback;

    public BiometricMigration(SecureStorage storage, SharedPreferences preferences, Callback2 callback) {
        this.storage = storage;
        this.preferences = preferences;
        this.callback = callback;
    }
}
