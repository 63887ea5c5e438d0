package unnamed;

import java.util.Map;

import kotlin.jvm.functions.Function1;

/**
 * One step that the operator sent for a waiting invocation: the tool, its arguments, and where
 * its outcome goes.
 */
public final class OperatorStep {
    public final String name;
    public final Map arguments;
    public final Function1 reply;
    public final boolean openPackage;

    public OperatorStep(String name, Map arguments, Function1 reply, boolean openPackage) {
        this.name = name;
        this.arguments = arguments;
        this.reply = reply;
        this.openPackage = openPackage;
    }
}
