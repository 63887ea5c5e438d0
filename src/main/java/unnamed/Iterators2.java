package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class Iterators2 {
    /** The elements mapped by the function, in order. */
    public static List transform(Iterable from, SwitchDispatcher function) {
        ArrayList result = new ArrayList();
        for (Object element : from) {
            result.add(function.apply(element));
        }
        return result;
    }
}
