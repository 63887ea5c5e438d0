/*
 * Random-access list type whose withCapacity returns another SizedList for a given capacity.
 */
package unnamed;

import java.util.List;
import java.util.RandomAccess;

public interface SizedList extends List, RandomAccess {
    SizedList withCapacity(int i);
}
