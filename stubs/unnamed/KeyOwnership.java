// Stands in for the key ownership checks of the flutter_secure_storage plug-in (outside code, from
// pub): whether a namespace has encrypted data, and whether a key decrypts it.
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.util.Map;

import javax.crypto.spec.SecretKeySpec;

public final class KeyOwnership {
    private KeyOwnership() {
    }

    /** One encrypted value of the namespace, or null when it has none. */
    public static String findEncryptedData(Context context, String namespace, String storageId) {
        SharedPreferences preferences = context.getSharedPreferences(namespace, 0);
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            if (entry.getKey().startsWith(storageId) && entry.getValue() instanceof String) {
                return (String) entry.getValue();
            }
        }
        return null;
    }

    /** Whether the AES key decrypts the namespace's own data. */
    public static boolean decryptsOwnData(Context context, String namespace, String storageId, byte[] key) {
        String data = findEncryptedData(context, namespace, storageId);
        if (data == null) {
            return false;
        }
        try {
            new StorageCipher(new SecretKeySpec(key, "AES")).decrypt(Base64.decode(data, 0));
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
