/*
 * Checks a list of component definitions for duplicate providers and dependency cycles. It maps
 * each provided interface to the nodes that provide it, then links nodes through their
 * requirement-0 dependencies. A Kahn-style pass strips nodes whose dependencies set is empty. If
 * fewer nodes get stripped than there are components, it throws DependencyCycleException listing
 * the nodes still linked both ways.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public abstract class DependencyGraphValidator {

    public static void validateDependencies(ArrayList<ComponentDefinition> components) {
        // Keys pair an interface with a flag, so a flagged and an unflagged provider of the same
        // interface go into separate sets.
        HashMap<ClassKey, Set<ComponentNode>> mapByRootType = new HashMap<>(components.size());
        for (ComponentDefinition component: components) {
            ComponentNode node = new ComponentNode(component);
            for (Class o: component.providedInterfaces) {
                // The key flag is true whenever the component's flags are non-zero.
                ClassKey extractInfoFromSource = new ClassKey(
                        o,
                        !(component.flags == 0)
                );
                if (!mapByRootType.containsKey(extractInfoFromSource)) {
                    mapByRootType.put(extractInfoFromSource, new HashSet<>());
                }
                Set<ComponentNode> set = mapByRootType.get(extractInfoFromSource);
                // Only an unflagged provider is rejected when its set already has an entry. For
                // example, two flags-0 components both providing Foo stop the method at the second
                // one, while flagged providers can share one key.
                if (!set.isEmpty() && component.flags == 0) {
                    SwitchDispatcher.throwIllegalArgument(
                            "Multiple components provide ", o, "."
                    );
                    return;
                }
                // A component that provides several interfaces adds the same node object to
                // several sets.
                set.add(node);
            }
        }
        for (Set<ComponentNode> nodes: mapByRootType.values()) {
            for (ComponentNode node: nodes) {
                for (ComponentDependency dependency: node.definition.dependencies) {
                    // Dependencies look up providers with the flag set only when kind is 2.
                    ClassKey key = new ClassKey(
                            dependency.type,
                            dependency.kind == 2
                    );
                    if (dependency.requirement == 0) {
                        Set<ComponentNode> depNodes = mapByRootType.get(key);
                        // A dependency that no component provides creates no edge and is skipped
                        // silently.
                        if (depNodes == null) continue;
                        for (ComponentNode depNode: depNodes) {
                            // Edges are recorded in both directions: the requiring node lists the
                            // provider in its dependents, and the provider lists the requiring
                            // node in its dependencies.
                            node.dependents.add(depNode);
                            depNode.dependencies.add(node);
                        }
                    }
                }
            }
        }
        // The HashSet merges nodes that appear under several keys, so each node is processed once.
        Set<ComponentNode> tNodes = new HashSet<>();
        for (Set<ComponentNode> nodes: mapByRootType.values()) {
            tNodes.addAll(nodes);
        }
        HashSet<ComponentNode> roots = new HashSet<>();
        for (ComponentNode node: tNodes) {
            if (node.dependencies.isEmpty()) {
                roots.add(node);
            }
        }
        int count = 0;
        // Each removed root deletes itself from its dependents' dependencies sets, freeing them to
        // become roots. For example, if A requires B and B requires A, neither set is ever empty,
        // count stays 0 and the check below fails.
        while (!roots.isEmpty()) {
            ComponentNode root = roots.iterator().next();
            roots.remove(root);
            count++;
            for (ComponentNode candidate: root.dependents) {
                candidate.dependencies.remove(root);
                if (candidate.dependencies.isEmpty()) {
                    roots.add(candidate);
                }
            }
        }
        if (count == components.size()) {
            return;
        }
        ArrayList<ComponentDefinition> cycleReport = new ArrayList<>();
        for (ComponentNode node: tNodes) {
            // After the pass, only nodes with entries left in both sets are reported.
            if (!node.dependencies.isEmpty() && !node.dependents.isEmpty()) {
                cycleReport.add(node.definition);
            }
        }
        throw new DependencyCycleException(
                "Dependency cycle detected: " + Arrays.toString(cycleReport.toArray())
        );
    }
}
