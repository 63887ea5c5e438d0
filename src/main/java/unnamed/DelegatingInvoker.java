package unnamed;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class DelegatingInvoker implements Function1 {

    public final int kind;
    public final LinkedHashMap firstMap;
    public final LinkedHashMap secondMap;
    public final ArrayList items;
    public final ChangeListener2 helper;

    public DelegatingInvoker(LinkedHashMap firstMap, LinkedHashMap secondMap, ArrayList items, ChangeListener2 helper, int kind) {
        this.kind = kind;
        this.firstMap = firstMap;
        this.secondMap = secondMap;
        this.items = items;
        this.helper = helper;
    }

    @Override
    public final Object invoke(Object observations) {
        int kind = this.kind;
        ChangeListener2 helper = this.helper;
        ArrayList items = this.items;
        LinkedHashMap secondMap = this.secondMap;
        LinkedHashMap firstMap = this.firstMap;
        Observation observations2 = (Observation) observations;

        switch (kind) {
            case 0: {
                TraceCompiler compiler = TraceCompiler.INSTANCE;
                return TraceCompiler.compile(firstMap, secondMap, items, helper, TraceCompiler.convert(observations2));
            }

            case 1:
            default: {
                TraceCompiler compiler = TraceCompiler.INSTANCE;
                return TraceCompiler.compile(firstMap, secondMap, items, helper, TraceCompiler.convert(observations2));
            }
        }
    }

}
