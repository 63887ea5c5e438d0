/*
 * Launch action that carries a phone number string. Two Dial instances are equal exactly when
 * their number strings are equal, and the hash is that string's hash.
 */
package unnamed;

public final class Dial implements LaunchAction {
    public final String number;

    public Dial(String number) {
        this.number = number;
    }

    @Override
    public final boolean equals(Object obj) {
        // A null number makes equals and hashCode throw NullPointerException.
        if (this != obj) {
            if (obj instanceof Dial) {
                Dial dial = (Dial) obj;
                if (this.number.equals(dial.number)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.number.hashCode();
    }

    @Override
    public final String toString() {
        return Failures.D("Dial(number=", this.number, ")");
    }
}
