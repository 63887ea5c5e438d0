package unnamed;

import java.util.List;

/** Lists written into user-facing (Chinese) text. */
public final class TextLists {
    private TextLists() {
    }

    /** The items joined with the enumeration comma "、". */
    public static String join(List<String> items) {
        return String.join("、", items);
    }
}
