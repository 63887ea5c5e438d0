/*
 * Static helpers between Java iterators and Kotlin sequences and collections. fromIterator and
 * toSet delegate to the Kotlin standard library, while joinToString and toList walk a Sequence by
 * hand.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

import kotlin.collections.EmptyList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public abstract class IterableUtils {
    public static Sequence fromIterator(Iterator it) {
        // A sequence over the iterator, which can be iterated only once.
        return SequencesKt.asSequence(it);
    }

    public static Set toSet(Iterable elements) {
        return CollectionsKt.toSet(elements);
    }

    /**
     * Puts str between neighbouring elements and adds nothing before the first or after the last.
     * Each element is written by TextAppender.appendValue, so three elements give two separators
     * and an empty sequence gives "".
     */
    public static String joinToString(Sequence iterableWrapper, String str) {
        StringBuilder sb = new StringBuilder();
        sb.append((CharSequence) "");
        Iterator it = iterableWrapper.iterator();
        int i = 0;
        while (it.hasNext()) {
            Object next = it.next();
            i++;
            // The counter keeps a separator from being written before the first element.
            if (i > 1) {
                sb.append((CharSequence) str);
            }
            TextAppender.appendValue(sb, next, null);
        }
        sb.append((CharSequence) "");
        return sb.toString();
    }

    /**
     * Returns the shared EmptyList for no elements and ListFactory.e for exactly one. A new
     * ArrayList is built only for two or more, so callers should not assume the result can be
     * changed.
     */
    public static List toList(Sequence iterableWrapper) {
        Iterator it = iterableWrapper.iterator();
        if (!it.hasNext()) {
            return EmptyList.INSTANCE;
        }
        Object next = it.next();
        if (!it.hasNext()) {
            return ListFactory.e(next);
        }
        ArrayList arrayList = new ArrayList();
        arrayList.add(next);
        while (it.hasNext()) {
            arrayList.add(it.next());
        }
        return arrayList;
    }
}
