package unnamed;

import kotlin.jvm.functions.Function2;

/**
 * The field that held the input focus when focus_text was prepared: the target it is, how the text
 * goes in, and the insertion itself (text, recheck) run once the recheck still allows it. Closing
 * it lets the field go.
 */
public final class FocusInput implements AutoCloseable {
    private final TextSource target;
    private final InputMethodKind method;
    private final Function2 inserter;
    private volatile boolean closed;

    public FocusInput(TextSource target, InputMethodKind method, Function2 inserter) {
        this.target = target;
        this.method = method;
        this.inserter = inserter;
    }

    public final TextSource getTarget() {
        return target;
    }

    public final InputMethodKind getMethod() {
        return method;
    }

    public final ActionResult2 insert(String text, kotlin.jvm.functions.Function0 recheck) {
        if (closed) {
            return new ActionResult2(false, "\u8f93\u5165\u6846\u5df2\u7ecf\u4e0d\u5728\u4e86\u3002", null);
        }
        return (ActionResult2) inserter.invoke(text, recheck);
    }

    @Override
    public void close() {
        closed = true;
    }
}
