/*
 * BaseRequest subclass adding only two constructors that delegate to the superclass.
 */
package unnamed;

public class WrappedRequest extends BaseRequest {

    public WrappedRequest() {
        super();
    }

    public WrappedRequest(WindowStateHolder request) {
        super(request);
    }
}
