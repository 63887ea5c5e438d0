package io.github.taldafen.dsh_app.phone.background;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import unnamed.CollectionUtils;
import unnamed.Equality;
import unnamed.ExclusionTable;
import unnamed.IndexedIterator;
import unnamed.ListFactory;
import unnamed.NodeInfo;
import unnamed.Charsets;
import unnamed.VisualBounds;

/**
 * Per-node hashes plus the eligible tap targets, compared against an earlier tree to decide
 * whether a tap at one point still hits the same target.
 */
public final class BackgroundCoordinateContext {
    public static final Companion Companion = new Companion();
    private final List<Node> nodes;
    private final List<Integer> eligible;

    public static final class Companion {
        private Companion() {
        }

        /**
         * Feeds key strings and pixels into the caller's full digest and two new ones; full is
         * never finished here, so the caller owns its result.
         */
        public final Node record(MessageDigest full, List<String> key, int[] pixels, NodeInfo info)
                throws NoSuchAlgorithmException {
            VisualBounds bounds = info.bounds;
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            MessageDigest remap = MessageDigest.getInstance("SHA-256");
            int index = 0;
            Iterator<String> iterator = key.iterator();
            while (iterator.hasNext()) {
                String string = iterator.next();
                byte[] bytes = (string != null) ? string.getBytes(Charsets.UTF_8) : null;
                // Each string gets a 4-byte big-endian length and null is written as -1, so null
                // differs from "" and ["ab","c"] cannot hash like ["a","bc"].
                byte[] length = ByteBuffer.allocate(4).putInt(bytes != null ? bytes.length : -1).array();
                full.update(length);
                digest.update(length);
                // 固定摘要跳过前两项
                if (index >= 2) {
                    remap.update(length);
                }
                if (bytes != null) {
                    full.update(bytes);
                    digest.update(bytes);
                    if (index >= 2) {
                        remap.update(bytes);
                    }
                }
                ++index;
            }
            // Pixels go in after all strings, 4 big-endian bytes each, into all three digests.
            ByteBuffer buffer = ByteBuffer.allocate(pixels.length * 4);
            for (int value : pixels) {
                buffer.putInt(value);
            }
            byte[] packed = buffer.array();
            full.update(packed);
            digest.update(packed);
            remap.update(packed);
            boolean safeTextChange;
            // Only a visible, childless, non-interactive, non-password TextView with valid bounds
            // can be a safe text change; reaching the sensitivity check needs key to hold at least
            // four entries.
            if (Equality.areEqual(info.className, "android.widget.TextView") && info.visibleToUser
                    && bounds.isValid() && info.childCount == 0 && !info.checkable && !info.checked
                    && !info.focusable && !info.clickable && !info.longClickable && !info.scrollable
                    && !info.password
                    && !BackgroundVisualObservationKt.backgroundVisualSensitive(key.get(0), key.get(1), key.get(2),
                            key.get(3))) {
                safeTextChange = true;
                // Any excluded entry after the first four clears the flag.
                for (Object item : CollectionUtils.drop(key, 4)) {
                    if (ExclusionTable.isExcluded((String) item)) {
                        safeTextChange = false;
                        break;
                    }
                }
            } else {
                safeTextChange = false;
            }
            // digest becomes fullHash and remap becomes fixedHash, so fixedHash ignores the first
            // two key entries.
            return new Node(info.parentIndex, bounds, Objects.requireNonNull(digest.digest()),
                    Objects.requireNonNull(remap.digest()), safeTextChange);
        }
    }

    public BackgroundCoordinateContext(List<Node> nodes, List<Integer> eligible) {
        this.nodes = CollectionUtils.copyOf(nodes);
        this.eligible = CollectionUtils.copyOf(eligible);
    }

