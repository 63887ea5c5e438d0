package unnamed;

import android.util.Log;

import java.io.File;

import kotlin.Unit;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function1;

/**
 * Kind 0: takes the navigation material of the accessibility probe (a screen observation) and
 * writes it where the probe writes its reports: last.jpg for the image, last.txt for the text.
 */
public final class NavigationListener implements Function1 {
    public final int kind;
    public final DeviceUiHelper helper;

    public NavigationListener(int kind, DeviceUiHelper helper) {
        this.kind = kind;
        this.helper = helper;
    }

    @Override
    public final Object invoke(Object material) {
        ScreenSnapshot observation = (ScreenSnapshot) material;
        File dumpDir = helper.dumpDir;
        if (observation.image != null) {
            FilesKt.writeBytes(new File(dumpDir, "last.jpg"), observation.image);
        }
        String report = "cmd=navigation-material id=" + observation.id + " pkg=" + observation.packageName + "\n" + observation.text + "\n";
        File it = new File(dumpDir, "last.tmp");
        FilesKt.writeText(it, report, java.nio.charset.StandardCharsets.UTF_8);
        it.renameTo(new File(dumpDir, "last.txt"));
        Log.i("DshA11yProbe", "navigation-material written");
        return Unit.INSTANCE;
    }
}
