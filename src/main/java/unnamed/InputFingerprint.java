package unnamed;

import java.util.List;
import java.util.Set;

public final class InputFingerprint {
    public final String name;
    public final int call;
    public final Set steps;
    public final ExactMode exact;
    public final List privateValues;

    public InputFingerprint(String name, int call, Set steps, ExactMode exact, List privateValues) {
        this.name = name;
        this.call = call;
        this.steps = steps;
        this.exact = exact;
        this.privateValues = privateValues;
    }

    // Each set bit in mask keeps the source's value instead of the given argument.
    public static InputFingerprint copy(InputFingerprint source, String name, int call, Set steps, List privateValues, int mask) {
        String resolvedName = (mask & 1) != 0 ? source.name : name;
        int resolvedCall = (mask & 2) != 0 ? source.call : call;
        Set resolvedSteps = (mask & 4) != 0 ? source.steps : steps;
        ExactMode exact = source.exact;
        List resolvedPrivateValues = (mask & 0x10) != 0 ? source.privateValues : privateValues;
        source.getClass();
        resolvedName.getClass();
        return new InputFingerprint(resolvedName, resolvedCall, resolvedSteps, exact, resolvedPrivateValues);
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof InputFingerprint) {
                InputFingerprint other = (InputFingerprint) o;
                if (name.equals(other.name) && call == other.call && steps.equals(other.steps) && exact.equals(other.exact) && privateValues.equals(other.privateValues)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int h = this.name.hashCode() * 31;
        int h1 = Failures.addHash(call, h, 31);
        int h2 = (steps.hashCode() + h1) * 31;
        int h3 = (exact.hashCode() + h2) * 31;
        return privateValues.hashCode() + h3;
    }

    @Override
    public final String toString() {
        return IdGenerator.toStringPrefix(call, "InputFingerprint(name=", name, ", call=", ", steps=").append(steps).append(", exact=").append(exact)
                .append(", privateValues=").append(privateValues).append(")").toString();
    }
}
