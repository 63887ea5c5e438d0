/*
 * Adds nothing to its base type and only passes the owner to the base constructor.
 */
package unnamed;

public final class DelegatingSource extends SourceBase {
    public DelegatingSource(SourceOwner sourceOwner) {
        super(sourceOwner);
    }
}