    /**
     * True only if node counts and eligible lists match, every fixed hash matches, the point hits
     * exactly one eligible node at the same index in both trees, its ancestors keep their full
     * content, and every other changed node is a safe text change away from the target.
     */
    public final boolean ordinaryTapMatches(BackgroundCoordinateContext snapshotTree, int x, int y) {
        if(snapshotTree != null) {
            if(this.nodes.size() == snapshotTree.nodes.size()) {
                if(Equality.areEqual(this.eligible, snapshotTree.eligible)) {
                    Iterable iterable = ListFactory.indices(this.nodes);
                    if(!(iterable instanceof Collection) || !((Collection)iterable).isEmpty()) {
                        Iterator iterator = iterable.iterator();
                        while(iterator.hasNext()) {
                            int index = ((IndexedIterator)iterator).nextInt();
                            if(!this.nodes.get(index).sameFacts(snapshotTree.nodes.get(index)))
                                return false;
                        }
                    }

                    // 只有唯一命中点击位置的候选节点才算数
                    Integer first = null;
                    boolean any = false;
                    for(int index : this.eligible) {
                        if(!this.nodes.get(index).getBounds().contains(x, y)) continue;
                        if(!any) {
                            any = true;
                            first = index;
                        } else {
                            // A second hit clears the candidate, so an ambiguous tap never
                            // matches.
                            first = null;
                            break;
                        }
                    }

                    Integer targetIndex = first;
                    if(targetIndex != null) {
                        int index = targetIndex.intValue();

                        Integer other = null;
                        boolean b = false;

                        for(int item : snapshotTree.eligible) {
                            if(!snapshotTree.nodes.get(item).getBounds().contains(x, y)) continue;
                            if(!b) {
                                b = true;
                                other = item;
                            } else {
                                other = null;
                                break;
                            }
                        }

                        // Both trees must resolve to the same single index.
                        if(other == null || other.intValue() != index) return false;

                        int ancestor = index;

                        // The walk stops at a negative parent index; the chain must reach one.
                        while(ancestor >= 0) {
                            if(!this.nodes.get(ancestor).sameContent(snapshotTree.nodes.get(ancestor))) {
                                return false;
                            }

                            ancestor = this.nodes.get(ancestor).getParentIndex();
                        }

                        Iterable all = ListFactory.indices(this.nodes);

                        if(all instanceof Collection && ((Collection)all).isEmpty()) {
                            return true;
                        }

                        Iterator positions = all.iterator();

                        while(positions.hasNext()) {
                            int position = ((IndexedIterator)positions).nextInt();
                            Node node = this.nodes.get(position);
                            Node previous = snapshotTree.nodes.get(position);
                            // A changed node is tolerated only if both versions are safe text
                            // changes and neither overlaps the target's bounds in its own tree.
                            if (!node.sameContent(previous) && (!node.getSafeTextChange() || !previous.getSafeTextChange()
                                    || node.getBounds().intersects(this.nodes.get(index).getBounds())
                                    || previous.getBounds().intersects(snapshotTree.nodes.get(index).getBounds()))) {
                                return false;
                            }
                        }
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static final class Node {
        private final int parentIndex;
        private final VisualBounds bounds;
        private final byte[] fullHash;
        private final byte[] fixedHash;
        private final boolean safeTextChange;

        public Node(int parentIndex, VisualBounds bounds, byte[] fullHash, byte[] fixedHash, boolean safeTextChange) {
            // These calls throw NullPointerException on a null argument.
            bounds.getClass();
            fullHash.getClass();
            fixedHash.getClass();
            this.parentIndex = parentIndex;
            this.bounds = bounds;
            this.fullHash = fullHash;
            this.fixedHash = fixedHash;
            this.safeTextChange = safeTextChange;
        }

        public final VisualBounds getBounds() {
            return bounds;
        }

        public final int getParentIndex() {
            return parentIndex;
        }

        public final boolean getSafeTextChange() {
            return safeTextChange;
        }

        public final boolean sameContent(Node node) {
            node.getClass();
            return Arrays.equals(fullHash, node.fullHash);
        }

        public final boolean sameFacts(Node node) {
            node.getClass();
            return Arrays.equals(fixedHash, node.fixedHash);
        }
    }
}
