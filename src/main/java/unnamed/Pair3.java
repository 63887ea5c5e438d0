/*
 * Plain pair of two objects with value equality. Both fields must be non-null, since equals and
 * hashCode call methods on them.
 */
package unnamed;

public final class Pair3 {

    public final Object first;
    public final Object second;

    public Pair3(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Pair3) {
            Pair3 p = (Pair3) o;
            return p.first.equals(first) && p.second.equals(second);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // XOR is symmetric, so Pair3(a, b) and Pair3(b, a) share a hash although equals tells them
        // apart.
        return first.hashCode() ^ second.hashCode();
    }

    @Override
    public String toString() {
        return "Pair{" + first + " " + second + "}";
    }

}
