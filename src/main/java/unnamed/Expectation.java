package unnamed;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One group of an app's page knowledge: the literal selectors that all exist on a page, with the
 * screen (main or background) it was seen on. Equal groups are one group.
 */
public final class Expectation {
    public final String screen;
    public final List<Map> selectors;

    public Expectation(String screen, List<Map> selectors) {
        this.screen = screen;
        this.selectors = selectors;
    }

    /** The stored form: {"screen": screen, "all": [selector, ...]}. */
    public final Map toMap() {
        LinkedHashMap map = new LinkedHashMap();
        map.put("screen", this.screen);
        map.put("all", this.selectors);
        return map;
    }

    /** The form sent to the agent, the same as the stored one. */
    public final Map serialize() {
        return toMap();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Expectation && ((Expectation) other).screen.equals(this.screen)
                && ((Expectation) other).selectors.equals(this.selectors);
    }

    @Override
    public int hashCode() {
        return this.screen.hashCode() * 31 + this.selectors.hashCode();
    }
}
