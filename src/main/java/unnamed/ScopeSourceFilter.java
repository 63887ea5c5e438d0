/*
 * Acts as a Kotlin one-argument function that checks a set of sources against the policy engine
 * and reports whether an operation may proceed. Several invocations can share one AtomicReference,
 * which stores the first violation seen. Once it holds a value, every later call returns false
 * without evaluating again. Kind 0 stores a Refusal built from the violation, while any other kind
 * stores the PolicyViolation itself, so readers of the reference must expect the type that matches
 * the kind.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

public final class ScopeSourceFilter extends FunctionReferenceAdapter implements Function1 {
    public final int kind;
    public final AtomicReference firstFailure;
    public final PhoneActionExecutor core;
    public final String source;

    public ScopeSourceFilter(AtomicReference atomicReference, PhoneActionExecutor phoneActionExecutor, String str, int i) {
        // Kind 1 registers the function-reference name scrollSourcesAllowed, and every other kind
        // registers actionSourcesAllowed. invoke below does not read this owner, name or
        // descriptor metadata.
        super(1, LocalFunctionOwner.class, i == 1 ? "scrollSourcesAllowed" : "actionSourcesAllowed", i == 1 ? "collect$scrollSourcesAllowed(Ljava/util/concurrent/atomic/AtomicReference;Lio/github/exampledev/dsh_app/phone/PhoneCore;Ljava/lang/String;Ljava/util/Set;)Z" : "act$actionSourcesAllowed(Ljava/util/concurrent/atomic/AtomicReference;Lio/github/exampledev/dsh_app/phone/PhoneCore;Ljava/lang/String;Ljava/util/Set;)Z", 0);
        this.kind = i;
        this.firstFailure = atomicReference;
        this.core = phoneActionExecutor;
        this.source = str;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                Set<String> set = (Set) obj;
                // getClass acts as a null check: a null set throws NullPointerException before any
                // state is read.
                set.getClass();
                AtomicReference atomicReference = this.firstFailure;
                boolean z = false;
                // A recorded failure short-circuits to false, so no further policy checks run
                // after the first one is stored.
                if (atomicReference.get() == null) {
                    MutableSetBuilder sources = new MutableSetBuilder();
                    String str = this.source;
                    // The optional source goes in first, then the set's entries. With source "s"
                    // and set {"a"}, the engine sees "s" and "a" together with the host's current
                    // package.
                    if (str != null) {
                        sources.add(str);
                    }
                    sources.addAll(set);
                    MutableSetBuilder built = SetBuilders.build(sources);
                    PolicyViolation violation = this.core.policyEngine.evaluate(this.core.phoneHost.currentPackage(), built);
                    if (violation != null) {
                        // The refusal keeps the violation code and prefixes the reason, so reason
                        // "blocked" becomes "refused:blocked".
                        Refusal refusal = new Refusal(violation.code, "refused:".concat(violation.reason));
                        // Only the first failure is recorded.
                        while (!atomicReference.compareAndSet(null, refusal) && atomicReference.get() == null) {
                        }
                    }
                    // True is returned only when the reference is still empty after this check. A
                    // failure stored meanwhile by another invocation sharing the reference also
                    // makes this call return false.
                    if (atomicReference.get() == null) {
                        z = true;
                    }
                }
                return Boolean.valueOf(z);
            }
            default: {
                Set<String> set2 = (Set) obj;
                set2.getClass();
                AtomicReference atomicReference2 = this.firstFailure;
                boolean z2 = false;
                if (atomicReference2.get() == null) {
                    MutableSetBuilder sources2 = new MutableSetBuilder();
                    String str2 = this.source;
                    if (str2 != null) {
                        sources2.add(str2);
                    }
                    sources2.addAll(set2);
                    MutableSetBuilder built2 = SetBuilders.build(sources2);
                    PolicyViolation violation2 = this.core.policyEngine.evaluate(this.core.phoneHost.currentPackage(), built2);
                    if (violation2 != null) {
                        // This uses the same first-writer-wins loop as kind 0, but stores the raw
                        // violation, keeping its reason without a prefix.
                        while (!atomicReference2.compareAndSet(null, violation2) && atomicReference2.get() == null) {
                        }
                    }
                    if (atomicReference2.get() == null) {
                        z2 = true;
                    }
                }
                return Boolean.valueOf(z2);
            }
        }
    }
}
