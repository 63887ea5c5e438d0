/*
 * Holds a public, mutable ArrayDeque while serving as both EventSource and EventConsumer.
 */
package unnamed;

import java.util.ArrayDeque;

public final class EventQueueHolder implements EventSource, EventConsumer {

  public ArrayDeque queue;
}
