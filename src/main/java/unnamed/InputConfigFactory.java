/*
 * Builds a camera2 InputConfiguration from a list of size-and-format entries. One entry uses the
 * plain constructor. Several entries go through Api31Helper, with one stream info per entry built
 * from its width, height and the given string.
 */
package unnamed;

import android.hardware.camera2.params.InputConfiguration;

import java.util.ArrayList;
import java.util.List;

public abstract class InputConfigFactory {
    /**
     * Both arguments must be non-null. An empty list is passed to Failures.fail and then gives
     * null. With several entries, only the first entry's format is used for the whole
     * configuration.
     */
    public static final InputConfiguration createInputConfiguration(String str, List<InputConfigData> list) {
        list.getClass();
        str.getClass();
        if (!list.isEmpty()) {
            if (list.size() == 1) {
                InputConfigData inputConfigData = (InputConfigData) CollectionQueries.first(list);
                return new InputConfiguration(inputConfigData.width, inputConfigData.height, inputConfigData.format);
            }
            ArrayList streamInfos = new ArrayList(CollectionUtils.sizeOf(list));
            for (InputConfigData inputConfigData2 : list) {
                // Checked once per entry, before each helper call that creates a stream info.
                Api31Helper.ensureAvailable();
                streamInfos.add(Api31Helper.createStreamInfo(inputConfigData2.width, inputConfigData2.height, str));
            }
            return Api31Helper.createInputConfiguration(((InputConfigData) CollectionQueries.first(list)).format, streamInfos);
        }
        Failures.fail("Call to create InputConfiguration but list of InputConfigData is empty.");
        return null;
    }
}
