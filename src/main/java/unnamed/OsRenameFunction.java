/*
 * Kotlin function object for Os.rename that can be called as a two-argument function. invoke casts
 * both arguments to String, performs the rename and returns Unit. Any throwable, including checked
 * ones such as ErrnoException, propagates unchanged.
 */
package unnamed;

import android.system.Os;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class OsRenameFunction extends FunctionReferenceImpl implements Function2 {
    public static final OsRenameFunction RENAME_FUNCTION = new OsRenameFunction(2, Os.class, "rename", "rename(Ljava/lang/String;Ljava/lang/String;)V", 0);

    @Override
    public final Object invoke(final Object p0, final Object p1) {
        try {
            Os.rename((String)p0, (String)p1);
            return Unit.INSTANCE;
        }
        catch (final Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    public OsRenameFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    // Rethrows any throwable without declaring it as checked.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
