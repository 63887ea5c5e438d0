package unnamed;

import android.util.ArrayMap;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Builds the CaptureSettings of a capture request: surfaces, options (a MutableOptions), template
 * type, capture callbacks and tags. Options and tags added later replace those with the same key.
 */
public final class ConfigBuilder {
    public final HashSet surfaceSet = new HashSet();
    public Object options = MutableOptions.create();
    public int templateType = -1;
    public final List callbacks = new ArrayList();
    public final MutableTags extras = MutableTags.create();

    public final void addExtras(TagMap tags) {
        extras.addTags(tags);
    }

    public final void addOptions(ConfigReader config) {
        MutableOptions target = (MutableOptions) options;
        for (Object option : config.listOptions()) {
            target.insert((Option) option, config.getOption((Option) option, null));
        }
    }

    /** Adds the callback once; a callback already added is not added again. */
    public final void addCaptureCallback(CaptureCallbackAdapter callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public final CaptureSettings build() {
        ArrayMap<String, Object> tags = new ArrayMap<>();
        tags.putAll(extras.entries);
        return new CaptureSettings(new ArrayList(surfaceSet), OptionConverter.copyOf((ConfigReader) options), templateType, new ArrayList(callbacks), new TagMap(tags));
    }
}
