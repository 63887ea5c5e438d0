/*
 * Turns a list into one string with its elements separated by newline characters and no trailing
 * newline; CharSequence elements are appended as they are and all others through toString.
 */
package unnamed;

import java.io.IOException;
import java.util.AbstractList;
import java.util.Iterator;
import java.util.Objects;

/**
 * Joins the elements of a list into text, one element per line.
 */
public final class LineJoiner {
    /**
     * An empty list gives an empty string, and the list a, 2 gives a, then a newline, then 2. A
     * null element stops the join with a NullPointerException.
     */
    public static String joinLines(AbstractList<?> lines) {
        Iterator<?> it = lines.iterator();

        StringBuilder joiner = new StringBuilder();
        try {
            if (it.hasNext()) {
                Object first = it.next();
                Objects.requireNonNull(first);
                ((Appendable) joiner).append(first instanceof CharSequence ? (CharSequence) first : first.toString());
                while (it.hasNext()) {
                    ((Appendable) joiner).append("\n");
                    Object next = it.next();
                    Objects.requireNonNull(next);
                    ((Appendable) joiner).append(next instanceof CharSequence ? (CharSequence) next : next.toString());
                }
            }


        } catch (IOException e) {
            Logger3.report(e);
            return null;
        }
        return joiner.toString();
    }
}
