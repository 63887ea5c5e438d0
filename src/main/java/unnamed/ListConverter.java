/*
 * Contract for turning a List of records into an ArrayList, with a shared Guard constant.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public interface ListConverter {
    public static final Guard holder = new Guard(new Object());

    ArrayList convert(List records);
}
