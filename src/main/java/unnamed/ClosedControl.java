package unnamed;

/** A control the user turned off during a run: its package, its label and the index of the recorded step that showed it. */
public final class ClosedControl {
    public final String packageName;
    public final String label;
    public final int traceIndex;

    public ClosedControl(String packageName, String label, int traceIndex) {
        this.packageName = packageName;
        this.label = label;
        this.traceIndex = traceIndex;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ClosedControl)) {
            return false;
        }
        ClosedControl control = (ClosedControl) other;
        return Equality.areEqual(packageName, control.packageName) && Equality.areEqual(label, control.label) && traceIndex == control.traceIndex;
    }

    @Override
    public int hashCode() {
        return ((packageName == null ? 0 : packageName.hashCode()) * 31 + (label == null ? 0 : label.hashCode())) * 31 + Integer.hashCode(traceIndex);
    }
}
