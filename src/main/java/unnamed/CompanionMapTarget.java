package unnamed;

import java.util.Map;

/**
 * An app that can show an address on a map: the activity that takes the VIEW intent, the uid of
 * its package when it was listed, and its label.
 */
public final class CompanionMapTarget {
    public final int uid;
    public final String packageName;
    public final String activityName;
    public final String label;

    public CompanionMapTarget(int uid, String packageName, String activityName, String label) {
        this.uid = uid;
        this.packageName = packageName;
        this.activityName = activityName;
        this.label = label;
    }

    /** The target as the Dart side reads and stores it. */
    public final Map toMap() {
        return MapUtils.mapOf(new ObjectPair("packageName", packageName), new ObjectPair("componentName", activityName),
                new ObjectPair("packageUid", uid), new ObjectPair("label", label));
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof CompanionMapTarget)) return false;
        CompanionMapTarget target = (CompanionMapTarget) other;
        return uid == target.uid && packageName.equals(target.packageName) && activityName.equals(target.activityName)
                && label.equals(target.label);
    }

    @Override
    public int hashCode() {
        return ((uid * 31 + packageName.hashCode()) * 31 + activityName.hashCode()) * 31 + label.hashCode();
    }
}
