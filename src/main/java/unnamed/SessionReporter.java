/*
 * Handles the end of a session: it records page knowledge, reports skill outcomes, and may store a
 * revised script. evaluateRules pairs each step record's template steps with its plan results. It
 * groups parsed expectations and qualifying control labels by package, saves both through the
 * store, and turns failures into string codes. submitRevision compiles the session trace into a
 * candidate template and, when its leading steps match the base template, writes a version
 * numbered one higher. The static readers pull typed fields from untyped maps; they log the key
 * and return null on bad data.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 会话结束后的处理：写入页面知识、上报技能结果、尝试派生脚本修订版本。
 */
public final class SessionReporter {

    public final SkillRunTracker store;
    /**
     * Invoked in submitRevision, where its result is cast to Boolean and must be true before any
     * revision is attempted.
     */
    public final FunctionReferenceAdapter enabledCheck;
    public final Function1 taskQueue;
    public final PhoneControllerTask eventSink;
    public final PhoneControllerTask errorSink;
    /**
     * Receives the skillOutcome payload maps built by reportSkillOutcome.
     */
    public final ActionDispatcher eventCallback;
    /**
     * Applied to a list copy of the dispatcher's tertiary value; the result becomes the promise
     * list passed to TraceCompiler.buildRevision.
     */
    public final ActionDispatcher mapper;
    public final Function1 listener;

    public SessionReporter(SkillRunTracker store, FunctionReferenceAdapter enabledCheck, Function1 taskQueue, PhoneControllerTask eventSink, PhoneControllerTask errorSink, ActionDispatcher eventCallback, ActionDispatcher mapper, Function1 listener) {
        this.store = store;
        this.enabledCheck = enabledCheck;
        this.taskQueue = taskQueue;
        this.eventSink = eventSink;
        this.errorSink = errorSink;
        this.eventCallback = eventCallback;
        this.mapper = mapper;
        this.listener = listener;
    }

    /**
     * 按步骤评估控件规则，累积 (pkg → 断言)/(pkg → 标签)；写库。
     * 返回 null=完成 / "limit"=存在截断步骤 / 异常码 / ""=IO 失败 / "invalid"=解析异常。
     */
    public static String evaluateRules(SessionState5 s, SkillStore2 skillStore) {
        try {
            LinkedHashMap<String, List<Expectation>> allExp = new LinkedHashMap<>();
            LinkedHashMap<String, List<String>> halfSwitches = new LinkedHashMap<>();
            // 任一步骤被截断时只写断言，不收集标签
            boolean truncated = false;
            // The flag must be known before the main loop runs, so labels are dropped for every
            // record, including those that come before the one that required waiting.
            for (Object element : s.stepRecords) {
                if (((StepRecord) element).waitRequired) {
                    truncated = true;
                    break;
                }
            }
            for (Object element : s.stepRecords) {
                StepRecord rec = (StepRecord) element;
                PhonePlanResult plan = rec.snapshot;
                AppState cls = rec.screen;
                // Plan results are indexed by their step value, with a capacity of at least 16, so
                // that template steps can find them by position.
                int capacity = MapUtils.mapCapacity(CollectionUtils.sizeOf(plan.steps));
                Map<Object, PlanStepResult> rsByStep = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
                for (Object element$iv$iv : plan.steps) {
                    rsByStep.put(((PlanStepResult) element$iv$iv).step, (PlanStepResult) element$iv$iv);
                }
                ScriptTemplate sc = rec.template;
                if (sc == null) {
                    throw new IllegalStateException("Required value was null.");
                }
                // Counting is 1-based: the first template step looks up the plan result whose step
                // equals 1. Steps with no plan result, no packageAfter or no parsed expectation
                // add nothing.
                int stepNo = 0;
                for (Object stepElement : sc.steps) {
                    Map step = (Map) stepElement;
                    ++stepNo;
                    PlanStepResult rs = rsByStep.get(stepNo);
                    if (rs == null) continue;
                    String pkg = rs.packageAfter;
                    if (pkg == null) continue;
                    // The screen enum name is lowercased with Locale.ROOT, so MAIN always becomes
                    // "main" whatever the device locale, and this is passed as context to the
                    // selector parser.
                    String cname = cls.name().toLowerCase(Locale.ROOT);
                    Expectation exp = PageKnowledgeParser.parseAllSelector(step.get("expect"), cname);
                    if (exp == null) continue;
                    // Records that share a package append to the same insertion-ordered list
                    // instead of replacing it.
                    allExp.computeIfAbsent(pkg, k -> new ArrayList<>()).add(exp);
                }
                if (!truncated) {
                    for (Object controlElement : rec.logs) {
                        ClosedControl control = (ClosedControl) controlElement;
                        // traceIndex points into the session trace; an index out of range yields
                        // null and the control is skipped.
                        Step lastStep = (Step) CollectionUtils.getOrNull(control.traceIndex, s.trace.steps);
                        if (lastStep == null) continue;
                        // A label counts only when its trace step was a TAP that got RETURNED_OK
                        // on this record's screen and in the control's package; repeated labels
                        // are appended again.
                        boolean bl = lastStep.action == EventKind.TAP && lastStep.receipt == ResultCode.RETURNED_OK && lastStep.screen == cls && Equality.areEqual(lastStep.packageName, control.packageName);
                        if (bl) {
                            halfSwitches.computeIfAbsent(control.packageName, k -> new ArrayList<>()).add(control.label);
                        }
                    }
                }
            }
            // The store reports its refusals as ResultException without declaring it.
            if (false) {
                throw (ResultException) null;
            }
            // Both maps are saved even when empty. A truncated session still saves its
            // expectations; it only differs in the returned code.
            skillStore.saveKnowledge(allExp, halfSwitches);
            return truncated ? "limit" : null;
        } catch (ResultException brpe) {
            // The store's own refusal code is returned unchanged. An IOException maps to an empty
            // string. Argument and state errors, including the missing-template check above, map
            // to "invalid".
            return brpe.code;
        } catch (IOException ex) {
            return "";
        } catch (IllegalArgumentException | IllegalStateException bre) {
            return "invalid";
        }
    }

