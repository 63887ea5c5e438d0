/*
 * A single Iterator class with two modes chosen by the constructor and recorded in kind. Mode 1
 * walks the leaves of a tree of BranchNode and LeafNode from left to right, keeping the pending
 * branches on an explicit stack and returning the leaves themselves. Mode 0 wraps an iterator of
 * map entries and returns their keys, saving the last entry so that remove can drop it and clear
 * its collection. The fields current and stack hold different types in each mode.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public final class NodeIterator implements Iterator {
    public final int kind;
    public Object current;
    public Object stack;

    /**
     * Pushes the root and every branch on its left spine, so current starts at the leftmost leaf.
     * That first leaf is returned whatever its size, while later leaves of size 0 are skipped by
     * advance.
     */
    public NodeIterator(Node node) {
        kind = 1;
        if (node instanceof BranchNode) {
            BranchNode branch = (BranchNode) node;
            ArrayDeque deque = new ArrayDeque<>(branch.depth);
            stack = deque;
            deque.push(branch);
            Node child;
            BranchNode childBranch;
            for (child = branch.left; child instanceof BranchNode; child = childBranch.left) {
                childBranch = (BranchNode) child;
                ((ArrayDeque) stack).push(childBranch);
            }
            current = (LeafNode) child;
        } else {
            stack = null;
            current = (LeafNode) node;
        }
    }

    /**
     * Returns the current leaf and finds the next one ahead of time, so hasNext only has to test
     * current for null. When current is already null it calls Logger3.fail() and then returns
     * null.
     */
    public LeafNode advance() {
        ArrayDeque deque = (ArrayDeque) stack;
        LeafNode leaf = (LeafNode) current;
        LeafNode nextLeaf = null;
        if (leaf != null) {
            // Walk the stacked branches down to the next non-empty leaf
            while (deque != null && !deque.isEmpty()) {
                Node node;
                BranchNode branch;
                // Each pop visits a branch's right subtree and pushes that subtree's left spine,
                // so every branch is pushed and popped once. The loop ends when a non-empty leaf
                // is found or the stack runs out, and in the latter case current becomes null.
                for (node = ((BranchNode) deque.pop()).right; node instanceof BranchNode; node = branch.left) {
                    branch = (BranchNode) node;
                    deque.push(branch);
                }
                LeafNode candidate = (LeafNode) node;
                if (candidate.size() != 0) {
                    nextLeaf = candidate;
                    break;
                }
            }
            current = nextLeaf;
            return leaf;
        }
        Logger3.fail();
        return null;
    }

    @Override
    public final boolean hasNext() {
        switch (kind) {
            case 0:
                return ((Iterator) current).hasNext();
            default:
                return current != null;
        }
    }

    @Override
    public final Object next() {
        switch (kind) {
            case 0:
                {
                    Map.Entry entry = (Map.Entry) ((Iterator) current).next();
                    // The entry is kept in stack so remove knows which entry's collection to
                    // clear.
                    stack = entry;
                    return entry.getKey();
                }
            default:
                return advance();
        }
    }

    @Override
    public final void remove() {
        switch (kind) {
            case 0:
                {
                    // Removes the entry through the wrapped iterator, then clears its collection.
                    // Resetting stack to null makes a second remove without a next in between
                    // fail.
                    Map.Entry entry = (Map.Entry) stack;
                    if (entry != null) {
                        Collection value = (Collection) entry.getValue();
                        ((Iterator) current).remove();
                        value.size();
                        value.clear();
                        stack = null;
                    } else {
                        Failures.fail("no calls to next() since the last call to remove()");
                    }
                    return;
                }
            default:
                // Tree mode never supports removal.
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Builds the entry mode: stack starts null, so calling remove before next fails.
     */
    public NodeIterator(MultiValueMap map, Iterator iterator) {
        kind = 0;
        current = iterator;
    }
}
