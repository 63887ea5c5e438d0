package unnamed;

import java.util.AbstractList;
import java.util.List;

/** A reversed read-only view of a list (kind 1). */
public final class SpecList extends AbstractList {
   public final int kind;
   public final List source;

   public SpecList(int kind, List source) {
      this.kind = kind;
      this.source = source;
   }

   @Override
   public final Object get(int index) {
      return source.get(source.size() - 1 - index);
   }

   @Override
   public final int size() {
      return source.size();
   }
}