    public static Map draftSkippedMap(String reason) {
        // The returned single-entry map cannot be modified.
        Map map = Collections.singletonMap("draftSkipped", reason);
        return map;
    }

    public static LinkedHashMap fingerprintMap(PhoneSkillSaved skill) {
        // The skill's map from toMap(false) is extended with its fingerprint and with its
        // formatted script under readFingerprint.
        return MapUtils.plus(skill.toMap(false), MapUtils.mapOf(new ObjectPair("fingerprint", skill.fingerprint), new ObjectPair("readFingerprint", skill.formatScript())));
    }

    public final void reportSkillOutcome(OutcomeContext ctx, PhoneSkillResult res) {
        String change = res.change;
        // A result without a change sends no event.
        if (change == null) return;
        Map payload = MapUtils.mapOf(new ObjectPair("type", "skillOutcome"), new ObjectPair("name", res.skill.document.name), new ObjectPair("display", res.skill.document.display), new ObjectPair("state", res.skill.status.state), new ObjectPair("change", change), new ObjectPair("from", ctx.toMap()));
        this.eventCallback.invoke(payload);
    }

    public static String readString(String key, Map<String, ? extends Object> map) {
        Object value = map.get(key);
        // An absent key and a value that is not a String are treated alike: the key is logged and
        // null is returned.
        String str = value instanceof String ? (String) value : null;
        if (str != null) {
            return str;
        }
        Logger2.d("invalid", key);
        return null;
    }

    /**
     * 长度 1..256 且不含控制字符的字符串，否则记录并返回 null。
     */
    public static final String readValidString(String key, Map<String, ? extends Object> map) {
        String str = readString(key, map);
        // Example: an empty string or a 257-character one fails the length check, and a
        // 10-character value with a tab fails isISOControl. Both are logged and rejected.
        int length = str.length();
        boolean valid = false;
        if (1 <= length && length < 257) {
            valid = true;
            for (int i = 0; i < str.length(); i++) {
                if (Character.isISOControl(str.charAt(i))) {
                    valid = false;
                    break;
                }
            }
        }
        if (valid) {
            return str;
        }
        Logger2.d("invalid", key);
        return null;
    }

    public static LifecycleRun parseLifecycle(Map<String, ? extends Object> map) {
        // Only a runLifecycle value equal to 1L produces a LifecycleRun. sessionId and runId are
        // validated independently, so either may be null in the result.
        if (Equality.areEqual(map.get("runLifecycle"), 1L)) {
            String str2 = readValidString("sessionId", map);
            String str = readValidString("runId", map);
            return new LifecycleRun(str2, str);
        }
        Logger2.d("invalid", "runLifecycle");
        return null;
    }

