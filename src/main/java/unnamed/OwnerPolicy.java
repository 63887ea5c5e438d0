package unnamed;

import java.util.UUID;

/** Owner scopes are named by a UUID in canonical lower-case form. */
public final class OwnerPolicy {
    private OwnerPolicy() {
    }

    public static boolean isValid(String owner) {
        try {
            return UUID.fromString(owner).toString().equals(owner);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
