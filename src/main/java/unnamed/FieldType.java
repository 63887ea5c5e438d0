/*
 * Lists field value types, each paired with its default value; ENUM and MESSAGE have no default,
 * so theirs is null.
 */
package unnamed;

import java.io.Serializable;

public enum FieldType {
    INT(0),
    LONG(0L),
    FLOAT(0.0f),
    DOUBLE(0.0),
    BOOLEAN(false),
    STRING(""),
    BYTE_STRING(qk.X),
    ENUM(null),
    MESSAGE(null);

    private final Object defaultDefault;

    FieldType(Serializable serializable) {
        this.defaultDefault = serializable;
    }
}
