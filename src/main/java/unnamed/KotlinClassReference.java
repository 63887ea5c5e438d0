/*
 * Wraps a Java Class as a ReflectiveClass. Equality and hashing follow the wrapped class, and the
 * text form adds a note that Kotlin reflection is unavailable.
 */
package unnamed;

public final class KotlinClassReference implements ReflectiveClass {
    public final Class jClass;

    public KotlinClassReference(Class cls) {
        // Throws at once on a null class, so jClass is never null.
        cls.getClass();
        this.jClass = cls;
    }

    @Override // unnamed.ReflectiveClass
    public final Class getJavaClass() {
        return this.jClass;
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof KotlinClassReference) && Equality.areEqual(this.jClass, ((KotlinClassReference) obj).jClass);
    }

    @Override
    public final int hashCode() {
        return this.jClass.hashCode();
    }

    @Override
    public final String toString() {
        return this.jClass.toString() + " (Kotlin reflection is not available)";
    }
}
