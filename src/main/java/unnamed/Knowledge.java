/*
 * Value holder for two maps, apps and closed controls, with equality, hash and text form computed
 * over both. The no-argument form starts with both maps empty.
 */
package unnamed;

import kotlin.collections.MapsKt;

import java.util.Map;

public final class Knowledge {
   public final Map apps;
   public final Map closedControls;

   public Knowledge() {
      this(MapsKt.emptyMap(), MapsKt.emptyMap());
   }

   public Knowledge(Map apps, Map closedControls) {
      this.apps = apps;
      this.closedControls = closedControls;
   }

   @Override
   public final boolean equals(Object other) {
      if(this == other) {
         return true;
      } else if(!(other instanceof Knowledge)) {
         return false;
      } else {
         Knowledge knowledge = (Knowledge)other;
         // The maps are compared by content, so separately built maps with the same entries make
         // equal holders.
         if(!Equality.areEqual(this.apps, knowledge.apps)) {
            return false;
         } else {
            return Equality.areEqual(this.closedControls, knowledge.closedControls);
         }
      }
   }

   @Override
   public final int hashCode() {
      int appsHash = this.apps.hashCode();
      // The hash is 31 times the apps hash plus the closed-controls hash. For example, hashes 2
      // and 5 give 67, while swapping them gives 157.
      return this.closedControls.hashCode() + 31 * appsHash;
   }

   @Override
   public final String toString() {
      return "Knowledge(apps=" + this.apps + ", closedControls=" + this.closedControls + ")";
   }
}
