package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * A camera configuration that does not change: option values kept in option-id order. copyOf
 * takes a snapshot of any configuration; MutableOptions is the form that can be changed.
 */
public class OptionConverter implements ConfigReader {
    public static final Comparator ID_ORDER = (first, second) -> ((Option) first).id.compareTo(((Option) second).id);
    public static final OptionConverter EMPTY = new OptionConverter(new TreeMap(ID_ORDER));

    public final TreeMap values;

    public OptionConverter(TreeMap values) {
        this.values = values;
    }

    /** A snapshot of the options of config (the same object when it is already unchangeable). */
    public static OptionConverter copyOf(ConfigReader config) {
        if (config != null && config.getClass() == OptionConverter.class) {
            return (OptionConverter) config;
        }
        TreeMap copy = new TreeMap(ID_ORDER);
        if (config != null) {
            for (Object option : config.listOptions()) {
                copy.put(option, config.getOption((Option) option, null));
            }
        }
        return new OptionConverter(copy);
    }

    public static OptionConverter from(ConfigReader config) {
        return copyOf(config);
    }

    public static OptionConverter convert(ConfigReader config) {
        return copyOf(config);
    }

    @Override
    public Object getOption(Option option, Object defaultValue) {
        return values.containsKey(option) ? values.get(option) : defaultValue;
    }

    @Override
    public boolean containsOption(Option option) {
        return values.containsKey(option);
    }

    @Override
    public Set listOptions() {
        return Collections.unmodifiableSet(values.keySet());
    }

    @Override
    public void visitOptions(OptionMatcher matcher) {
        for (Object option : new ArrayList(values.keySet())) {
            if (!matcher.onOptionMatched((Option) option)) {
                return;
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("{");
        for (Object entry : values.entrySet()) {
            if (text.length() > 1) {
                text.append(", ");
            }
            text.append(((Option) ((Map.Entry) entry).getKey()).id).append('=').append(((Map.Entry) entry).getValue());
        }
        return text.append('}').toString();
    }
}
