/*
 * Gives a map entry view over an ArrayMap2 that keeps its key and a cached slot index. When the
 * map has a delegate map, reads and writes go straight to it by key. Otherwise refreshIndex
 * re-finds the key before each array access, because the slot can move as the map changes.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public final class ArrayMapEntry extends AbstractMapEntry {
   public final ArrayMap2 map;
   public final Object key;
   public int index;

   public ArrayMapEntry(ArrayMap2 map, int index) {
      super(1, false);
      this.map = map;
      Object companion = ArrayMap2.Companion;
      // The key is read once here, so the entry follows this key rather than the slot it first sat
      // in.
      this.key = this.map.keyArray()[index];
      this.index = index;
   }

   // Re-locates the key when the map changed since this entry was created
   public final void refreshIndex() {
      // An index of -1, one past the end, or one now holding a different key is stale and triggers
      // a fresh search.
      if (this.index == -1 || this.index >= this.map.size() || !Intrinsics.areEqual(this.key, this.map.keyArray()[this.index])) {
         Object companion = ArrayMap2.Companion;
         this.index = this.map.indexOf(this.key);
      }

   }

   @Override
   public final Object getKey() {
      return this.key;
   }

   @Override
   public final Object getValue() {
      Map map = this.map.delegateOrNull();
      if (map != null) {
         return map.get(this.key);
      } else {
         this.refreshIndex();
         return this.index == -1 ? null : this.map.valueArray()[this.index];
      }
   }

   @Override
   public final Object setValue(Object newValue) {
      Map map = this.map.delegateOrNull();
      if (map != null) {
         return map.put(this.key, newValue);
      } else {
         this.refreshIndex();
         // If the key has been removed, it is added back through put and null is returned as the
         // old value.
         if (this.index == -1) {
            this.map.put(this.key, newValue);
            return null;
         } else {
            Object oldValue = this.map.valueArray()[this.index];
            this.map.valueArray()[this.index] = newValue;
            return oldValue;
         }
      }
   }
}
