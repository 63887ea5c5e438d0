/*
 * Wraps a non-null string, and bases equality, hash code and text form entirely on that string.
 */
package unnamed;

public final class Label {
    public final String value;

    public Label(String str) {
        // Rejects null at construction, so hashCode and toString never see a null value.
        str.getClass();
        this.value = str;
    }

    public final boolean equals(Object obj) {
        if (!(obj instanceof Label)) {
            return false;
        }
        String str = ((Label) obj).value;
        return Objects2.areEqual(this.value, str);
    }

    public final int hashCode() {
        return this.value.hashCode();
    }

    public final String toString() {
        return this.value;
    }
}
