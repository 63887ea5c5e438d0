package unnamed;

import kotlin.jvm.functions.Function1;

import android.util.AtomicFile;

import com.google.mlkit.vision.barcode.common.Barcode;

import java.util.ArrayList;
import java.util.List;

import unnamed.Result;
import kotlin.Unit;

/**
 * kind picks how invoke converts its argument before passing it to callback. Every kind above 2
 * takes the Result branch.
 */
public final class CallbackAdapter2 implements Function1 {
    public final int kind;
    public final Function1 callback;

    @Override
    public final Object invoke(Object obj) {
        StateValue stateValue;
        float f;
        float f2;
        int i = this.kind;
        Function1 mapper = this.callback;
        switch (i) {
            default:
                Result result = (Result) obj;
                mapper.invoke(new ResultWrapper(result.unbox_impl()));
                return Unit.INSTANCE;
        }
    }

    public CallbackAdapter2(int i, Function1 mapper) {
        this.kind = i;
        this.callback = mapper;
    }
}
