/*
 * Returns a new Holder already set to the given value.
 */
package unnamed;

public abstract class ResultFactory {
    public static final Holder completed(Object value) {
        Holder holder = new Holder();
        holder.setValue(value);
        return holder;
    }
}
