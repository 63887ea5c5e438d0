/*
 * Lazy iterator with two modes, driven by computeNext, which sets nextValue and state 1 when an
 * element is ready or state 2 when the iteration is finished. Mode 0 passes on the elements of
 * another iterator and uses a HashSet to skip any already seen. Mode 1 walks a file tree from a
 * root File with a stack of WalkState objects, one per directory being read. A walk is pushed on
 * entering a subdirectory and popped when it runs dry, and the SwitchingIterable options pick each
 * walk's traversal order.
 */
package unnamed;

import java.io.File;
import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;

public final class FileTreeWalker extends StatefulIterator {
    public final int mode;
    public final Object source;
    public final Object pending;

    public FileTreeWalker(SwitchingIterable iterable) {
        super();
        this.mode = 1;
        this.source = iterable;
        this.pending = new ArrayDeque();
        File root = (File) iterable.source;
        if (root.isDirectory()) {
            ((ArrayDeque) this.pending).push(createWalk(root));
        } else if (root.isFile()) {
            ((ArrayDeque) this.pending).push(new SingleFileWalk(Objects.requireNonNull(root)));
        } else {
            // The root is neither a directory nor a file, for example when it does not exist, so
            // the iteration is empty from the start.
            this.state = 2;
        }
    }

    public FileTreeWalker(Iterator iterator, TransformFunction transform) {
        super();
        this.mode = 0;
        iterator.getClass();
        this.pending = iterator;
        this.source = new HashSet();
    }

    @Override
    public final void computeNext() {
        Object pendingObj = this.pending;
        switch (this.mode) {
            case 0: {
                for (Iterator it = (Iterator) pendingObj; it.hasNext();) {
                    Object next = it.next();
                    // add returns false for a repeat, so only the first occurrence of each element
                    // is emitted.
                    if (((HashSet) this.source).add(next)) {
                        this.nextValue = next;
                        this.state = 1;
                        return;
                    }
                }
                this.state = 2;
                return;
            }
            default: {
                ArrayDeque stack = (ArrayDeque) pendingObj;
                File file;
                while (true) {
                    WalkState top = (WalkState) stack.peek();
                    // An empty stack means every walk has been used up.
                    if (top == null) {
                        file = null;
                        break;
                    }
                    file = top.nextFile();
                    if (file == null) {
                        stack.pop();
                    } else {
                        // A subdirectory is not returned here; it gets its own walk and is
                        // returned only when that walk yields it as its root. Once the stack holds
                        // Integer.MAX_VALUE walks, directories are returned without being entered.
                        if (file.equals(top.root) || !file.isDirectory() || stack.size() >= Integer.MAX_VALUE) {
                            break;
                        }
                        stack.push(createWalk(file));
                    }
                }
                if (file != null) {
                    this.nextValue = file;
                    this.state = 1;
                    return;
                }
                this.state = 2;
                return;
            }
        }
    }

    public WalkState createWalk(File file) {
        // Reads the options from source, so this works only in mode 1, where source is the
        // SwitchingIterable. An unknown order is reported through Logger3.unexpectedCase and
        // yields null.
        SwitchingIterable options = (SwitchingIterable) this.source;
        switch ((TraversalOrder) options.options) {
            case TOP_DOWN:
                return new TopDownWalk(Objects.requireNonNull(file));
            case BOTTOM_UP:
                return new BottomUpWalk(Objects.requireNonNull(file));
            default: {
                Logger3.unexpectedCase();
                return null;
            }
        }
    }
}