    /**
     * 键缺失返回 null；值须为 String → String 映射，否则记录并返回 null。
     */
    public static LinkedHashMap<String, String> readStringMap(String key, Map<String, ? extends Object> map) {
        // A missing key returns null silently, while a present but malformed value is logged
        // before null is returned.
        if (!map.containsKey(key)) return null;
        Object value = map.get(key);
        Map mapv = value instanceof Map ? (Map) value : null;
        if (mapv == null) {
            Logger2.d("invalid", key);
            return null;
        }
        Iterable entries = mapv.entrySet();
        int n2 = MapUtils.mapCapacity(CollectionUtils.sizeOf(entries));
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>(n2 < 16 ? 16 : n2);
        for (Object element : entries) {
            Map.Entry entry = (Map.Entry) element;
            Object object2 = entry.getKey();
            String str = object2 instanceof String ? (String) object2 : null;
            // A single non-String key or value rejects the whole map rather than skipping that
            // entry.
            if (str == null) {
                Logger2.d("invalid", key);
                return null;
            }
            Object status = entry.getValue();
            String k = status instanceof String ? (String) status : null;
            if (k == null) {
                Logger2.d("invalid", key);
                return null;
            }
            linkedHashMap.put(str, k);
        }
        return linkedHashMap;
    }

    /**
     * 由成功轨迹编译候选模板；与基础模板前缀一致时拼接为新版本写库。
     * 无调度信息或无法生成修订时返回 false。
     */
    public final boolean submitRevision(SessionState5 s, SkillStore2 skillStore, boolean locked) {
        // The dispatcher carries the RevisionConfig as primary, the base template as secondary,
        // the list mapped into promises as tertiary and the next contracts as quaternary.
        Dispatcher promotion = s.dispatcher;
        if (promotion == null) return false;
        // When any of these gates fails, nothing is written and the method still returns true.
        if (locked && (Boolean) this.enabledCheck.invoke() && !s.frozen && ((RevisionConfig) promotion.primary).enabled) {
            Snapshot snap = s.trace;
            ScriptTemplate baseTemplate = (ScriptTemplate) promotion.secondary;
            ArrayList nextContracts = (ArrayList) promotion.quaternary;
            List promise = (List) this.mapper.invoke(CollectionUtils.toList((List) promotion.tertiary));
            List baseSteps = baseTemplate.steps;
            int version = baseTemplate.version;
            ScriptTemplate revised = null;
            // A revision is attempted only for a successful trace and an unparameterised base.
            // Excluding Integer.MAX_VALUE keeps the version + 1 below from overflowing.
            if (snap.isSuccessful() && baseTemplate.parameters.isEmpty() && version != Integer.MAX_VALUE) {
                BuildResult result = TraceCompiler.buildRevision(snap, nextContracts, promise);
                RevisionSuccess compiled = result instanceof RevisionSuccess ? (RevisionSuccess) result : null;
                if (compiled != null) {
                    ScriptTemplate candidate = compiled.compiled;
                    if (candidate.parameters.isEmpty()) {
                        // 除最后一步外的前缀必须一致
                        int prefix = baseSteps.size() - 1;
                        TemplateSignature baseSig = baseTemplate.signature(SignatureMode.STRICT);
                        TemplateSignature candidateSig = candidate.signature(SignatureMode.STRICT);
                        List candidateSteps = candidateSig.steps;
                        if (baseSig.kind == candidateSig.kind && candidateSteps.size() > prefix && CollectionUtils.take(baseSig.steps, prefix).equals(CollectionUtils.take(candidateSteps, prefix))) {
                            try {
                                // The candidate's options are merged with the new revision number
                                // and the spliced step list before parsing.
                                revised = ScriptParser.parseScript(MapUtils.plus(candidate.options, MapUtils.mapOf(new ObjectPair("revision", version + 1), new ObjectPair("steps", CollectionUtils.plus(CollectionUtils.take(baseSteps, prefix), CollectionUtils.drop(candidate.steps, prefix))))));
                            } catch (IllegalArgumentException e) {
                                // 无法构建新模板时不修订
                            }
                        }
                    }
                }
            }
            // False is returned here only when every gate passed but no revised template could be
            // built.
            if (revised == null) {
                return false;
            }
            try {
                // The store reports its refusals and write failures without declaring them.
                if (false) {
                    throw (ResultException) null;
                }
                if (false) {
                    throw (IOException) null;
                }
                // The revision is written under the config's id; refusals and write failures are
                // swallowed and true is still returned.
                skillStore.applyEdit(((RevisionConfig) promotion.primary).id, revised);
            } catch (ResultException | IOException e) {
                // 写库失败静默忽略
            }
        }
        return true;
    }
}
