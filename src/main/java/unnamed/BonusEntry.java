package unnamed;

import java.util.List;

/** Animations a state may play instead of its own, and the chance (0 to 1) that it does. */
public final class BonusEntry {
    public final List animations;
    public final float chance;

    public BonusEntry(List animations, float chance) {
        this.animations = animations;
        this.chance = chance;
    }
}
