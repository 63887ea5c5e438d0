/*
 * Gives each instance one AES key that persists across runs. The constructor unwraps the saved key
 * or, on first use, generates one, wraps it and saves it. The constructor that ran sets mode, and
 * mode picks the branch in clearKey, encrypt and decrypt. encrypt and decrypt share one Cipher and
 * re-initialise it on every call, so calls on one instance must not overlap.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

// Keeps a wrapped AES key in shared preferences and encrypts data with AES-GCM,
// prefixing each ciphertext with its 12-byte IV.
public final class PrefCipher {

    public final SecureRandom random;
    public final Key key;
    public final String prefName;
    public final Cipher cipher;
    /**
     * 0 when built with a Cipher for the stored key, 1 when built with a KeyWrapper.
     */
    public final int mode;

    public PrefCipher(Context ctx, Cipher keyWrapper, KeyStorageSpec key) throws NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        mode = 0;
        prefName = key.preferencesName();
        random = new SecureRandom();
        Cipher cipher;
        Key keyInstance;
        // This cipher is only ever passed to doFinal and is never initialised here, so a passed
        // Cipher must already carry its own mode and key. The data cipher is a separate object,
        // created at the end.
        cipher = (keyWrapper == null)
                ? Cipher.getInstance("AES/GCM/NoPadding")
                : keyWrapper;
        SharedPreferences prefs = ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        String encryptedKeyBase64 = prefs.getString("", null);
        if (encryptedKeyBase64 != null) {
            byte[] encryptedKey = Base64.decode(encryptedKeyBase64, Base64.DEFAULT);
            // A failure while decoding or unwrapping propagates, and no instance is built.
            byte[] decryptedKey = cipher.doFinal(encryptedKey);
            keyInstance = new SecretKeySpec(decryptedKey, "AES");
        } else {
            // First run: 32 random bytes give an AES-256 key. Only the key cipher's output is
            // saved, as Base64 text.
            byte[] newKey = new byte[32];
            random.nextBytes(newKey);
            keyInstance = new SecretKeySpec(newKey, "AES");
            byte[] encryptedKey = cipher.doFinal(newKey);

            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("", Base64.encodeToString(encryptedKey, Base64.DEFAULT));
            // apply writes asynchronously, so the key is usable at once, before it reaches disk.
            editor.apply();
        }
        this.key = keyInstance;
        this.cipher = Cipher.getInstance("AES/GCM/NoPadding");
    }


    public PrefCipher(Context ctx, KeyWrapper keyWrapper, KeyStorageSpec key) throws Exception {
        mode = 1;
        prefName = key.preferencesName();
        random = new SecureRandom();
        SharedPreferences prefs = ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        String encryptedKeyBase64 = prefs.getString("", null);
        this.cipher = Cipher.getInstance("AES/GCM/NoPadding");

        if (encryptedKeyBase64 != null) {
            byte[] encryptedKeyBytes = Base64.decode(encryptedKeyBase64, Base64.DEFAULT);
            this.key = keyWrapper.unwrap(encryptedKeyBytes);
        } else {
            // This path makes a 16-byte AES-128 key instead, and KeyWrapper both wraps it for
            // storage and unwraps it on later runs.
            byte[] keyData = new byte[16];
            random.nextBytes(keyData);
            this.key = new SecretKeySpec(keyData, "AES");
            byte[] encryptedKeyBytes = keyWrapper.wrap(this.key);
            editor.putString("", Base64.encodeToString(encryptedKeyBytes, Base64.DEFAULT));
            editor.apply();
        }
    }

    /**
     * Both branches drop the same stored entry. This instance keeps its key in memory, so only a
     * later construction sees the removal and makes a new key.
     */
    public final void clearKey(Context context) {
        switch (mode) {
            case 0:
                SharedPreferences prefs = context.getSharedPreferences(this.prefName, Context.MODE_PRIVATE);
                prefs.edit().remove("").apply();
                break;
            default:
                SharedPreferences prefs2 = context.getSharedPreferences(this.prefName, Context.MODE_PRIVATE);
                prefs2.edit().remove("").apply();
                break;
        }
    }

    public final byte[] encrypt(byte[] plain) throws InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        switch (this.mode) {
            case 0:
                // A fresh random 12-byte IV on every call keeps IVs from repeating under the one
                // key.
                byte[] iv = new byte[12];
                this.random.nextBytes(iv);
                GCMParameterSpec gcmParameterSpec = new GCMParameterSpec(128, iv);
                // Opmode 1 is ENCRYPT_MODE. The cast holds because mode 0 always builds its key as
                // a SecretKeySpec.
                this.cipher.init(1, (SecretKeySpec)this.key, gcmParameterSpec);
                byte[] doFinal = this.cipher.doFinal(plain);
                // Output is the IV, then ciphertext and tag. For example, a 10-byte input gives 10
                // + 16 = 26 bytes from doFinal and 38 in total.
                byte[] out = new byte[doFinal.length + 12];
                System.arraycopy(iv, 0, out, 0, 12);
                System.arraycopy(doFinal, 0, out, 12, doFinal.length);
                return out;
            default:
                byte[] iv2 = new byte[12];
                this.random.nextBytes(iv2);
                GCMParameterSpec spec = new GCMParameterSpec(128, iv2);
                this.cipher.init(1, this.key, spec);
                byte[] doFinal2 = this.cipher.doFinal(plain);
                byte[] out2 = new byte[doFinal2.length + 12];
                System.arraycopy(iv2, 0, out2, 0, 12);
                System.arraycopy(doFinal2, 0, out2, 12, doFinal2.length);
                return out2;
        }
    }

    public final byte[] decrypt(byte[] data) throws InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        switch (this.mode) {
            case 0:
                // Input must hold at least the 12-byte IV prefix, or the first arraycopy throws. A
                // changed byte or a wrong key makes doFinal fail tag verification with a
                // BadPaddingException subtype.
                byte[] iv = new byte[12];
                System.arraycopy(data, 0, iv, 0, 12);
                byte[] body = new byte[data.length - 12];
                System.arraycopy(data, 12, body, 0, data.length - 12);
                GCMParameterSpec gcmParameterSpec = new GCMParameterSpec(128, iv);
                this.cipher.init(2, (SecretKeySpec)this.key, gcmParameterSpec);
                return this.cipher.doFinal(body);
            default:
                byte[] iv2 = new byte[12];
                System.arraycopy(data, 0, iv2, 0, 12);
                GCMParameterSpec spec = new GCMParameterSpec(128, iv2);
                byte[] src = new byte[data.length - 12];
                System.arraycopy(data, 12, src, 0, data.length - 12);
                this.cipher.init(2, this.key, spec);
                return this.cipher.doFinal(src);
        }
    }
}
