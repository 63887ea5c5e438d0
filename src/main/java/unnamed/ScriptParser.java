/*
 * Validates a script supplied as nested maps and lists and turns it into a ScriptTemplate.
 * parseScript first copies the whole tree through normalizeValue into unmodifiable maps and lists
 * whose leaves are only text, booleans, integers or null. It then checks the top-level fields,
 * version, revision, parameters, steps, apps and encoded size. Next it builds the template with
 * every parameter bound to a placeholder and walks the resulting steps, checking selectors through
 * checkSelectors and checkLiteralSelector. Each failed check calls Logger3.fail and then returns
 * null, zero or nothing.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

import kotlin.collections.EmptySet;
import kotlin.collections.SetsKt;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class ScriptParser {
    /**
     * Null passes and a SkillNode is checked through its enclosing selector. An IdSelector is
     * rejected with a message, and any other type reaches Logger3.fail.
     */
    public static final void checkLiteralSelector(SkillLink selector) {
        if (selector instanceof IdSelector) {
            Logger3.fail("Script selectors must be literal.");
        } else if (selector instanceof SkillNode) {
            // Walks up the parent chain; the walk ends at a null parent, which passes, or at a
            // selector of another type.
            checkLiteralSelector(((SkillNode) selector).parent);
        } else if (selector != null) {
            Logger3.fail();
        }
    }

    /**
     * i is the nesting depth, with 0 for the root. Any value, leaf or container, found at depth 17
     * fails, so at most 17 levels (0 to 16) may appear.
     */
    public static Object normalizeValue(int i, Object obj) {
        if (i <= 16) {
            if (obj instanceof Map) {
                Iterable entrySet = ((Map) obj).entrySet();
                int capacity = MapUtils.mapCapacity(CollectionUtils.sizeOf(entrySet));
                // Keys go through asString, so a non-text key fails; LinkedHashMap keeps the input
                // order, and the capacity never drops below 16.
                Map linkedHashMap = new LinkedHashMap(capacity >= 16 ? capacity : 16);
                for (Object next : entrySet) {
                    linkedHashMap.put(asString(((Map.Entry) next).getKey()), normalizeValue(i + 1, ((Map.Entry) next).getValue()));
                }
                return Collections.unmodifiableMap(linkedHashMap);
            } else if (obj instanceof List) {
                Iterable iterable = (List) obj;
                ArrayList arrayList = new ArrayList(CollectionUtils.sizeOf(iterable));
                for (Object element : iterable) {
                    arrayList.add(normalizeValue(i + 1, element));
                }
                return Collections.unmodifiableList(new ArrayList(arrayList));
            } else if ((obj instanceof String) || (obj instanceof Boolean) || (obj instanceof Integer) || (obj instanceof Long)) {
                return obj;
            } else {
                if (obj == null) {
                    return obj;
                }
                Logger3.fail("Invalid script value.");
                return null;
            }
        } else {
            Logger3.fail("Script is nested too deeply.");
            return null;
        }
    }

    /**
     * Collects into linkedHashSet every parameter name referenced below obj, where a reference is
     * a map holding a "parameter" key. checkFields requires that key to be the map's only one, as
     * in {"parameter":"q"}. A name missing from set fails. Maps without the key are searched
     * through their values and lists through their elements, while other values are skipped.
     */
    public static final void collectParameterRefs(Set set, LinkedHashSet linkedHashSet, Object obj) {
        if (obj instanceof Map) {
            Map map = (Map) obj;
            if (map.containsKey("parameter")) {
                checkFields(map, SetsKt.setOf("parameter"), EmptySet.INSTANCE);
                String asString = asString(map.get("parameter"));
                if (set.contains(asString)) {
                    linkedHashSet.add(asString);
                    return;
                }
                Logger3.fail("Unknown script parameter.");
                return;
            }
            for (Object value : map.values()) {
                collectParameterRefs(set, linkedHashSet, value);
            }
        } else if (obj instanceof List) {
            for (Object element : (Iterable) obj) {
                collectParameterRefs(set, linkedHashSet, element);
            }
        }
    }

    /**
     * Walks AnyOf and AllOf trees. AppPackage, ChangedCondition and null pass without a selector
     * check.
     */
    public static final void checkSelectors(Condition condition) {
        // Text-equals, exists and gone conditions each carry one target selector that must be
        // literal.
        if (condition instanceof TextEqualsCondition) {
            checkLiteralSelector(((TextEqualsCondition) condition).target);
        } else if (condition instanceof ExistsCondition) {
            checkLiteralSelector(((ExistsCondition) condition).target);
        } else if (condition instanceof GoneCondition) {
            checkLiteralSelector(((GoneCondition) condition).target);
        } else if (condition instanceof AnyOfCondition) {
            Iterator it = ((AnyOfCondition) condition).conditions.iterator();
            while (it.hasNext()) {
                checkSelectors((Condition) it.next());
            }
        } else if (condition instanceof AllOfCondition) {
            Iterator it = ((AllOfCondition) condition).conditions.iterator();
            while (it.hasNext()) {
                checkSelectors((Condition) it.next());
            }
        } else if (!(condition instanceof AppPackage) && !Equality.areEqual(condition, ChangedCondition.INSTANCE) && condition != null) {
            Logger3.fail();
        }
    }

    /**
     * Returns the value when it is a String; anything else, null included, fails and yields null.
     */
    public static String asString(Object obj) {
        String str = obj instanceof String ? (String) obj : null;
        if (str != null) {
            return str;
        }
        Logger3.fail("Expected script text.");
        return null;
    }

    public static Map asMap(Object obj) {
        Map map = obj instanceof Map ? (Map) obj : null;
        if (map != null) {
            return map;
        }
        Logger3.fail("Expected a script object.");
        return null;
    }

    public static List asList(Object obj) {
        List list = obj instanceof List ? (List) obj : null;
        if (list != null) {
            return list;
        }
        Logger3.fail("Expected a script list.");
        return null;
    }

    /**
     * An Integer is widened to long; any other type, Double included, fails and yields 0.
     */
    public static long asLong(Object obj) {
        if (obj instanceof Integer) {
            return (long) ((Number) obj).intValue();
        }
        if (obj instanceof Long) {
            return ((Number) obj).longValue();
        }
        Logger3.fail("Expected a script integer.");
        return 0L;
    }

    /**
     * Passes only when every key in set is present and every key in the map lies in set or in the
     * optional set2. For example, when {"name","label"} is required, {name, label} passes, {name}
     * fails for the missing key, and {name, label, x} fails for the extra one.
     */
    public static void checkFields(Map map, Set set, Set set2) {
        boolean z;
        if (!map.keySet().containsAll(set)) {
            z = true;
        } else {
            z = false;
        }
        if (!z) {
            Set keySet = map.keySet();
            // An empty map reaches here only when nothing is required, and then passes.
            if (keySet != null && keySet.isEmpty()) {
                return;
            }
            Iterator it = keySet.iterator();
            while (it.hasNext()) {
                Object next = it.next();
                if (!CollectionUtils.contains(set, next) && !CollectionUtils.contains(set2, next)) {
                    Logger3.fail("Invalid script fields.");
                    return;
                }
            }
            return;
        }
        Logger3.fail("Invalid script fields.");
    }

    public static ScriptTemplate parseScript(Map map) {
        // Normalizing first gives every later step unmodifiable, type-limited data; the normalized
        // root must still be a map.
        Map asMap = asMap(normalizeValue(0, map));
        // Five keys are required, and "screen" is the only optional extra.
        checkFields(asMap, ArrayOps.toSet(new String[]{"version", "revision", "steps", "parameters", "apps"}), SetsKt.setOf("screen"));
        if (asLong(asMap.get("version")) != 1) {
            Logger3.fail("Unsupported script version.");
            return null;
        }
        long asLong = asLong(asMap.get("revision"));
        boolean z = true;
        // The revision must lie in 1 to 2147483647 so the int cast when building the template
        // cannot overflow: 0 and 2147483648 both fail.
        if (1 > asLong || asLong >= 2147483648L) {
            z = false;
        }
        if (z) {
            // Each parameter must be a map with exactly "name" and "label".
            Iterable asList = asList(asMap.get("parameters"));
            ArrayList arrayList = new ArrayList(CollectionUtils.sizeOf(asList));
            for (Object asMap2 : asList) {
                Map asMap3 = asMap(asMap2);
                checkFields(asMap3, ArrayOps.toSet(new String[]{"name", "label"}), EmptySet.INSTANCE);
                arrayList.add(new ParamEntry(asString(asMap3.get("name")), asString(asMap3.get("label"))));
            }
            ArrayList arrayList2 = new ArrayList(CollectionUtils.sizeOf(arrayList));
            for (Object next : arrayList) {
                arrayList2.add(((ParamEntry) next).name);
            }
            Set linkedSet = CollectionUtils.toLinkedSet(arrayList2);
            // Duplicate names shrink the set: names [a, a] give a set of 1 against 2 entries and
            // fail.
            if (linkedSet.size() != arrayList.size()) {
                Logger3.fail("Invalid script parameter names.");
                return null;
            }
            if (!linkedSet.isEmpty()) {
                Iterator it = linkedSet.iterator();
                while (it.hasNext()) {
                    String str = (String) it.next();
                    // A name that is blank, or that holds any ISO control character such as a tab
                    // or newline, fails.
                    if (TextUtil.isBlank(str)) {
                        Logger3.fail("Invalid script parameter names.");
                        return null;
                    }
                    int length = str.length();
                    for (int i = 0; i < length; i++) {
                        if (Character.isISOControl(str.charAt(i))) {
                            Logger3.fail("Invalid script parameter names.");
                            return null;
                        }
                    }
                }
            }
            // Every step must be a map; its contents are judged later.
            Iterable asList2 = asList(asMap.get("steps"));
            ArrayList list2 = new ArrayList(CollectionUtils.sizeOf(asList2));
            for (Object asMap4 : asList2) {
                list2.add(asMap(asMap4));
            }
            LinkedHashSet linkedHashSet = new LinkedHashSet();
            collectParameterRefs(linkedSet, linkedHashSet, list2);
            // Unknown references have already failed inside collectParameterRefs, so equality here
            // means every declared parameter is used at least once; order does not matter.
            if (linkedHashSet.equals(linkedSet)) {
                Iterable asList3 = asList(asMap.get("apps"));
                ArrayList arrayList4 = new ArrayList(CollectionUtils.sizeOf(asList3));
                for (Object asMap5 : asList3) {
                    Map asMap6 = asMap(asMap5);
                    // Each app needs "package" and may add "version" and "signature"; the package
                    // must not become null under KeyHelper.normalize.
                    checkFields(asMap6, SetsKt.setOf("package"), ArrayOps.toSet(new String[]{"version", "signature"}));
                    String asString = asString(asMap6.get("package"));
                    // Read only so that ActionRecorder is initialised before the package check.
                    FileNameSanitizer domainPattern = ActionRecorder.DOMAIN_PATTERN;
                    if (KeyHelper.normalize(asString) != null) {
                        Long valueOf = null;
                        // A missing version stays null, and a present one must be zero or more.
                        if (asMap6.containsKey("version")) {
                            long asLong2 = asLong(asMap6.get("version"));
                            valueOf = Long.valueOf(asLong2);
                            if (asLong2 < 0) {
                                Logger3.fail("Invalid app version.");
                                return null;
                            }
                        }
                        arrayList4.add(new AppRef(asString, valueOf, asMap6.containsKey("signature") ? asString(asMap6.get("signature")) : null));
                    } else {
                        Logger3.fail("Invalid script app metadata.");
                        return null;
                    }
                }
                ArrayList arrayList5 = new ArrayList(CollectionUtils.sizeOf(arrayList4));
                for (Object next2 : arrayList4) {
                    arrayList5.add(((AppRef) next2).id);
                }
                // Two apps with the same id collapse into one set element and fail.
                if (CollectionUtils.toList(CollectionUtils.toSet(arrayList5)).size() != arrayList4.size()) {
                    Logger3.fail("Duplicate script app metadata.");
                    return null;
                }
                // Read only so that JsonCodec is initialised before encoding.
                byte[] bytes = JsonCodec.encode(asMap).getBytes(StandardCharsets.UTF_8);
                // The limit counts the UTF-8 bytes of the JSON text, so 32768 bytes passes and
                // 32769 fails; non-ASCII text costs more than one byte per character.
                if (bytes.length <= 32768) {
                    ScriptTemplate scriptTemplate = new ScriptTemplate(asMap, (int) asLong,
                            Collections.unmodifiableList(new ArrayList(arrayList)),
                            Collections.unmodifiableList(new ArrayList(list2)),
                            Collections.unmodifiableList(new ArrayList(arrayList4)));
                    // Every parameter is bound to the placeholder text "parameter" for the selector checks.
                    int capacity = MapUtils.mapCapacity(CollectionUtils.sizeOf(linkedSet));
                    Map placeholders = new LinkedHashMap(capacity < 16 ? 16 : capacity);
                    for (Object name : linkedSet) {
                        placeholders.put(name, "parameter");
                    }
                    // Building the request with placeholders lets the checks below see the
                    // selectors that steps produce once their parameters are filled in.
                    List steps = scriptTemplate.buildRequest(placeholders).steps;
                    Iterator it2 = steps.iterator();
                    while (it2.hasNext()) {
                        PlanStep step = (PlanStep) it2.next();
                        Action action = step.action;
                        // Tap, input, collect and scroll targets must be literal selectors, and a
                        // WaitUntil checks its condition. Open, KeyWrapper and no-op actions carry
                        // no selector, and any other action fails.
                        if (action instanceof TapAction) {
                            checkLiteralSelector(((TapAction) action).target);
                        } else if (action instanceof InputAction) {
                            checkLiteralSelector(((InputAction) action).target);
                        } else if (action instanceof CollectAction) {
                            checkLiteralSelector(((CollectAction) action).target);
                        } else if (action instanceof ScrollAction) {
                            checkLiteralSelector(((ScrollAction) action).target);
                        } else if (action instanceof WaitUntil) {
                            checkSelectors(((WaitUntil) action).until);
                        } else if (!(action instanceof OpenAction) && !(action instanceof KeyWrapper) && !Equality.areEqual(action, NoOpAction.INSTANCE)) {
                            Logger3.fail();
                            return null;
                        }
                        // The expected condition is checked for every step, whatever its action.
                        checkSelectors(step.expect);
                    }
                    // Pairs each built step with the raw step map at the same index i2, read from
                    // the normalized list2.
                    Iterator it3 = steps.iterator();
                    int i2 = 0;
                    while (it3.hasNext()) {
                        int i3 = i2 + 1;
                        if (((PlanStep) it3.next()).action instanceof InputAction) {
                            Object obj = ((Map) list2.get(i2)).get("text");
                            Map textMap = obj instanceof Map ? (Map) obj : null;
                            // An input step's raw "text" must be a map whose key set is exactly
                            // {"parameter"}: {"parameter":"q"} passes, while a plain string or a
                            // map with extra keys fails.
                            if (!Equality.areEqual(textMap != null ? textMap.keySet() : null, SetsKt.setOf("parameter"))) {
                                Logger3.fail("Script input must be a parameter.");
                                return null;
                            }
                        }
                        i2 = i3;
                    }
                    return scriptTemplate;
                } else {
                    Logger3.fail("Script is too large.");
                    return null;
                }
            } else {
                Logger3.fail("Unused script parameter.");
                return null;
            }
        } else {
            Logger3.fail("Invalid script revision.");
            return null;
        }
    }
}
