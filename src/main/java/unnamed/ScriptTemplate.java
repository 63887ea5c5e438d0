/*
 * Holds a script template: options, a version, declared parameters, steps and extras. Steps are
 * trees of maps and lists in which a map whose only key is "parameter" refers to a parameter by
 * name. buildRequest substitutes values into these references and parses the result into a run
 * input, while renameParameter rewrites the references and the parameter list and reparses the
 * whole definition. Both helpers build new containers and leave the template's own trees
 * unchanged.
 */
package unnamed;

import kotlin.collections.SetsKt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ScriptTemplate {
    public final Map<String, Object> options;
    public final int version;
    public final List<ParamEntry> parameters;
    public final List<Object> steps;
    public final List<Object> extras;

    public ScriptTemplate(Map<String, Object> options, int version, List<ParamEntry> parameters, List<Object> steps, List<Object> extras) {
        this.options = options;
        this.version = version;
        this.parameters = parameters;
        this.steps = steps;
        this.extras = extras;
    }

    // Replaces every {"parameter": name} node with the value given for that name.
    public static final Object resolveParameters(Map<String, ?> params, Object template) {
        if (template instanceof Map) {
            Map.Entry<String, Object> entry;
            Map<String, Object> map = (Map) template;
            // A reference node has exactly the key set {"parameter"}, so a map with that key plus
            // any other key is copied like an ordinary map.
            if (Equality.areEqual(map.keySet(), SetsKt.setOf("parameter"))) {
                return MapUtils.getValue(params, (String) map.get("parameter"));
            }
            int capacity = MapUtils.mapCapacity(CollectionUtils.sizeOrDefault(map.entrySet()));
            // Copies keep key order through LinkedHashMap, with an initial capacity of at least
            // 16.
            Map<String, Object> linkedHashMap = new LinkedHashMap<String, Object>(capacity < 16 ? 16 : capacity);
            Iterator<Map.Entry<String, Object>> iterator = map.entrySet().iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    return linkedHashMap;
                }
                entry = iterator.next();
                // Values are resolved recursively; for example {"a":[{"parameter":"x"}]} with x=5
                // becomes {"a":[5]}.
                linkedHashMap.put(entry.getKey(), ScriptTemplate.resolveParameters(params, entry.getValue()));
            }
        }
        if (template instanceof List) {
            List<?> list = (List)template;
            ArrayList<Object> arrayList = new ArrayList<Object>(CollectionUtils.sizeOrDefault(list));
            Iterator<?> iterator = list.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    return arrayList;
                }
                arrayList.add(ScriptTemplate.resolveParameters(params, iterator.next()));
            }
        }
        // Scalars and other objects pass through unchanged.
        return template;
    }

    // Points every {"parameter": name} node at the new parameter name.
    public static final Object replaceParameter(String name, String parameter, Object template) {
        if (template instanceof Map) {
            Map.Entry<String, Object> entry;
            Map<String, Object> map = (Map<String, Object>) template;
            if (Equality.areEqual(map.keySet(), SetsKt.setOf("parameter"))) {
                // Only references naming the old parameter are replaced; other references are
                // returned as the same map instance.
                if (Equality.areEqual(map.get("parameter"), name)) {
                    // For example, with name "x" and parameter "y", {"parameter":"x"} becomes
                    // {"parameter":"y"}, held in an immutable singleton map.
                    return Collections.singletonMap("parameter", parameter);
                }
                return map;
            }
            int capacity = MapUtils.mapCapacity(CollectionUtils.sizeOrDefault(map.entrySet()));
            Map<String, Object> linkedHashMap = new LinkedHashMap<String, Object>(capacity < 16 ? 16 : capacity);
            Iterator<Map.Entry<String, Object>> iterator = map.entrySet().iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    return linkedHashMap;
                }
                entry = iterator.next();
                // Non-reference maps are rebuilt in order, with each value rewritten recursively.
                linkedHashMap.put(entry.getKey(), ScriptTemplate.replaceParameter(name, parameter, entry.getValue()));
            }
        }
        if (template instanceof List) {
            Iterable<?> iterable = (List<?>)template;
            List<Object> collection = new ArrayList<Object>(CollectionUtils.sizeOrDefault(iterable));
            Iterator<?> iterator = iterable.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    return collection;
                }
                collection.add(ScriptTemplate.replaceParameter(name, parameter, iterator.next()));
            }
        }
        return template;
    }

    /** The template's signature: the screen it runs on ("screen": main unless "background") and its steps. */
    public final TemplateSignature signature(SignatureMode mode) {
        // Any screen value other than "background", including a missing key, counts as the main
        // screen.
        AppState kind = "background".equals(this.options.get("screen")) ? AppState.BACKGROUND : AppState.MAIN;
        return new TemplateSignature(kind, this.steps);
    }

    public final RunInput buildRequest(Map<String, ?> map) {
        Set<String> names = map.keySet();
        List<String> parameterNames = new ArrayList<String>(CollectionUtils.sizeOrDefault(this.parameters));
        for (ParamEntry entry : this.parameters) {
            parameterNames.add(entry.name);
        }
        // The given names must equal the declared set exactly; for parameters [a, b], input {a:1}
        // or {a:1, b:2, c:3} fails. Duplicates and order among declared names do not matter.
        if (Equality.areEqual(names, IterableUtils.toSet(parameterNames))) {
            // The request holds only the resolved steps and, when present, the screen option;
            // version and extras are not copied into it.
            Map<String, Object> input = MapUtils.mutableMapOf(new ObjectPair[]{new ObjectPair("steps", ScriptTemplate.resolveParameters(map, this.steps))});
            if (this.options.containsKey("screen")) {
                input.put("screen", this.options.get("screen"));
            }
            return new PlanParser(false).parsePlan(input);
        }
        Logger3.error("Script parameters do not match.");
        // A mismatch is logged and returns null instead of throwing.
        return null;
    }

    public final ScriptTemplate renameParameter(String oldName, String newName) {
        boolean validName = newName.length() > 0;
        // A valid name is non-empty and uses only letters, digits or '_'; "my_var2" passes,
        // "my-var" fails. Unicode letters count as letters.
        for (int i = 0; validName && i < newName.length(); ++i) {
            char c = newName.charAt(i);
            if (!Character.isLetterOrDigit(c) && c != '_') {
                validName = false;
            }
        }
        if (!validName) {
            Logger3.error("Invalid script parameter name.");
            return null;
        }
        List<ParamEntry> parameters = this.parameters;
        for (ParamEntry entry : parameters) {
            // The body runs for the first entry named oldName and always returns from inside, so
            // later entries are never examined by this loop.
            if (!entry.name.equals(oldName)) continue;
            for (ParamEntry other : parameters) {
                // Rejects a newName already held by some parameter other than oldName.
                if (!other.name.equals(oldName) && other.name.equals(newName)) {
                    Logger3.error("Script parameter name is already used.");
                    return null;
                }
            }
            if (oldName.equals(newName)) {
                // Renaming to the same name returns this template only after the checks above have
                // passed.
                return this;
            }
            ObjectPair stepsPair = new ObjectPair("steps", ScriptTemplate.replaceParameter(oldName, newName, this.steps));
            List<Object> renamedEntries = new ArrayList<Object>(CollectionUtils.sizeOrDefault(parameters));
            for (ParamEntry other : parameters) {
                // Every entry named oldName is renamed, and each label is kept.
                String name = other.name.equals(oldName) ? newName : other.name;
                renamedEntries.add(MapUtils.mapOf(new ObjectPair[]{new ObjectPair("name", name), new ObjectPair("label", other.label)}));
            }
            Map definition = MapUtils.mapOf(new ObjectPair[]{stepsPair, new ObjectPair("parameters", renamedEntries)});
            // The new steps and parameter list are merged with the existing options and parsed
            // again, so the result is a new template built by the parser.
            return ScriptParser.parseScript(MapUtils.plus(this.options, definition));
        }
        Logger3.error("Script parameter does not exist.");
        // Reached only when no parameter is named oldName.
        return null;
    }
}
