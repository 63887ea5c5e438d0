package unnamed;

import java.util.Locale;

/** How a phone plan run ended. */
public enum ErrorCode {
    DONE,
    NOT_FOUND,
    SENSITIVE,
    /** The engine refused or failed a step's action. */
    FAILED,
    /** A step's expect (or a wait's until) did not hold in time. */
    EXPECT_FAILED;

    /** The wire form, the constant's name in lower case ("not_found"). */
    public final String code() {
        return name().toLowerCase(Locale.ROOT);
    }
}
