package unnamed;

import java.util.ArrayList;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The tool server's side of the phone tool engine ({@link PhoneControl#loader}): a call runs
 * through the first commit's engine, {@link PhoneActionExecutor} ({@link PhoneControl#engine}):
 * checkToolAvailable, then the call's token from the phone's owner, invokeAction (executeAction)
 * and the prepared call run under the engine's timed runner; open runs whole through runOpen.
 * What stays here is only this wiring and the tool server's own setup, which no first-commit code
 * does for this build.
 */
public final class PhoneToolEngine implements ToolExecutor {
    public final PhoneControl control;

    public PhoneToolEngine(PhoneControl control) {
        this.control = control;
    }

    /**
     * The phone tool server of control: it lists task and the catalogue, hides task until an
     * operator model is set, runs diagnostics on the diagnostics collector and every other tool
     * through control's engine, and writes its lines to the runtime's log.
     */
    public static PhoneBridge bridge(PhoneControl control) {
        ArrayList tools = new ArrayList();
        tools.add(ToolCatalog.TASK.toMap());
        for (ToolSpec spec : ToolCatalog.TOOLS) {
            tools.add(spec.toMap());
        }
        JsonRpcHandler handler = new JsonRpcHandler(tools, new ThreeArgFunction2(control, 1),
                (args, caller) -> new BridgeActionTask(control, args, caller, 23).invoke(),
                new ConnectionListener(1, control, PhoneControl.class, "unavailableTool",
                        "unavailableTool(Ljava/lang/String;)Lunnamed/ToolOutcome;", 0, 17));
        Function1 log = line -> {
            DshRuntime runtime = DshRuntime.instance;
            if (runtime != null) {
                runtime.logLine((String) line, "system", (String) line);
            }
            return Unit.INSTANCE;
        };
        return new PhoneBridge(handler, log, log, log, null);
    }

    /** A tool runs among the controller's tasks. */
    @Override
    public LoaderTask prepare(Object owner, Object request) {
        return control.taskQueue;
    }

    @Override
    public ToolOutcome fetch(LoaderTask task, String tool, Map arguments, boolean confirmed) {
        PhoneActionExecutor engine = control.engine;
        ToolOutcome unavailable = engine.checkToolAvailable(tool);
        if (unavailable != null) {
            return unavailable;
        }
        if (tool.equals("open")) {
            return PhoneActionExecutor.runOpen(engine, new java.util.LinkedHashMap(arguments));
        }
        TouchOutcome touch = engine.actionLedger.tryLock(null);
        if (touch instanceof TouchRejected) {
            return new ToolOutcome(12, ((TouchRejected) touch).message, true);
        }
        TaskOwner token = ((TouchAccepted) touch).owner;
        ToolCallResult prepared = engine.invokeAction(tool, arguments, token);
        if (prepared instanceof ValueHolder2) {
            return (ToolOutcome) ((ValueHolder2) prepared).value;
        }
        return engine.runPrepared((PreparedAction) ((ValueHolder3) prepared).value, engine.timedRunner, new DefaultBudget(8));
    }
}
