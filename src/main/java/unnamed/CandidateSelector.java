/*
 * Picks the on-screen node that lies under a screen point and best describes a target, then copies
 * that node's fields into a TextSource. select first keeps only nodes whose bounds contain the
 * point, then runs preference passes over them in list order. If nothing qualifies, it retries
 * once over a second candidate list. displayName supplies the label used both for matching and for
 * the result.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Set;

public abstract class CandidateSelector {
    /**
     * Returns null when no containing node qualifies and there is no fallback. The retry over
     * unrelatedBest's candidates passes null as its own fallback, so it recurses at most once. An
     * empty containing list goes straight to that retry.
     */
    public static final TextSource select(String target, ArrayList<NodeRecord> nodes, int screenX, int screenY, FindResult unrelatedBest) {
        ArrayList<NodeRecord> containing = new ArrayList<NodeRecord>();
        for (NodeRecord node : nodes) {
            if (node.bounds.contains(screenX, screenY)) {
                containing.add(node);
            }
        }

        // Prefer a focusable or scrollable node, or a long-clickable node whose name resolves.
        NodeRecord best = null;
        // List order decides ties: a focusable node early in the list wins over a resolvable
        // long-clickable node that comes later.
        for (NodeRecord node : containing) {
            if (node.focusable || node.scrollable) {
                best = node;
                break;
            }
            if (!node.longClickable) {
                continue;
            }
            Set entries = LabelTable.ENTRIES;
            if (LabelResolver.resolveWithHint(displayName(node), null, node.text) != null) {
                best = node;
                break;
            }
        }

        // This second pass drops the flag requirement and uses the resolver without a hint, so any
        // containing node with a resolvable name qualifies.
        if (best == null) {
            for (NodeRecord node : containing) {
                Set entries = LabelTable.ENTRIES;
                if (LabelResolver.resolve(displayName(node), node.text) != null) {
                    best = node;
                    break;
                }
            }
            if (best == null) {
                return unrelatedBest != null
                        ? select(target, unrelatedBest.candidates, screenX, screenY, null)
                        : null;
            }
        }

        String displayName = displayName(best);
        String contentDescription = best.contentDescription;

        // A content description is passed only for long-clickable nodes whose description is not
        // blank; otherwise null is passed.
        TextSource result = new TextSource(
                target,
                best.windowId,
                best.resourceId,
                displayName,
                best.className,
                null,
                best.focusable,
                best.scrollable,
                best.longClickable,
                best.text,
                best.longClickable && !TextChecks.isBlank(contentDescription) ? contentDescription : null,
                best.extras,
                false,
                null,
                null,
                null,
                null,
                126976
        );
        return result;
    }

    /**
     * The name is the first non-null of pane title, state description and content description; the
     * role is the role description, or else the tooltip. Example: a node with only a content
     * description and a tooltip returns the tooltip only when the content description fails to
     * resolve against the node text and the tooltip resolves on its own.
     */
    public static final String displayName(NodeRecord n) {
        String raw = n.paneTitle;
        if (raw == null) {
            raw = n.stateDescription;
            if (raw == null) {
                raw = n.contentDescription;
            }
        }

        String role = n.roleDescription;
        if (role == null) {
            role = n.tooltipText;
        }

        Set entries = LabelTable.ENTRIES;
        // Fall back to the role only when the primary name does not resolve but the role does.
        if (LabelResolver.resolve(raw, n.text) == null && LabelResolver.resolve(role, null) != null) {
            return role;
        }
        return raw;
    }
}
