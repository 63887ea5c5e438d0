package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DynamicColorPluginTest {
    @Test
    public void theCorePaletteHasFiveTonalPalettesOfThirteenTones() {
        Application app = RuntimeEnvironment.getApplication();
        int[] palette = (int[]) new ChannelTester().call("io.material.plugins/dynamic_color", "getCorePalette", null);
        assertEquals(65, palette.length);
        assertEquals(app.getColor(android.R.color.system_accent1_1000), palette[0]);
        assertEquals(app.getColor(android.R.color.system_neutral2_0), palette[64]);
    }
}
