package unnamed;

public abstract class ErrorCodeCompanion {
    /** The error code whose wire form is the string, or null when none is. */
    public static ErrorCode fromString(String code) {
        for (ErrorCode value : ErrorCode.values()) {
            if (value.code().equals(code)) {
                return value;
            }
        }
        return null;
    }
}
