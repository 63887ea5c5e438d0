package unnamed;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One phone tool as the catalogue offers it: its name, what it does, the JSON Schema of each
 * parameter, and the parameters it requires.
 */
public final class ToolSpec {
    public final String name;
    public final String description;
    public final Map parameters;
    public final List required;

    public ToolSpec(String name, String description, Map parameters, List required) {
        this.name = name;
        this.description = description;
        this.parameters = parameters;
        this.required = required;
    }

    /** The tool as a listing gives it: name, description and an object schema of its parameters. */
    public final Map<String, Object> toMap() {
        LinkedHashMap<String, Object> schema = new LinkedHashMap<>();
        schema.put("type", "object");
        schema.put("properties", parameters);
        schema.put("required", required);
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("name", name);
        map.put("description", description);
        map.put("inputSchema", schema);
        return map;
    }
}
