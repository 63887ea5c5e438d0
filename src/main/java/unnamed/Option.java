package unnamed;

import java.util.Objects;

/**
 * One option of a camera configuration: its id (such as "camerax.core.target.name"), the class of
 * its values, and an optional token (for camera2 request options, the CaptureRequest.Key).
 */
public final class Option {
    public final String id;
    public final Class valueClass;
    public final Object token;

    public Option(String id, Class valueClass, Object token) {
        id.getClass();
        valueClass.getClass();
        this.id = id;
        this.valueClass = valueClass;
        this.token = token;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Option)) {
            return false;
        }
        Option that = (Option) other;
        return id.equals(that.id) && valueClass.equals(that.valueClass) && Objects.equals(token, that.token);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, valueClass, token);
    }

    @Override
    public String toString() {
        return "Option{id=" + id + ", valueClass=" + valueClass + ", token=" + token + "}";
    }
}
