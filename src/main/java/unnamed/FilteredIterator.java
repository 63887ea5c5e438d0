/*
 * Lazy filtering iterator that looks one element ahead: hasNext pulls from the wrapped iterator
 * until an element passes, caches it in next and marks the state ready, and next hands back and
 * clears that cache. Mode 0 filters with an ObjectPredicate, while any other mode keeps items
 * found in a FilterSource's allowed set.
 */
package unnamed;

import java.util.Iterator;

public final class FilteredIterator extends BaseIterator {
   public Object next;
   public LoadState state = LoadState.NOT_READY;
   public int mode;
   public Object source;
   public Iterator iterator;

   public FilteredIterator(FilterSource source) {
      this();
      this.mode = 1;
      this.source = source;
      this.iterator = source.items.iterator();
   }

   public FilteredIterator(Iterator delegate, ObjectPredicate predicate) {
      this();
      this.mode = 0;
      this.iterator = delegate;
      this.source = predicate;
   }

   public FilteredIterator() {
      super(0);
   }

   @Override
   public boolean hasNext() {
      LoadState current = this.state;
      LoadState failed = LoadState.FAILED;
      if (current != failed) {
         // Ordinal 0 reports true without advancing, ordinal 2 reports false, and any other
         // non-FAILED state starts a fresh search.
         int ordinal = current.ordinal();
         if (ordinal != 0) {
            if (ordinal != 2) {
               // The state stays FAILED during the search, so a re-entrant hasNext from the
               // predicate or the iterator reaches AssertionHelper.fail.
               this.state = failed;
               Object found = null;
               Object source = this.source;
               Iterator iterator = this.iterator;
               Object element;
               search: switch (this.mode) {
                  case 0:
                     // Mode 0 keeps elements accepted by the predicate
                     do {
                        if (!iterator.hasNext()) {
                           this.state = LoadState.DONE;
                           break search;
                        }

                        element = iterator.next();
                     } while (!((ObjectPredicate)source).apply(element));

                     found = element;
                     break;
                  default:
                     // Other modes keep elements contained in the source's allowed set
                     do {
                        if (!iterator.hasNext()) {
                           this.state = LoadState.DONE;
                           break search;
                        }

                        element = iterator.next();
                     } while (!((FilterSource)source).allowed.contains(element));

                     found = element;
                     break;
               }

               // If the source runs dry, found stays null and the DONE set inside the loop
               // remains, so false is returned.
               this.next = found;
               if (this.state != LoadState.DONE) {
                  this.state = LoadState.READY;
                  return true;
               }
            }

            return false;
         }

         return true;
      }

      AssertionHelper.fail();
      return false;
   }

   @Override
   public Object next() {
      if (this.hasNext()) {
         // Resetting to NOT_READY makes the following hasNext search again, and nulling next drops
         // the reference to the returned element.
         this.state = LoadState.NOT_READY;
         Object result = this.next;
         this.next = null;
         return result;
      } else {
         Logger3.unreachable();
         return null;
      }
   }
}
