package unnamed;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The running task's latest steps, oldest first in [queue] and kept up to [capacity]; count is
 * every step seen.
 */
public final class StepHistory {
    public final int capacity;
    public final ArrayDeque<String> queue = new ArrayDeque<>();
    public int count;

    public StepHistory(byte unused, int capacity) {
        this.capacity = capacity;
    }

    public final void add(String step) {
        queue.addLast(step);
        count++;
        while (queue.size() > capacity) {
            queue.removeFirst();
        }
    }

    public final void clear() {
        queue.clear();
        count = 0;
    }

    /** Up to [limit] steps, newest first. */
    public final List recentSteps(StatusLine line, int limit) {
        ArrayList<String> steps = new ArrayList<>();
        Iterator<String> iterator = queue.descendingIterator();
        while (iterator.hasNext() && steps.size() < limit) {
            steps.add(iterator.next());
        }
        return steps;
    }
}
