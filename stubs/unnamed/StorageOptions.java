// Stands in for the options of the flutter_secure_storage plug-in (outside code, from pub): the
// preferences file values are kept in, the storage id, and where its wrapped key is kept (shared
// key file, or one per namespace).
package unnamed;

public final class StorageOptions {
    public final String preferencesName;
    public final String storageId;
    public final boolean namespacedKeys;

    public StorageOptions(String preferencesName, String storageId, boolean namespacedKeys) {
        this.preferencesName = preferencesName;
        this.storageId = storageId;
        this.namespacedKeys = namespacedKeys;
    }

    public String getPreferencesName() {
        return preferencesName;
    }

    public boolean usesNamespacedKeys() {
        return namespacedKeys;
    }

    /** The same storage with its key kept in the shared key file. */
    public StorageOptions forLegacyKeys() {
        return new StorageOptions(preferencesName, storageId, false);
    }

    /** The same storage with its key kept in the key file of the namespace. */
    public StorageOptions forNamespace(String namespace) {
        return new StorageOptions(namespace, storageId, true);
    }

    public String getKeyPreferencesName() {
        return namespacedKeys ? "FlutterSecureKeyStorage:" + preferencesName : "FlutterSecureKeyStorage";
    }
}
