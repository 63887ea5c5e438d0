package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kotlin.collections.EmptyList;

/**
 * The phone tool {@code run}: a plan of steps ({@link PlanParser#parsePlan}), or a saved skill's
 * script with its params ({@link ScriptTemplate#buildRequest}), run step by step through the
 * engine's own methods within one timed call ({@link TimedStep}): each step finds its target on a
 * fresh screen read (waiting up to the step's timeout for it), acts, then waits for its expect.
 * A target that is missing ends the plan (not_found) unless the step is optional (skipped); an
 * action the engine refuses ends it (failed), and so does an expect not met in time
 * (expect_failed). The answer is the plan's result ({@link PhonePlanResult}), as text for the
 * model and as the outcome's planResult.
 */
public final class ActionPlanner {
    /** The actions a plan step may take. */
    public static final Set allowedActions = ArrayOps.setOf(new String[]{"open", "key", "tap", "type", "scroll"});

    public final PhoneActionExecutor executor;
    private AppState screen = AppState.MAIN;
    /** The last screen read: its id, its text and its package. */
    private ScreenSnapshot last;
    /** How the step that ended the plan failed. */
    private ErrorCode failed;
    /** Why a skill's plan could not be had. */
    private String skillError;

    public ActionPlanner(PhoneActionExecutor executor) {
        this.executor = executor;
    }

    /** The time a whole run may take. */
    public static long runBudgetMs() {
        return (Long) new LazyProvider(10).invoke();
    }

    /** The time a step waits for its target and its expect when it names none. */
    public static long stepWaitMs() {
        return (Long) new LazyProvider(11).invoke();
    }

