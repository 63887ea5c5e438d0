/*
 * Bundles the interfaces a component can be accessed as, its dependency sets, an int flags value
 * and a factory, and exposes each set only through an unmodifiable view. ofInterfaces builds a
 * definition for an already existing instance with no dependencies and flags 0, wrapping the
 * instance in a ConstantFactory. toString prints the interfaces, the flags and the dependencies.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import kotlin.jvm.functions.Function0;

/**
 * Defines a software component's provided interfaces, its dependencies and the
 * factory that creates it.
 */
public final class ComponentDefinition {

    public final Set providedInterfaces;
    public final Set dependencies;
    public final Set extraDependencies;
    public final Function0 factory;
    public final int flags;

    public ComponentDefinition(HashSet providedInterfaces, HashSet dependencies, int flags, Function0 factory, HashSet additionalDependencies) {
        // unmodifiableSet is a read-only view, so later changes to the passed HashSet would still
        // show through; ofInterfaces avoids this by passing fresh copies.
        this.providedInterfaces = Collections.unmodifiableSet(providedInterfaces);
        this.dependencies = Collections.unmodifiableSet(dependencies);
        this.flags = flags;
        this.factory = factory;
        this.extraDependencies = Collections.unmodifiableSet(additionalDependencies);
    }

    //starts a builder for the given interface
    public static ConfigBuilder required(Class dep) {
        return new ConfigBuilder(dep, new Class[0]);
    }

    public static ComponentDefinition ofInterfaces(Object instance, Class main, Class... supers) {
        Set iface = new HashSet();
        Set deps = new HashSet();
        HashSet extraDeps = new HashSet();

        iface.add(main);
        //additional supertypes, interfaces the component can be accessed as
        for (Class cls : supers) Preconditions3.checkNotNull(cls, "Null interface");
        Collections.addAll(iface, supers);


        //wrap the instance in a factory
        ConstantFactory factory = new ConstantFactory(0, instance);
        // No dependency is ever added in this method, so the copied dependency set and the extra
        // dependency set are both empty.
        ComponentDefinition comComponentDefinition = new ComponentDefinition(new HashSet(iface), new HashSet(deps), 0, factory, extraDeps);
        return comComponentDefinition;
    }

    @Override
    public final String toString() {
        return "Component<" + Arrays.toString(providedInterfaces.toArray()) + ">{0, type=" + flags + ", deps=" + Arrays.toString(dependencies.toArray()) + "}";
    }

}
