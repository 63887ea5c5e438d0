package unnamed;

import java.util.TreeMap;

/**
 * A camera configuration that can be changed: insert sets an option's value, replacing any value
 * it had.
 */
public final class MutableOptions extends OptionConverter {
    private MutableOptions(TreeMap values) {
        super(values);
    }

    public static MutableOptions create() {
        return new MutableOptions(new TreeMap(ID_ORDER));
    }

    /** A changeable copy of the options of config. */
    public static MutableOptions from(ConfigReader config) {
        MutableOptions options = create();
        if (config != null) {
            for (Object option : config.listOptions()) {
                options.values.put(option, config.getOption((Option) option, null));
            }
        }
        return options;
    }

    public final void insert(Option option, Object value) {
        values.put(option, value);
    }
}
