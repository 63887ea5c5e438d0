/*
 * Immutable value describing one confirmation prompt: the sentence to show, app label, package
 * name, a first-in-app flag, a timeout, a round flag, an owner, a visual scope and a set of app
 * packages. The nine-argument constructor stores each value as given. The mask constructor and
 * copy$default fill selected fields from defaults or from an existing request. equals, hashCode
 * and toString all cover the same nine fields.
 */
package unnamed;

import java.util.Set;

public final class ConfirmRequest {
    public final String appLabel;
    public final Set<String> appPackages;
    public final boolean firstInApp;
    public final String packageName;
    public final String sentence;
    public final TaskOwner owner;
    public final boolean allowRound;
    public final VisualScope visualScope;
    public final long timeoutMs;

    /**
     * The mask picks defaults. Bit 16 sets the timeout to 120000 ms, bit 32 makes allowRound true
     * (there is no allowRound parameter, so it is false without that bit), bit 64 nulls owner, bit
     * 128 nulls visualScope and bit 256 uses an empty set. Example: i = 272 (16|256) gives 120000
     * ms, empty packages and allowRound false, and keeps the owner and scope that were passed.
     */
    public ConfirmRequest(String sentence, String appLabel, String str, boolean z, long timeoutMs, TaskOwner owner, VisualScope visualScope, Set appPackages, int i) {
        this(sentence, appLabel, str, z, (i & 16) != 0 ? 120000L : timeoutMs, (i & 32) != 0,
                (i & 64) != 0 ? null : owner, (i & 128) != 0 ? null : visualScope,
                (i & 256) != 0 ? java.util.Collections.emptySet() : appPackages);
    }

    /**
     * Bit 1 keeps the existing sentence and bit 64 keeps the existing owner. Otherwise the passed
     * argument is used, so mask 0 takes both arguments even when they are null. Every other field
     * is carried over by reference.
     */
    public static ConfirmRequest copy$default(ConfirmRequest request, String sentence, TaskOwner taskOwner, int i) {
        if ((i & 1) != 0) {
            sentence = request.sentence;
        }
        if ((i & 64) != 0) {
            taskOwner = request.owner;
        }
        return new ConfirmRequest(sentence, request.appLabel, request.packageName, request.firstInApp, request.timeoutMs, request.allowRound, taskOwner, request.visualScope, request.appPackages);
    }

    public final VisualScope getVisualScope() {
        return this.visualScope;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ConfirmRequest)) {
            return false;
        }
        ConfirmRequest confirmRequest2 = (ConfirmRequest) obj;
        // Reference fields are compared through Equality.areEqual and primitives with !=. Any one
        // differing field makes the result false.
        if (!Equality.areEqual(this.sentence, confirmRequest2.sentence) || !Equality.areEqual(this.appLabel, confirmRequest2.appLabel) || !Equality.areEqual(this.packageName, confirmRequest2.packageName) || this.firstInApp != confirmRequest2.firstInApp || this.timeoutMs != confirmRequest2.timeoutMs || this.allowRound != confirmRequest2.allowRound || !Equality.areEqual(this.owner, confirmRequest2.owner)) {
            return false;
        }
        return Equality.areEqual(this.visualScope, confirmRequest2.visualScope) && Equality.areEqual(this.appPackages, confirmRequest2.appPackages);
    }

    @Override
    public final int hashCode() {
        // sentence and appPackages are dereferenced directly, so both must be non-null here.
        // appLabel, packageName, owner and visualScope add 0 when null. Each step folds the
        // running value by 31.
        int result = this.sentence.hashCode() * 31;
        String appLabel = this.appLabel;
        int result2 = (result + (appLabel == null ? 0 : appLabel.hashCode())) * 31;
        String packageName = this.packageName;
        int result3 = Failures.hashBoolean((result2 + (packageName == null ? 0 : packageName.hashCode())) * 31, 31, this.firstInApp);
        int result4 = Failures.hashBoolean(IdGenerator.hashLong(this.timeoutMs, result3, 31), 31, this.allowRound);
        TaskOwner owner = this.owner;
        int result5 = (result4 + (owner == null ? 0 : owner.hashCode())) * 31;
        VisualScope visualScope = this.visualScope;
        int result6 = (result5 + (visualScope != null ? visualScope.hashCode() : 0)) * 31;
        return this.appPackages.hashCode() + result6;
    }

    @Override
    public final String toString() {
        return IdGenerator.joinToBuilder("ConfirmRequest(sentence=", this.sentence, ", appLabel=", this.appLabel, ", packageName=").append(this.packageName)
                .append(", firstInApp=").append(this.firstInApp).append(", timeoutMs=").append(this.timeoutMs).append(", allowRound=").append(this.allowRound)
                .append(", owner=").append(this.owner).append(", visualScope=").append(this.visualScope).append(", appPackages=").append(this.appPackages)
                .append(")").toString();
    }

    /**
     * All fields are assigned as passed; the package set is stored by reference.
     */
    public ConfirmRequest(String sentence, String appLabel, String str, boolean z, long timeoutMs, boolean allowRound, TaskOwner owner, VisualScope visualScope, Set appPackages) {
        this.sentence = sentence;
        this.appLabel = appLabel;
        this.packageName = str;
        this.firstInApp = z;
        this.timeoutMs = timeoutMs;
        this.allowRound = allowRound;
        this.owner = owner;
        this.visualScope = visualScope;
        this.appPackages = appPackages;
    }
}
