/*
 * Holds a field name plus a map from annotation class to annotation, with value equality over
 * both. The nested Builder collects annotations one at a time. build() snapshots them into an
 * unmodifiable copy, or into the shared empty map when none were added, so later builder calls
 * don't change a descriptor already built.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.Map;

public final class EncodedFieldDescriptor {
    public final String name;
    public final Map properties;

    public EncodedFieldDescriptor(String name, Map properties) {
        this.name = name;
        this.properties = properties;
    }

    public static Builder builder(String name) {
        return new Builder(name);
    }

    /** Collects a descriptor's annotations, each under its annotation class. */
    public static final class Builder {
        public final String name;
        private java.util.HashMap properties;

        public Builder(String name) {
            this.name = name;
        }

        public Builder withProperty(Annotation property) {
            if (this.properties == null) {
                this.properties = new java.util.HashMap();
            }
            // A second annotation of the same type replaces the first one.
            this.properties.put(property.annotationType(), property);
            return this;
        }

        public EncodedFieldDescriptor build() {
            return new EncodedFieldDescriptor(this.name, this.properties == null ? Collections.EMPTY_MAP
                    : Collections.unmodifiableMap(new java.util.HashMap(this.properties)));
        }
    }

    public static EncodedFieldDescriptor of(String str) {
        return new EncodedFieldDescriptor(str, Collections.EMPTY_MAP);
    }

    /**
     * Returns null when the map has no entry for cls, as with a descriptor made by of().
     */
    public final Annotation getAnnotation(Class<?> cls) {
        return (Annotation) this.properties.get(cls);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EncodedFieldDescriptor)) {
            return false;
        }
        EncodedFieldDescriptor fieldDescriptor = (EncodedFieldDescriptor) obj;
        return this.name.equals(fieldDescriptor.name) && this.properties.equals(fieldDescriptor.properties);
    }

    @Override
    public final int hashCode() {
        // Computes 31 times the name hash plus the properties hash, over the same two fields that
        // equals compares.
        return this.properties.hashCode() + (this.name.hashCode() * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("FieldDescriptor{name=");
        sb.append(this.name);
        sb.append(", properties=");
        // Only the annotation values are listed; their class keys are not printed.
        sb.append(this.properties.values());
        sb.append("}");
        return sb.toString();
    }
}
