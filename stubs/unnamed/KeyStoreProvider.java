// Stands in for the key provider of the flutter_secure_storage plug-in (outside code, from pub):
// where a storage namespace keeps its wrapped key, handed to SecureStorage.initialize.
package unnamed;

import android.content.Context;

public final class KeyStoreProvider {
    public final Context context;
    public final String preferencesName;

    public KeyStoreProvider(Context context, String preferencesName) {
        this.context = context;
        this.preferencesName = preferencesName;
    }
}
