/*
 * Holds a ComponentDefinition together with two hash sets, visited and pending, that start empty
 * and are exposed as public final fields.
 */
package unnamed;

import java.util.HashSet;

public final class ComponentNode {
   public final HashSet visited = new HashSet<>();
   public final HashSet pending = new HashSet<>();
   public final ComponentDefinition definition;

   public ComponentNode(ComponentDefinition definition) {
      this.definition = definition;
   }
}
