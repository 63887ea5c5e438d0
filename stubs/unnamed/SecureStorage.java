// Stands in for the storage of the flutter_secure_storage plug-in (outside code, from pub): values
// kept Base64-encoded and encrypted with the storage cipher in a preferences file.
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class SecureStorage {
    public static final Charset CHARSET = StandardCharsets.UTF_8;
    private static final String KEY_PREFERENCE = "BVGhpcyBpcyB0aGUga2V5IGZvciBhIHNlY3VyZSBzdG9yYWdlIEFFUyBLZXkK";

    public final Context context;
    public final StorageOptions options;
    public final CipherProvider cipherProvider = new CipherProvider();
    public SharedPreferences preferences;
    public StorageCipher storageCipher;
    /** Whether a value that can't be decrypted is dropped so the read can be tried again. */
    public boolean resetOnError;

    public SecureStorage(Context context, StorageOptions options) {
        this.context = context;
        this.options = options;
    }

    /** Makes the storage cipher from the wrapped app key, unwrapped with an authenticated cipher. */
    public final class CipherProvider {
        public StorageCipher createCipher(Context context, Cipher authenticated) throws Exception {
            String wrapped = context.getSharedPreferences(options.getKeyPreferencesName(), 0).getString(KEY_PREFERENCE, null);
            if (wrapped == null) {
                throw new IllegalStateException("No biometric app key is stored");
            }
            byte[] key = authenticated.doFinal(Base64.decode(wrapped, 0));
            return new StorageCipher(new SecretKeySpec(key, "AES"));
        }
    }

    /** Encrypts every value with the cipher and writes them all back in one commit. */
    public static void encryptAll(HashMap values, SharedPreferences preferences, StorageCipher cipher) throws Exception {
        SharedPreferences.Editor editor = preferences.edit();
        for (Map.Entry entry : (Iterable<Map.Entry>) values.entrySet()) {
            byte[] encrypted = cipher.encrypt(((String) entry.getValue()).getBytes(CHARSET));
            editor.putString((String) entry.getKey(), Base64.encodeToString(encrypted, 0));
        }
        if (!editor.commit()) {
            throw new IllegalStateException("Could not write the re-encrypted values");
        }
    }

    /**
     * Logs a failed operation; when resetOnError is set and the value can't be decrypted, drops it
     * and says the operation may be tried again.
     */
    public static boolean handleError(SecureStorage storage, String operation, String key, Exception error) {
        Log.e("FlutterSecureStorage", "Failed to " + operation + " " + key, error);
        if (storage.resetOnError && error instanceof GeneralSecurityException) {
            storage.preferences.edit().remove(key).apply();
            return true;
        }
        return false;
    }

    /** Makes sure there is a storage cipher, creating a new app key when none is kept. */
    public void initialize(Object provider, Callback2 callback) {
        try {
            if (storageCipher == null) {
                byte[] key = new byte[16];
                new SecureRandom().nextBytes(key);
                storageCipher = new StorageCipher(new SecretKeySpec(key, "AES"));
            }
            callback.onSuccess(null);
        } catch (Exception e) {
            callback.onFailure(e);
        }
    }
}
