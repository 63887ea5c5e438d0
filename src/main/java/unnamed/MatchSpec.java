package unnamed;

import java.util.Set;

/** Which windows a scan keeps: only the selected window when there is one, else all but the listed overlay windows. */
public final class MatchSpec {
    public final Integer selectedId;
    public final Set excludedIds;

    public MatchSpec(Integer selectedId, Set excludedIds) {
        this.selectedId = selectedId;
        this.excludedIds = excludedIds;
    }
}
