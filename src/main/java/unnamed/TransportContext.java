/*
 * Immutable value made of a name, optional extras bytes and a Priority, compared by contents and
 * printed with the extras in Base64; builder starts an AppDispatcher preset to the default
 * priority.
 */
package unnamed;

import android.util.Base64;

import java.util.Arrays;

public final class TransportContext {
    public final Priority priority;
    public final String name;
    public final byte[] extras;

    public static AppDispatcher builder() {
        AppDispatcher appDispatcher = new AppDispatcher(5, false);
        Priority priority = Priority.DEFAULT;
        if (priority != null) {
            appDispatcher.tertiaryValue = priority;
            return appDispatcher;
        }
        Failures.fail("Null priority");
        return null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof TransportContext) {
            TransportContext transportContext = (TransportContext) obj;
            // Arrays.equals compares extras by contents and treats two null arrays as equal; name
            // and priority must be non-null, or this throws.
            if (!this.name.equals(transportContext.name) || !Arrays.equals(this.extras, transportContext.extras) || !this.priority.equals(transportContext.priority)) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int hashCode = this.name.hashCode();
        // Each part is folded in by XOR and multiplication by 1000003, as h = ((name ^ 1000003) *
        // 1000003 ^ extras) * 1000003 ^ priority; null extras contribute 0, and an empty array
        // contributes 1.
        return ((((hashCode ^ 1000003) * 1000003) ^ Arrays.hashCode(this.extras)) * 1000003) ^ this.priority.hashCode();
    }

    public TransportContext(String str, byte[] bArr, Priority priority) {
        this.name = str;
        this.extras = bArr;
        this.priority = priority;
    }

    @Override
    public final String toString() {
        byte[] bArr = this.extras;
        // Flag 2 is Base64.NO_WRAP, so no line breaks are added; extras {1, 2, 3} print as "AQID",
        // and null extras print as an empty string.
        String encoded = bArr == null ? "" : Base64.encodeToString(bArr, 2);
        return EncoderRegistry3.i(new StringBuilder("TransportContext(").append(this.name).append(", ").append(this.priority).append(", "), encoded, ")");
    }
}
