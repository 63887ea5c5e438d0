/*
 * Creates an HmacSocketServer in the app's no-backup files directory under a fresh "dsh-app.siwc."
 * plus UUID name, with 32 bytes from SecureRandom. It then starts its work as the "dsh-siwc-store"
 * background task, and if starting throws, the store is closed before the exception propagates.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Objects;
import java.util.UUID;

public abstract class SiwcStoreFactory {
    public static HmacSocketServer createSecureStore(Context context) throws IOException {
        String store = "dsh-app.siwc." + UUID.randomUUID();
        SecureRandom secureRandom = new SecureRandom();
        byte[] bytes = new byte[32];
        secureRandom.nextBytes(bytes);
        HmacSocketServer secureHmacKeyStore = new HmacSocketServer(Objects.requireNonNull(context.getNoBackupFilesDir()), store, bytes);
        try {
            BackgroundScheduler.run("dsh-siwc-store", new ImeListenerWrapper(22, secureHmacKeyStore), 21);
            return secureHmacKeyStore;
        } catch (Exception e) {
            secureHmacKeyStore.close();
            throw e;
        }
    }
}
