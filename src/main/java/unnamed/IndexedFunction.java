package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * Small text transforms chosen by kind. Kind 8: one user interjection as it is shown to the
 * model, quoted after the interjection prefix that AgentResultMapper looks for.
 */
public final class IndexedFunction implements Function1 {
    public final int kind;

    public IndexedFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object obj) {
        switch (this.kind) {
            default: {
                String interjection = (String) obj;
                interjection.getClass();
                return "用户插话：「" + interjection + "」";
            }
        }
    }
}
