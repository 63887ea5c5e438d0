/*
 * A string hash that never returns zero: a zero hashCode becomes 1.
 */
package unnamed;

public abstract class StringHashes {
    public static int hashNonZero(String str) {
        str.getClass();
        int hashCode = str.hashCode();
        if (hashCode == 0) {
            return 1;
        }
        return hashCode;
    }
}
