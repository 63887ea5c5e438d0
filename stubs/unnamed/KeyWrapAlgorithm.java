// Stands in for the key wrap algorithms of the flutter_secure_storage plug-in (outside code, from
// pub): RSA-OAEP with SHA-256 wraps the AES key under a key pair kept per key preferences file.
package unnamed;

import android.content.Context;

import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.spec.MGF1ParameterSpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

public enum KeyWrapAlgorithm {
    RSA_ECB_OAEPwithSHA_256andMGF1Padding;

    public final KeyCipherFactory keyCipher = new KeyCipherFactory();

    /** Makes the key cipher of a storage, keyed by where its wrapped key is kept. */
    public static final class KeyCipherFactory {
        private final Map<String, KeyPair> pairs = new HashMap<>();

        public synchronized KeyCipher create(Context context, StorageOptions options) throws Exception {
            String alias = context.getPackageName() + ".FlutterSecureStoragePluginKey:" + options.getKeyPreferencesName();
            KeyPair pair = pairs.get(alias);
            if (pair == null) {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048);
                pair = generator.generateKeyPair();
                pairs.put(alias, pair);
            }
            return new KeyCipher(pair);
        }
    }

    /** Wraps and unwraps an AES key with one key pair. */
    public static final class KeyCipher {
        private static final OAEPParameterSpec OAEP = new OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT);
        private final KeyPair pair;

        KeyCipher(KeyPair pair) {
            this.pair = pair;
        }

        public byte[] wrap(Key key) throws Exception {
            Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPPadding");
            cipher.init(Cipher.WRAP_MODE, pair.getPublic(), OAEP);
            return cipher.wrap(key);
        }

        public Key unwrap(byte[] wrapped) throws Exception {
            Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPPadding");
            cipher.init(Cipher.UNWRAP_MODE, pair.getPrivate(), OAEP);
            return cipher.unwrap(wrapped, "AES", Cipher.SECRET_KEY);
        }
    }
}
