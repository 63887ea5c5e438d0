package unnamed;

import android.os.Build;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Devices whose streams go wrong when image analysis is bound with the record template, by
 * upper-cased model.
 */
public abstract class TemplateRecordChecks {
    public static final List MODELS = Arrays.asList("SM-M526B");

    public static boolean isAffected() {
        String model = Build.MODEL;
        return model != null && MODELS.contains(model.toUpperCase(Locale.ROOT));
    }
}
