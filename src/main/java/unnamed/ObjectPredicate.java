/*
 * Yes-or-no test applied to a single object.
 */
package unnamed;

public interface ObjectPredicate {
    public abstract boolean apply(Object object);
}
