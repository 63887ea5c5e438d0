/*
 * Switches the navigation bar and the status bar of one window between light and non-light modes
 * by editing window flags and decor view system UI visibility bits.
 */
package unnamed;

import android.view.View;
import android.view.Window;

public final class WindowInsetsHelper extends SystemBarsBase {
    public final Window window;

    public WindowInsetsHelper(Window window) {
        this.window = window;
    }

    @Override
    public final void setLightNavigationBar(boolean light) {
        if (light) {
            // Turning light on clears one window flag and adds the Integer.MIN_VALUE flag before
            // setting bit 16; turning it off only clears that bit and leaves the window flags as
            // they are.
            this.window.clearFlags(134217728);
            this.window.addFlags(Integer.MIN_VALUE);
            View decorView = this.window.getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 16);
            return;
        }
        View decorView = this.window.getDecorView();
        // -17 has every bit set except 16, so the AND clears only that bit; -8193 does the same
        // for 8192.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & -17);
    }

    @Override
    public final void setLightStatusBar(boolean light) {
        if (light) {
            this.window.clearFlags(67108864);
            this.window.addFlags(Integer.MIN_VALUE);
            View decorView = this.window.getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 8192);
            return;
        }
        View decorView = this.window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & -8193);
    }
}