    /** Runs the call's plan: a ToolOutcome with the plan's result, or the refusal as an OptionSpec. */
    public final Object run(ToolArgs args, ElapsedTimer waiter, TaskOwner token) {
        RunInput plan;
        try {
            plan = args.values.containsKey("skill") ? skillPlan(args) : new PlanParser(false).parsePlan(args.values);
        } catch (ToolException e) {
            return new OptionSpec(e.code + ": " + e.getMessage(), true, null, null, null, null, 60);
        }
        if (plan == null) {
            return new OptionSpec(skillError, true, null, null, null, null, 60);
        }
        screen = plan.screen;
        List<PlanStepResult> results = new ArrayList<>();
        ErrorCode outcome = ErrorCode.DONE;
        Integer stoppedAt = null;
        String message = null;
        try {
            int number = 0;
            for (Object item : plan.steps) {
                number++;
                PlanStep step = (PlanStep) item;
                String failure = runStep(number, step, waiter, token, results);
                if (failure != null) {
                    outcome = failed;
                    stoppedAt = number;
                    message = failure;
                    break;
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return PhoneActionExecutor.stoppedResult("run");
        }
        PhonePlanResult result = new PhonePlanResult(outcome, stoppedAt, EmptyList.INSTANCE, last != null ? last.text : null,
                results, message, false, plan.parameters);
        boolean error = outcome != ErrorCode.DONE;
        // toReply's text here is the interjections alone: a done plan answers its step count, then them, then
        // the plan; any other outcome answers the plan with them at the head of its message.
        ToolOutcome reply = executor.toReply("run", token, new OptionSpec("", error, null, null,
                "run " + results.size() + "/" + plan.steps.size(), outcome.code(), 12));
        Map answer = result.toMap();
        if (error && !reply.text.isEmpty()) {
            answer.put("message", reply.text + message);
        }
        String text = error ? JsonCodec.encode(answer) : "完成 " + results.size() + " 步\n" + reply.text + JsonCodec.encode(answer);
        return new ToolOutcome(text, reply.isError, null, null, reply.userInterjections, result, null, false);
    }

    /** The plan of a saved skill (on the runtime's disk) with the call's params; null with skillError set when it can't be had. */
    private RunInput skillPlan(ToolArgs args) {
        String name = args.getString("skill");
        Object params = args.values.get("params");
        Map given = params instanceof Map ? (Map) params : new LinkedHashMap();
        DshRuntime runtime = DshRuntime.RUN_TOKEN.getInstance(executor.phoneHost.context);
        Map script;
        try {
            script = (Map) runtime.runWithLease(null, store -> SkillStore2.snapshotOf(((SkillStore2) store).requireRecord(name)).script).get();
        } catch (Exception e) {
            skillError = SkillReplayError.NOT_FOUND.getMessage();
            return null;
        }
        if (script == null) {
            skillError = SkillReplayError.NO_SCRIPT.getMessage();
            return null;
        }
        ScriptTemplate template;
        try {
            template = ScriptParser.parseScript(script);
        } catch (RuntimeException e) {
            skillError = SkillReplayError.INVALID_SCRIPT.getMessage();
            return null;
        }
        try {
            return template.buildRequest(given);
        } catch (IllegalStateException e) {
            skillError = SkillReplayError.INVALID_PARAMETERS.getMessage();
            return null;
        }
    }

    /** Runs one step and adds its result; the message that ends the plan, or null to go on. */
    private String runStep(int number, PlanStep step, ElapsedTimer waiter, TaskOwner token, List<PlanStepResult> results)
            throws InterruptedException {
        Action action = step.action;
        long wait = step.timeoutMs != null ? step.timeoutMs : stepWaitMs();
        long started = System.currentTimeMillis();
        SkillLink on = action instanceof TapAction ? ((TapAction) action).target
                : action instanceof InputAction ? ((InputAction) action).target
                : action instanceof ScrollAction ? ((ScrollAction) action).target
                : action instanceof CollectAction ? ((CollectAction) action).target : null;
        TextSource target = null;
        if (on != null) {
            target = find(on, wait, token);
            if (target == null) {
                if (!executor.isActive(token)) {
                    throw new InterruptedException();
                }
                if (step.optional) {
                    results.add(result(number, action, on, null, System.currentTimeMillis() - started, null, null, ReadState.NONE, true, true, null));
                    return null;
                }
                failed = ErrorCode.NOT_FOUND;
                results.add(result(number, action, on, null, System.currentTimeMillis() - started, null, null, ReadState.NONE, false, false, null));
                return "\u7b2c " + number + " \u6b65\u7684\u76ee\u6807\u6ca1\u6709\u51fa\u73b0\u3002";
            }
        }
        long resolved = System.currentTimeMillis();
        String before = last != null ? body(last) : null;
        OptionSpec acted = act(action, target, waiter, token);
        long done = System.currentTimeMillis();
        if (acted.mode != null) {
            last = acted.mode;
        }
        if (acted.enabled) {
            failed = ErrorCode.FAILED;
            results.add(result(number, action, on, null, resolved - started, done - resolved, null, ReadState.NONE, false, false, null));
            return acted.name;
        }
        String output = action instanceof CollectAction ? acted.name : null;
        Condition condition = action instanceof WaitUntil ? ((WaitUntil) action).until : step.expect;
        if (condition == null) {
            results.add(result(number, action, on, output, resolved - started, done - resolved, null, ReadState.NONE, false, true, null));
            return null;
        }
        boolean met = awaitCondition(condition, before, wait, token);
        long waited = System.currentTimeMillis() - done;
        results.add(result(number, action, on, output, resolved - started, done - resolved, waited,
                met ? ReadState.EXPECT : ReadState.TIMEOUT, false, met, met ? condition : null));
        if (!met) {
            failed = ErrorCode.EXPECT_FAILED;
            return "\u7b2c " + number + " \u6b65\u4e4b\u540e\u9884\u671f\u7684\u5c4f\u5e55\u6ca1\u6709\u51fa\u73b0\u3002";
        }
        return null;
    }

    private PlanStepResult result(int number, Action action, SkillLink on, Object output, Long resolveMs, Long actMs, Long waitMs,
            ReadState waitedFor, boolean skipped, boolean completed, Condition satisfied) {
        return new PlanStepResult(number, name(action), on instanceof SkillNode ? (SkillNode) on : null, null, output,
                last != null ? last.packageName : null, resolveMs, actMs, waitMs, waitedFor, skipped, completed,
                satisfied, null, null, null, false, null, EmptyList.INSTANCE, EmptyList.INSTANCE, EmptyList.INSTANCE,
                EmptyList.INSTANCE, EmptyList.INSTANCE, EmptyList.INSTANCE);
    }

    private static String name(Action action) {
        return action instanceof TapAction ? "tap" : action instanceof InputAction ? "type" : action instanceof ScrollAction ? "scroll"
                : action instanceof WaitUntil ? "wait" : action instanceof CollectAction ? "collect" : action instanceof OpenAction ? "open"
                : action instanceof KeyWrapper ? "key" : "read";
    }

    /** Performs the step's action on its target through the engine. */
    private OptionSpec act(Action action, TextSource target, ElapsedTimer waiter, TaskOwner token) throws InterruptedException {
        LinkedHashMap<String, Object> args = new LinkedHashMap<>();
        if (target != null) {
            args.put("screen", target.screen);
            args.put("id", target.id);
        }
        if (action instanceof TapAction) {
            args.put("long", ((TapAction) action).isLong);
            return executor.performGesture("tap", new ToolArgs(args), waiter, token);
        }
        if (action instanceof InputAction) {
            InputAction input = (InputAction) action;
            if (target == null) {
                OptionSpec read = read(token);
                if (read.enabled) {
                    return read;
                }
                args.put("observation", last.id);
                args.put("text", input.text);
                return executor.focusText(new ToolArgs(args), waiter, token);
            }
            args.put("text", input.text);
            args.put("submit", input.submit);
            return executor.performGesture("type", new ToolArgs(args), waiter, token);
        }
        if (action instanceof ScrollAction) {
            if (target == null) {
                OptionSpec read = read(token);
                if (read.enabled) {
                    return read;
                }
                args.put("screen", last.id);
            }
            args.put("direction", ((ScrollAction) action).direction.name().toLowerCase(Locale.ROOT));
            return executor.performGesture("scroll", new ToolArgs(args), waiter, token);
        }
        if (action instanceof CollectAction) {
            CollectAction collect = (CollectAction) action;
            args.put("list", args.remove("id"));
            args.put("max_pages", collect.maxPages);
            if (collect.until != null) {
                args.put("until", collect.until);
            }
            return executor.collect(new ToolArgs(args), token);
        }
        if (action instanceof OpenAction) {
            OpenTarget open = ((OpenAction) action).target;
            if (open instanceof AppIdentity) {
                args.put("app", ((AppIdentity) open).app);
            } else {
                args.put("url", ((UrlTarget) open).url);
            }
            if (screen == AppState.BACKGROUND) {
                args.put("background", true);
            }
            ToolCallResult prepared = executor.executeAction("open", new ToolArgs(args), token, null);
            if (prepared instanceof ValueHolder2) {
                return (OptionSpec) ((ValueHolder2) prepared).value;
            }
            return executor.open((PreparedAction) ((ValueHolder3) prepared).value, waiter, token);
        }
        if (action instanceof KeyWrapper) {
            args.put("key", ((KeyWrapper) action).key.name().toLowerCase(Locale.ROOT));
            return executor.pressKey(new ToolArgs(args), token);
        }
        // wait and read act by reading the screen.
        return read(token);
    }

    /** Reads the plan's screen; its snapshot becomes the last one. */
    private OptionSpec read(TaskOwner token) {
        LinkedHashMap<String, Object> args = new LinkedHashMap<>();
        args.put("background", screen == AppState.BACKGROUND);
        OptionSpec spec = executor.readScreen(new ToolArgs(args), token);
        if (!spec.enabled && spec.mode != null) {
            last = spec.mode;
        }
        return spec;
    }

    /** The elements of the last screen read. */
    private List<TextSource> elements(TaskOwner token) {
        List<TextSource> elements = new ArrayList<>();
        ScreenConnection connection = executor.phoneHost.screenFor(screen, token);
        TextSource element;
        while (connection != null && (element = connection.target(last.id, elements.size() + 1)) != null) {
            elements.add(element);
        }
        return elements;
    }

    /** The element the selector names on a fresh read, reading again until it shows or wait runs out; null when it did not. */
    private TextSource find(SkillLink on, long wait, TaskOwner token) throws InterruptedException {
        if (on instanceof IdSelector) {
            IdSelector id = (IdSelector) on;
            return new TextSource(id.screenId, id.id, "View", "", null, null, false, false, false, null, null, false, null, null,
                    null, kotlin.collections.EmptySet.INSTANCE);
        }
        long deadline = System.currentTimeMillis() + wait;
        while (executor.isActive(token)) {
            if (!read(token).enabled) {
                List<TextSource> found = matches(on, elements(token));
                if (!found.isEmpty()) {
                    return found.get(0);
                }
            }
            if (System.currentTimeMillis() >= deadline) {
                break;
            }
            Thread.sleep(100);
        }
        return null;
    }

    /**
     * The elements a literal selector matches, in screen order: text and desc against the label,
     * view_id against the view id (with or without its package), role against the class; "in"
     * keeps those read after its one container (elements are listed depth first); index picks one.
     */
    private static List<TextSource> matches(SkillLink on, List<TextSource> elements) {
        List<TextSource> found = new ArrayList<>();
        if (on instanceof IdSelector) {
            for (TextSource element : elements) {
                if (element.screen.equals(((IdSelector) on).screenId) && element.id == ((IdSelector) on).id) {
                    found.add(element);
                }
            }
            return found;
        }
        SkillNode node = (SkillNode) on;
        List<TextSource> scope = elements;
        if (node.parent != null) {
            List<TextSource> in = matches(node.parent, elements);
            if (in.size() != 1) {
                return found;
            }
            scope = elements.subList(elements.indexOf(in.get(0)) + 1, elements.size());
        }
        for (TextSource element : scope) {
            if ((node.text == null || node.text.equals(element.label)) && (node.desc == null || node.desc.equals(element.label))
                    && (node.viewId == null || element.viewId != null
                            && (element.viewId.equals(node.viewId) || element.viewId.endsWith("/" + node.viewId)))
                    && (node.role == null || node.role.equalsIgnoreCase(element.role) || element.role.endsWith("." + node.role))) {
                found.add(element);
            }
        }
        if (node.index != null) {
            return node.index < found.size() ? List.of(found.get(node.index)) : new ArrayList<>();
        }
        return found;
    }

    /** Reads the screen until the condition holds or wait runs out. */
    private boolean awaitCondition(Condition condition, String before, long wait, TaskOwner token) throws InterruptedException {
        long deadline = System.currentTimeMillis() + wait;
        while (executor.isActive(token)) {
            if (!read(token).enabled && holds(condition, before, elements(token))) {
                return true;
            }
            if (System.currentTimeMillis() >= deadline) {
                return false;
            }
            Thread.sleep(100);
        }
        throw new InterruptedException();
    }

    private boolean holds(Condition condition, String before, List<TextSource> elements) {
        if (condition instanceof ExistsCondition) {
            return !matches(((ExistsCondition) condition).target, elements).isEmpty();
        }
        if (condition instanceof GoneCondition) {
            return matches(((GoneCondition) condition).target, elements).isEmpty();
        }
        if (condition instanceof AppPackage) {
            return ((AppPackage) condition).packageName.equals(last.packageName);
        }
        if (condition instanceof ChangedCondition) {
            return !body(last).equals(before);
        }
        if (condition instanceof TextEqualsCondition) {
            List<TextSource> found = matches(((TextEqualsCondition) condition).target, elements);
            return !found.isEmpty() && found.get(0).label.equals(((TextEqualsCondition) condition).text);
        }
        boolean any = condition instanceof AnyOfCondition;
        for (Object child : any ? ((AnyOfCondition) condition).conditions : ((AllOfCondition) condition).conditions) {
            if (holds((Condition) child, before, elements) == any) {
                return any;
            }
        }
        return !any;
    }

    /** A screen's text without its first line, which names the screen id. */
    private static String body(ScreenSnapshot snapshot) {
        int line = snapshot.text.indexOf('\n');
        return line < 0 ? "" : snapshot.text.substring(line);
    }
}
