/*
 * ParentException subclass adding only message and message-with-cause constructors.
 */
package unnamed;

public final class ProbeException extends ParentException {
    public ProbeException(String msg) {
		super(msg);
	}
    
    public ProbeException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
