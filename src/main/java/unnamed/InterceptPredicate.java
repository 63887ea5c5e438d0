package unnamed;

import android.content.Intent;

import kotlin.jvm.functions.Function1;

/**
 * A reference to a one-argument method of receiver, as Kotlin's function references carry it
 * (owner class, name, signature). Kind 1: SelfUpdatePlugin.showConfirm(Intent), which opens the
 * installer's confirmation screen.
 */
public final class InterceptPredicate implements Function1<Object, Object> {
    public final int arity;
    public final Object receiver;
    public final Class owner;
    public final String name;
    public final String signature;
    public final int flags;
    public final int kind;

    public InterceptPredicate(int arity, Object receiver, Class owner, String name, String signature, int flags, int kind) {
        this.arity = arity;
        this.receiver = receiver;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
        this.flags = flags;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object argument) {
        return ((SelfUpdatePlugin) receiver).showConfirm((Intent) argument);
    }
}
