package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Reads page knowledge: the stored file ({"version": 2, "apps": {package: [group, ...]},
 * "closedControls": {package: [label, ...]}}) and the groups learned from a script step's
 * "expect" condition.
 */
public final class PageKnowledgeParser {
    private static final List<String> LITERAL_ATTRIBUTES = List.of("text", "desc", "view_id", "role");

    private PageKnowledgeParser() {
    }

    /**
     * The group an "expect" condition asserts: {"exists": selector}, or {"all": [...]} of such,
     * each selector literal (numbered screen ids only name one observation). Anything else gives
     * null.
     */
    public static Expectation parseAllSelector(Object expect, String screen) {
        if (!(expect instanceof Map) || ((Map) expect).size() != 1) {
            return null;
        }
        Map condition = (Map) expect;
        List<Object> parts;
        if (condition.containsKey("exists")) {
            parts = Collections.singletonList(condition);
        } else if (condition.get("all") instanceof List) {
            parts = (List<Object>) condition.get("all");
        } else {
            return null;
        }
        ArrayList<Map> selectors = new ArrayList<>();
        for (Object part : parts) {
            if (!(part instanceof Map) || ((Map) part).size() != 1 || !isLiteralSelector(((Map) part).get("exists"))) {
                return null;
            }
            Map selector = (Map) ((Map) part).get("exists");
            if (!selectors.contains(selector)) {
                selectors.add(selector);
            }
        }
        return selectors.isEmpty() ? null : new Expectation(screen, Collections.unmodifiableList(selectors));
    }

    private static boolean isLiteralSelector(Object value) {
        if (!(value instanceof Map)) {
            return false;
        }
        Map selector = (Map) value;
        if (selector.containsKey("screen") || selector.containsKey("id")) {
            return false;
        }
        for (String attribute : LITERAL_ATTRIBUTES) {
            if (selector.containsKey(attribute)) {
                return selector.get("in") == null || isLiteralSelector(selector.get("in"));
            }
        }
        return false;
    }

    /** The stored knowledge; a file of another shape throws IllegalStateException. */
    public static Knowledge parse(Object json) {
        if (!(json instanceof Map)) {
            throw new IllegalStateException("page knowledge is not an object");
        }
        Map root = (Map) json;
        Object version = root.get("version");
        if (!(version instanceof Number) || ((Number) version).intValue() != 2) {
            throw new IllegalStateException("unsupported page knowledge version");
        }
        LinkedHashMap<String, List> apps = new LinkedHashMap<>();
        for (Map.Entry entry : (Iterable<Map.Entry>) requireMap(root.get("apps")).entrySet()) {
            ArrayList<Expectation> groups = new ArrayList<>();
            for (Object group : requireList(entry.getValue())) {
                Map groupMap = requireMap(group);
                Object screen = groupMap.get("screen");
                if (!(screen instanceof String)) {
                    throw new IllegalStateException("page knowledge group without a screen");
                }
                ArrayList<Object> parts = new ArrayList<>();
                for (Object selector : requireList(groupMap.get("all"))) {
                    parts.add(Collections.singletonMap("exists", selector));
                }
                Expectation expectation = parseAllSelector(Collections.singletonMap("all", parts), (String) screen);
                if (expectation == null) {
                    throw new IllegalStateException("invalid page knowledge group");
                }
                groups.add(expectation);
            }
            apps.put((String) entry.getKey(), normalizeGroup(groups));
        }
        LinkedHashMap<String, List> closed = new LinkedHashMap<>();
        Object closedJson = root.get("closedControls");
        if (closedJson != null) {
            for (Map.Entry entry : (Iterable<Map.Entry>) requireMap(closedJson).entrySet()) {
                ArrayList<String> labels = new ArrayList<>();
                for (Object label : requireList(entry.getValue())) {
                    if (!(label instanceof String)) {
                        throw new IllegalStateException("invalid closed control label");
                    }
                    labels.add((String) label);
                }
                closed.put((String) entry.getKey(), normalizeLabels(labels));
            }
        }
        return new Knowledge(apps, closed);
    }

    /** The groups without repeats, in first-seen order. */
    public static List normalizeGroup(List groups) {
        return Collections.unmodifiableList(new ArrayList<>(new LinkedHashSet<>(groups)));
    }

    /** The labels without repeats, in first-seen order. */
    public static List normalizeLabels(List labels) {
        return Collections.unmodifiableList(new ArrayList<>(new LinkedHashSet<>(labels)));
    }

    private static Map requireMap(Object value) {
        if (!(value instanceof Map)) {
            throw new IllegalStateException("expected an object");
        }
        return (Map) value;
    }

    private static List requireList(Object value) {
        if (!(value instanceof List)) {
            throw new IllegalStateException("expected a list");
        }
        return (List) value;
    }
}
