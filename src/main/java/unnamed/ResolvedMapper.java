package unnamed;

import java.util.LinkedHashMap;

/** The wire form of a resolved selector node: text, desc, view_id, role, "in" its parent, index. */
public final class ResolvedMapper {
    private ResolvedMapper() {
    }

    public static LinkedHashMap toMap(SkillNode node) {
        return new LinkedHashMap(TraceCompiler.toResolutionMap(node));
    }
}
