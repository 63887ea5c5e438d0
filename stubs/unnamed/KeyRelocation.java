// Stands in for the key relocation of the flutter_secure_storage plug-in (outside code, from pub):
// moving a biometric app key to the key file of a new namespace; resultTarget hears how it ended.
package unnamed;

public final class KeyRelocation {
    public final Object resultTarget;
    public final Object storage;
    public final Object options;

    public KeyRelocation(Object resultTarget, Object storage, Object options) {
        this.resultTarget = resultTarget;
        this.storage = storage;
        this.options = options;
    }
}
