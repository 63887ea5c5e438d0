/*
 * Fetches the ExtraCroppingQuirk from the quirk registry once at construction and keeps it in a
 * final field; the int argument selects a branch, but both branches perform the same lookup.
 */
package unnamed;

import androidx.camera.camera2.compat.quirk.ExtraCroppingQuirk;

public final class ExtraCroppingQuirkHolder {
    public final ExtraCroppingQuirk quirk;

    public ExtraCroppingQuirkHolder(int i) {
        switch (i) {
            case 1:
                QuirkSource quirkSource = QuirkRegistry.source;
                this.quirk = (ExtraCroppingQuirk) QuirkRegistry.get().get(ExtraCroppingQuirk.class);
                return;
            default:
                this.quirk = (ExtraCroppingQuirk) QuirkRegistry.get().get(ExtraCroppingQuirk.class);
                return;
        }
    }
}
