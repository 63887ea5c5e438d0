package unnamed;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

// Backs the references to the local functions live and readAllowed.
public final class DeadlineCheck extends FunctionReferenceImpl implements Function0 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Serializable fourth;

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Serializable fourth = this.fourth;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        switch (kind) {
            case 0:
                return ResultParser.shouldRun((PhoneTasks) first, (PhoneTasks.Owner) second, (FunctionReferenceAdapter) third, (FunctionReferenceAdapter) fourth);
            default:
                PhoneCore.DispatchDeadline deadline = (PhoneCore.DispatchDeadline) first;
                String key = (String) second;
                PhoneCore phoneCore = (PhoneCore) third;
                AtomicReference found = (AtomicReference) fourth;
                // If the secondary or tertiary flag is set, the read is skipped and false is
                // returned; a null flag counts as unset.
                AtomicBoolean secondaryFlag = (AtomicBoolean) deadline.secondary;
                if (secondaryFlag == null || !secondaryFlag.get()) {
                    AtomicBoolean tertiaryFlag = (AtomicBoolean) deadline.tertiary;
                    if (tertiaryFlag == null || !tertiaryFlag.get()) {
                        ReadResult result = phoneCore.dispatcher.read(key, null);
                        if (result != null) {
                            // Stores result only while found is still null. A failed compareAndSet
                            // is retried until it succeeds or a value from another caller appears,
                            // so the first stored result wins.
                            while (!found.compareAndSet(null, result) && found.get() == null) {
                            }
                        }
                        // Returns true only when nothing has been found yet and
                        // deadline.shouldStop() reports true, so a successful read in this call
                        // always yields false.
                        if ((found.get() != null || !deadline.shouldStop()) ? false : true) {
                            return Boolean.TRUE;
                        }
                    }
                }
                return Boolean.FALSE;
        }
    }

    public DeadlineCheck(PhoneTasks tasks, PhoneTasks.Owner owner, FunctionReferenceAdapter firstCheck, FunctionReferenceAdapter secondCheck) {
        // super receives arity 0, owner class p91, the referenced name and its JVM descriptor;
        // these describe the reference and do not change what invoke runs.
        super(0, p91.class, "live", "run$live(Lio/github/exampledev/dsh_app/phone/PhoneTasks;Lio/github/exampledev/dsh_app/phone/PhoneTasks$Owner;Lkotlin/jvm/functions/Function0;Lkotlin/jvm/functions/Function0;)Z", 0);
        this.kind = 0;
        this.first = tasks;
        this.second = owner;
        this.third = firstCheck;
        this.fourth = secondCheck;
    }

    public DeadlineCheck(PhoneCore.DispatchDeadline deadline, String key, PhoneCore phoneCore, AtomicReference found) {
        super(0, p91.class, "readAllowed", "collect$readAllowed(Lio/github/exampledev/dsh_app/phone/PhoneCore$DispatchDeadline;Ljava/lang/String;Lio/github/exampledev/dsh_app/phone/PhoneCore;Ljava/util/concurrent/atomic/AtomicReference;)Z", 0);
        this.kind = 1;
        this.first = deadline;
        this.second = key;
        this.third = phoneCore;
        this.fourth = found;
    }
}
