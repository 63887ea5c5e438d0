/*
 * Three-argument function over a PhoneControl whose kind picks one of two jobs: kind 0 applies a
 * task through a lock manager, and any other kind runs a named tool with its arguments.
 */
package unnamed;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class ThreeArgFunction2 implements TriFunction {
    public final int kind;
    public final PhoneControl control;

    public ThreeArgFunction2(PhoneControl phoneControl, int i) {
        this.kind = i;
        this.control = phoneControl;
    }

    @Override
    public final Object apply(Object obj, Object obj2, Object obj3) {
        ToolOutcome remoteToolOutput;
        // The arguments are cast to the types each kind expects, so a call with the wrong types
        // fails with ClassCastException before the null checks run.
        switch (this.kind) {
            case 0:
                OperationLockManager lockManager = (OperationLockManager) obj;
                TaskOwner activationResult = (TaskOwner) obj2;
                String tool = (String) obj3;
                Intrinsics.checkNotNullParameter(lockManager, "$this$applyTask");
                Intrinsics.checkNotNullParameter(activationResult, "activationResult");
                Intrinsics.checkNotNullParameter(tool, "tool");
                return this.control.applyTask(lockManager, activationResult, tool);
            default:
                String toolName = (String) obj;
                Map arguments = (Map) obj2;
                RequestData requestData = (RequestData) obj3;
                Intrinsics.checkNotNullParameter(toolName, "tool");
                Intrinsics.checkNotNullParameter(arguments, "arguments");
                // A non-null result from remoteToolOutput is returned directly; otherwise the
                // loader prepares a task with null inputs and fetches the tool with its arguments
                // and a false flag.
                ToolOutcome runTool = PhoneControl.remoteToolOutput(toolName, arguments);
                if (runTool != null) {
                    remoteToolOutput = runTool;
                } else {
                    ToolExecutor toolExecutor = this.control.loader;
                    LoaderTask prepare = toolExecutor.prepare(null, null);
                    remoteToolOutput = toolExecutor.fetch(prepare, toolName, arguments, false);
                }
                return remoteToolOutput;
        }
    }
}
