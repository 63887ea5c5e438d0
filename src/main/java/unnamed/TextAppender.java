/*
 * Appends a value to a StringBuilder, through the transform when one is given, otherwise by its
 * type.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import java.io.IOException;

public abstract class TextAppender {
    public static void appendValue(StringBuilder builder, Object value, Function1 transform) {
        if (transform != null) {
            builder.append((CharSequence) transform.invoke(value));
            return;
        }

        // Null takes this branch, and StringBuilder appends a null CharSequence as the text null.
        if (value == null ? true: value instanceof CharSequence) {
            builder.append((CharSequence) value);
        } else if (value instanceof Character) {
            builder.append(((Character) value).charValue());
        } else {
            builder.append((CharSequence) value.toString());
        }
    }
}
