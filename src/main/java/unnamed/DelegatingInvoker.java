package unnamed;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class DelegatingInvoker implements Function1 {

    public final int kind;
    public final LinkedHashMap firstMap;
    public final LinkedHashMap secondMap;
    public final ArrayList items;
    public final MatchContext helper;

    public DelegatingInvoker(LinkedHashMap firstMap, LinkedHashMap secondMap, ArrayList items, MatchContext helper, int kind) {
        this.kind = kind;
        this.firstMap = firstMap;
        this.secondMap = secondMap;
        this.items = items;
        this.helper = helper;
    }

    @Override
    public final Object invoke(Object observations) {
        int kind = this.kind;
        MatchContext helper = this.helper;
        ArrayList items = this.items;
        LinkedHashMap secondMap = this.secondMap;
        LinkedHashMap firstMap = this.firstMap;
        // Kind 0 compiles the observed expect or a candidate, kind 1 the "changed" candidate
        // alone; both compile one condition against the cached conditions and the inputs.
        switch (kind) {
            case 0: {
                return TraceCompiler.compileCondition(firstMap, secondMap, items, helper, observations);
            }

            case 1:
            default: {
                return TraceCompiler.compileCondition(firstMap, secondMap, items, helper, observations);
            }
        }
    }

}
