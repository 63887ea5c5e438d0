/*
 * Builds a camera2 InputConfiguration from a list of input descriptions. One entry gives a plain
 * width, height and format configuration. Several entries are turned into per-entry stream info
 * and combined by InputConfigFactory.
 */
package unnamed;

import android.hardware.camera2.params.InputConfiguration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class InputConfigHelper {

    public static final InputConfiguration createInputConfiguration(String str, List list) {
        if (!list.isEmpty()) {
            // A single entry skips the factory path, so it needs no stream info.
            if (list.size() == 1) {
                InputConfigData configData = (InputConfigData) CollectionUtils.first(list);
                int width = configData.width;
                int height = configData.height;
                int format = configData.format;
                InputConfiguration config = new InputConfiguration(width, height, format);
                return config;
            } else {
                // The list is presized from the input size, since one stream info is added per
                // entry.
                int k = CollectionSizer.sizeHint(list);
                ArrayList arrayList = new ArrayList(k);
                Iterator iterator = list.iterator();
                while (iterator.hasNext()) {
                    InputConfigData configData = (InputConfigData) iterator.next();
                    InputConfigFactory.prepare();
                    int width = configData.width;
                    int height = configData.height;
                    // Each entry contributes only its size, tagged with str; the entry's own
                    // format is not read here.
                    arrayList.add(InputConfigFactory.streamInfo(width, height, str));
                }
                // The first entry's format applies to the whole configuration, so later entries'
                // formats are ignored.
                int format = ((InputConfigData) CollectionUtils.first(list)).format;
                return InputConfigFactory.create(format, arrayList);
            }
        } else {
            // An empty list is reported rather than thrown, so callers must handle the null
            // return.
            ErrorLogger.report("Call to create InputConfiguration but list of InputConfigData is empty.");
        }
        return null;
    }
}
