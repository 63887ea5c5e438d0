// Stands in for Play services' GoogleApiAvailability (not served): the process-wide instance that
// answers whether Google Play services can be used; here there are none.
package unnamed;

public final class GoogleApiAvailability {
    public static final GoogleApiAvailability instance = new GoogleApiAvailability();

    private GoogleApiAvailability() {
    }
}
