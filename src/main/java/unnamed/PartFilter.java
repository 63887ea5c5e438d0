package unnamed;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Predicates over the parts of an element's key, chosen by kind. Kind 1: the element's key, split
 * the same way as the wanted key (window | bounds | rest), names the same window and the same
 * rest; only the bounds may differ.
 */
public final class PartFilter implements Function1 {
    public final int kind;
    public final List parts;

    public PartFilter(int kind, List parts) {
        this.kind = kind;
        this.parts = parts;
    }

    @Override
    public Object invoke(Object obj) {
        switch (this.kind) {
            default: {
                ElementEntry entry = (ElementEntry) obj;
                List own = StringUtils.split(entry.key, new char[]{'|'}, 3, 2);
                return own.size() >= 3 && own.get(0).equals(parts.get(0)) && own.get(2).equals(parts.get(2));
            }
        }
    }
}
