package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public final class OperatorChannelHandler implements TrackInfoFactory, Action, MethodCallHandler {
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;

    public OperatorChannelHandler(Object primary, Object secondary, Object tertiary) {
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }

    public void perform() {
        // Answers the shared result once, with the value the producers left in the slot.
        if (((AtomicBoolean) primary).compareAndSet(false, true)) {
            ((ResultSink) tertiary).result.success(((FlowSource) secondary).value);
        }
    }

    @Override
    public ImmutableList create(int groupIndex, FormatInfo group, int[] supportFlags) {
        SelectionParameters params = (SelectionParameters) this.primary;
        String rendererId = (String) secondary;
        String trackId = (String) tertiary;
        ImmutableListBuilder builder = ImmutableList.builder();
        for (int trackIndex = 0; trackIndex < group.length; trackIndex++) {
            builder.add(new CandidateRank(groupIndex, group, trackIndex, params, supportFlags[trackIndex], rendererId, trackId));
        }
        return builder.build();
    }

    @Override
    public void onMethodCall(MethodCall call, ResultCallback5 result) {
        KeepStateOwner plugin = (KeepStateOwner) this.primary;
        MultiPurposeHelper client = (MultiPurposeHelper) secondary;
        PreferenceKeys state = (PreferenceKeys) tertiary;
        call.getClass();
        boolean isOperatorReady = call.method.equals("operatorReady");
        int index = 0;
        List steps = null;
        boolean enabled = true;
        if (isOperatorReady) {
            if (plugin.engineAttached) {
                MultiPurposeHelper bridge = plugin.operatorBridge;
                if (bridge == null) {
                    Equality.throwUninitialized("operatorClient");
                    throw null;
                }
                if (bridge != client || Equality.areEqual(call.argument("ready"), Boolean.FALSE)) {
                    enabled = false;
                }
            } else {
                enabled = false;
            }
            state.getClass();
            if (enabled) {
                ArrayList toNotify;
                synchronized (state) {
                    if (state.activeClient != client) {
                        state.bindings.clear();
                    }
                    state.activeClient = client;
                    Iterable values = state.invocations.values();
                    toNotify = new ArrayList<>();
                    for (Object value : values) {
                        Object handleRef;
                        Object handleItem = handleRef = value;
                        if (((OperatorInvocation) handleRef).client != client) {
                            toNotify.add(handleItem);
                        }
                    }
                }
                int size = toNotify.size();
                while (index < size) {
                    Object value = toNotify.get(index);
                    index++;
                    OperatorInvocation task = (OperatorInvocation) value;
                    FileNameSanitizer sanitizer = PreferenceKeys.sanitizer;
                    task.complete(AgentResultMapper.archivedUnavailableResult());
                }
            } else {
                client.getClass();
                ArrayList toNotify;
                synchronized (state) {
                    if (state.activeClient == client) {
                        state.activeClient = null;
                        state.bindings.clear();
                    }
                    Iterable values = state.invocations.values();
                    toNotify = new ArrayList<>();
                    for (Object value : values) {
                        Object handleRef;
                        Object handleItem = handleRef = value;
                        if (((OperatorInvocation) handleRef).client == client) {
                            toNotify.add(handleItem);
                        }
                    }
                }
                int size = toNotify.size();
                while (index < size) {
                    Object value = toNotify.get(index);
                    index++;
                    ((OperatorInvocation) value).complete(AgentResultMapper.archivedUnavailableResult());
                }
            }
            result.success(enabled);
            return;
        }
        if (!call.method.equals("operatorStep") && !call.method.equals("operatorAbort")) {
            result.notImplemented();
            return;
        }
        String invocation = (String) call.argument("invocation");
        if (call.method.equals("operatorAbort")) {
            if (invocation != null) {
                state.getClass();
                OperatorInvocation task = state.find(client, invocation);
                if (task != null && task.complete(new ToolOutcome(12,
                        "\u672c\u6b21\u5feb\u6863\u8c03\u7528\u5df2\u4e2d\u6b62\u3002\u8bf7\u5148\u6838\u5bf9\u5728\u9014\u52a8\u4f5c\u7684\u7ed3\u679c\u3002",
                        true))) {
                    index = 1;
                }
            }
            Boolean ok = index != 0;
            result.success(ok);
            return;
        }
        String name = (String) call.argument("name");
        Map arguments = (Map) call.argument("arguments");
        if (invocation != null && name != null && arguments != null) {
            DispatchLambda2 reply = new DispatchLambda2(name, plugin, result, 14);
            state.getClass();
            boolean isOpenPackage = name.equals("openPackage");
            // openPackage takes a non-blank "app" and an optional boolean "background", nothing else.
            openCheck: {
                if (isOpenPackage) {
                    Object appValue = arguments.get("app");
                    String app;
                    if (appValue instanceof String) {
                        app = (String) appValue;
                    } else {
                        app = null;
                    }
                    appCheck: {
                        if (app != null && !StringUtils.isBlank(app)) {
                            Set keys = arguments.keySet();
                            keysCheck: {
                                if (keys == null || !keys.isEmpty()) {
                                    Iterator keyIterator = keys.iterator();
                                    String key;
                                    do {
                                        if (!keyIterator.hasNext()) {
                                            break keysCheck;
                                        }
                                        key = (String) keyIterator.next();
                                    } while (Equality.areEqual(key, "app") || Equality.areEqual(key, "background"));
                                    break appCheck;
                                }
                            }
                            if (!arguments.containsKey("background") || arguments.get("background") instanceof Boolean) {
                                break openCheck;
                            }
                        }
                    }
                    reply.invoke(new ToolOutcome(12,
                            "\u9884\u542f\u52a8\u9700\u8981\u5e94\u7528\u5305\u540d\u548c\u53ef\u9009\u7684\u540e\u53f0\u5c4f\u6807\u8bb0\u3002",
                            true));
                    return;
                }
            }
            FileNameSanitizer sanitizer = PreferenceKeys.sanitizer;
            if (name.equals("openPackage")) {
                name = "open";
            }
            if (name.equals("run")) {
                Object stepsValue = arguments.get("steps");
                if (stepsValue instanceof List) {
                    steps = (List) stepsValue;
                }
                if (steps == null || steps.size() != 1 || arguments.containsKey("skill")) {
                    reply.invoke(new ToolOutcome(12, "\u5feb\u6863\u6bcf\u6b21\u4ec5\u6267\u884c\u4e00\u6b65\u8ba1\u5212\u3002",
                            true));
                    return;
                }
            }
            OperatorInvocation task = state.find(client, invocation);
            if (task != null && PreferenceKeys.stepTools.contains(name) && ToolCatalog.TOOL_NAMES.contains(name)) {
                OperatorStep job = new OperatorStep(name, arguments, reply, isOpenPackage);
                // Hand the step to the waiting invocation if it can take one now.
                synchronized (task.lock) {
                    if (task.accepting && task.currentStep == null && !task.stepQueued && task.startTime() != 0L) {
                        task.stepQueued = true;
                        task.queuedStep = job;
                        task.lock.notifyAll();
                        return;
                    }
                }
            }
            reply.invoke(AgentResultMapper.taskStoppedResult());
            return;
        }
        result.error("invalid_step", null, null);
    }
}
