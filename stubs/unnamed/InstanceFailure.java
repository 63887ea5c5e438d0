// Stands in for the error type of the webview_flutter plug-in's Pigeon bindings (outside code, from
// pub): an error with a code, a message and details, as the Dart side gets it.
package unnamed;

public final class InstanceFailure extends Throwable {
    public final String code;
    public final Object details;

    public InstanceFailure(String code, String message, Object details) {
        super(message);
        this.code = code;
        this.details = details;
    }
}
