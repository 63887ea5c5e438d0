/*
 * Implements ApiContract by only holding the ObservableHost it is given.
 */
package unnamed;

public final class ApiWrapper implements ApiContract {
    public final ObservableHost host;

    public ApiWrapper(ObservableHost observableHost) {
        this.host = observableHost;
    }
}
