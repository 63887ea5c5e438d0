package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/** Array operations as Kotlin's collections library has them. */
public final class ArrayOps {
    private ArrayOps() {
    }

    /** The array's elements as a new list sorted by the comparator; the array is left as it is. */
    public static List sortedWith(Object[] array, Comparator comparator) {
        ArrayList list = new ArrayList(Arrays.asList(array));
        list.sort(comparator);
        return list;
    }
}
