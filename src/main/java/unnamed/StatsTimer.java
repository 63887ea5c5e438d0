package unnamed;

import java.util.Arrays;
import java.util.Locale;

/**
 * The phone engine's texts: a message key is looked up through the resolver (the app's string
 * resources), and the given default, formatted with the same arguments, stands in for a key the
 * resolver does not know or cannot format.
 */
public final class StatsTimer {
    public final StringResolver resolver;

    public StatsTimer(StringResolver resolver) {
        this.resolver = resolver;
    }

    public final String format(String key, String fallback, Object... arguments) {
        try {
            String resolved = resolver != null ? resolver.resolveString(key, Arrays.asList(arguments)) : null;
            if (resolved != null) {
                return resolved;
            }
        } catch (RuntimeException e) {
            // A resource that does not take these arguments falls back to the default text.
        }
        return String.format(Locale.ROOT, fallback, arguments);
    }

    /** The role of an element as the user sees it, from its view class name (Button, EditText, ...). */
    public final String describe(String className) {
        String simple = className.substring(className.lastIndexOf('.') + 1);
        String role;
        if (simple.contains("EditText") || simple.contains("AutoComplete")) {
            role = "input";
        } else if (simple.contains("CheckBox")) {
            role = "checkbox";
        } else if (simple.contains("Switch") || simple.contains("Toggle")) {
            role = "switch";
        } else if (simple.contains("RadioButton")) {
            role = "radio";
        } else if (simple.contains("Button")) {
            role = "button";
        } else if (simple.contains("Image")) {
            role = "image";
        } else if (simple.contains("SeekBar") || simple.contains("Slider")) {
            role = "slider";
        } else if (simple.contains("Spinner")) {
            role = "dropdown";
        } else if (simple.contains("RecyclerView") || simple.contains("ListView") || simple.contains("ScrollView")) {
            role = "list";
        } else if (simple.contains("TextView")) {
            role = "text";
        } else {
            return simple;
        }
        return format("phone_role_" + role, role);
    }
}
