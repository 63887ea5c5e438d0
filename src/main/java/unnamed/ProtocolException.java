/*
 * IOException for failures while reading protocol-buffer input. The static factories only build an
 * exception with a fixed message for invalid UTF-8, malformed varints, negative embedded sizes and
 * truncated input; the caller throws it. invalidTag differs by returning an InvalidStateException
 * instead of this type.
 */
package unnamed;

import java.io.IOException;

public class ProtocolException extends IOException {
	public boolean unfinished;
	
	public ProtocolException(String description) {
		super(description);
	}
	
	public ProtocolException(String message, Throwable cause) {
		super(message, cause);
	}
	
	public static ProtocolException invalidUtf8() {
		return new ProtocolException("Protocol message had invalid UTF-8.");
	}
	
	public static InvalidStateException invalidTag() {
		return new InvalidStateException("Protocol message tag had invalid wire type.");
	}
	
	public static ProtocolException malformedVarint() {
		return new ProtocolException("CodedInputStream encountered a malformed varint.");
	}
	
	public static ProtocolException negativeSize() {
		return new ProtocolException("CodedInputStream encountered an embedded string or message which claimed to have negative size.");
	}
	
	public static ProtocolException truncatedMessage() {
		return new ProtocolException("While parsing a protocol message, the input ended unexpectedly in the middle of a field.  This could mean either that the input has been truncated or that an embedded message misreported its own length.");
	}
}
