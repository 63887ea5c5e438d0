package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The configs moved aside, as (original, moved) pairs, and the error that stopped the rest (null when none). */
public final class MoveAsideResult {
    public final ArrayList moved;
    public final IOException error;

    public MoveAsideResult(List moved, IOException error) {
        this.moved = new ArrayList(moved);
        this.error = error;
    }
}
