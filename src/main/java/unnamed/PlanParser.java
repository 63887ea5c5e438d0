package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PlanParser {
    /** 宽松模式；读取 Ogg 包时表示当前包已读完。 */
    public boolean lenient;

    /** 当前计划的屏；读取 Ogg 包时保存页头。 */
    public Object screen;

    /** 按路径累计软适配，同一路径在摘要里只占一行；读取 Ogg 包时为包缓冲。 */
    public final Object warnings;

    public PlanParser() {
        screen = new PageHeader();
        warnings = new ParsableByteArray(new byte[65025], 0);
        totalText = -1;
    }

    public PlanParser(boolean lenient) {
        this.lenient = lenient;
        screen = AppState.MAIN;
        warnings = new LinkedHashMap<String, Adjustment>();
    }

    public RunInput parsePlan(Object root) {
        LinkedHashMap<String, Adjustment> warningMap = (LinkedHashMap<String, Adjustment>) warnings;
        Map<String, Object> map = object(root, "plan", Set.of("steps", "screen"));
        String requestedScreen = optionalString(map, "screen", "plan", 10);
        if (requestedScreen == null) {
            screen = AppState.MAIN;
        } else {
            screen = switch (requestedScreen) {
                case "main" -> AppState.MAIN;
                case "background" -> AppState.BACKGROUND;
                default -> throw fail("plan.screen", "expected main or background");
            };
        }
        Iterable<?> rawSteps = Validators.requireList(map.get("steps"), "plan.steps");
        List<PlanStep> steps = new ArrayList<>();
        int index = 0;
        for (Object rawStep : rawSteps) {
            String path = "plan.steps[" + index++ + "]";
            Map<String, Object> step = object(rawStep, path, null);
            String action = string(step.get("do"), path + ".do", 16, false);
            Set<String> allowed = switch (action) {
                case "tap" -> Set.of("on", "long");
                case "type" -> Set.of("on", "text", "submit");
                case "scroll" -> Set.of("on", "dir");
                case "wait" -> Set.of("until");
                case "collect" -> Set.of("on", "max_pages", "until");
                case "open" -> Set.of("app", "url");
                case "key" -> Set.of("key");
                case "read" -> Set.of();
                default -> throw fail(path + ".do", "unknown action");
            };
            Set<String> common = Set.of("do", "expect", "optional", "timeout_ms");
            Set<String> known = new HashSet<>(common);
            known.addAll(allowed);
            step = filterKnownFields(step, path, known);
            Action parsed = switch (action) {
                case "tap" -> new TapAction(
                        selector(1, step.get("on"), path + ".on"),
                        Validators.optionalFlag("long", step, path));
                case "type" -> {
                    int max = screen == AppState.BACKGROUND ? 500 : 2_000;
                    String text = string(step.get("text"), path + ".text", max, true);
                    if (screen == AppState.BACKGROUND && text.indexOf('\u0000') >= 0)
                        throw fail(path + ".text", "background input cannot contain NUL");
                    yield new InputAction(text, optionalOnSelector(path, step),
                            Validators.optionalFlag("submit", step, path));
                }
                case "scroll" -> {
                    String dir = string(step.get("dir"), path + ".dir", 8, false);
                    var direction = switch (dir) {
                        case "up" -> Direction.UP;
                        case "down" -> Direction.DOWN;
                        case "left" -> Direction.LEFT;
                        case "right" -> Direction.RIGHT;
                        default -> throw fail(path + ".dir", "expected up, down, left or right");
                    };
                    yield new ScrollAction(direction, optionalOnSelector(path, step));
                }
                case "wait" -> new WaitUntil(condition(1, step.get("until"), path + ".until"));
                case "collect" -> {
                    var on = selector(1, step.get("on"), path + ".on");
                    int maxPages = step.containsKey("max_pages")
                            ? (int) intRange(step.get("max_pages"), path + ".max_pages", 1, 30, true) : 10;
                    String until = step.containsKey("until") ? string(step.get("until"), path + ".until", 2_000, true) : null;
                    yield new CollectAction(on, maxPages, until);
                }
                case "open" -> {
                    if (step.containsKey("app") == step.containsKey("url"))
                        throw fail(path, "open needs exactly one of app or url");
                    yield new OpenAction(step.containsKey("app")
                            ? new AppIdentity(string(step.get("app"), path + ".app", 512, false))
                            : new UrlTarget(string(step.get("url"), path + ".url", 2048, false)));
                }
                case "key" -> {
                    String key = string(step.get("key"), path + ".key", 16, false);
                    yield new KeyWrapper(switch (key) {
                        case "back" -> KeyButton.BACK;
                        case "home" -> KeyButton.HOME;
                        case "recents" -> KeyButton.RECENTS;
                        case "notifications" -> KeyButton.NOTIFICATIONS;
                        default -> throw fail(path + ".key", "unknown key");
                    });
                }
                default -> NoOpAction.INSTANCE;
            };
            Condition expect = step.containsKey("expect") ? condition(1, step.get("expect"), path + ".expect") : null;
            boolean optional = Validators.optionalFlag("optional", step, path);
            Long timeoutMs = step.containsKey("timeout_ms")
                    ? intRange(step.get("timeout_ms"), path + ".timeout_ms", 1, 60_000, true) : null;
            steps.add(new PlanStep(parsed, expect, optional, timeoutMs));
        }
        // 前 12 个路径逐条列出，其余只汇总数量。
        List<Map.Entry<String, Adjustment>> entries = new ArrayList<>(warningMap.entrySet());
        int shown = Math.min(12, entries.size());
        List<String> compacted = new ArrayList<>();
        for (var entry : entries.subList(0, shown)) {
            compacted.add(entry.getKey() + "：" + String.join("；", entry.getValue().notes));
        }
        List<Map.Entry<String, Adjustment>> overflow = entries.subList(shown, entries.size());
        if (!overflow.isEmpty()) {
            int droppedCount = overflow.size();
            int droppedAdjustments = 0;
            for (var entry : overflow) droppedAdjustments += entry.getValue().count;
            compacted.add("另有 " + droppedCount + " 处路径的 " + droppedAdjustments + " 项调整，详情已省略。");
        }
        return new RunInput(steps, (AppState) screen, List.copyOf(compacted));
    }

    public Condition condition(int depth, Object raw, String path) {
        if (depth > 8) throw fail(path, "condition nested too deeply");
        if (++conditionCount > 256) throw fail(path, "too many conditions");
        Map<String, Object> map = object(raw, path, Set.of("exists", "gone", "app", "changed", "text_equals", "any", "all"));
        if (map.size() != 1) throw fail(path, "condition needs exactly one operator");
        var entry = map.entrySet().iterator().next();
        String key = entry.getKey();
        Object value = entry.getValue();
        if ("exists".equals(key)) return new ExistsCondition(selector(1, value, path + ".exists"));
        if ("gone".equals(key)) return new GoneCondition(selector(1, value, path + ".gone"));
        if ("app".equals(key)) return new AppPackage(string(value, path + ".app", 512, false));
        if ("changed".equals(key)) {
            if (!Boolean.TRUE.equals(value)) throw fail(path + ".changed", "expected true");
            return ChangedCondition.INSTANCE;
        }
        if ("text_equals".equals(key)) {
            Map<String, Object> te = object(value, path + ".text_equals", Set.of("on", "text"));
            return new TextEqualsCondition(
                    selector(1, te.get("on"), path + ".text_equals.on"),
                    string(te.get("text"), path + ".text_equals.text", 2_000, true));
        }
        Iterable<?> rawList = Validators.requireList(value, path + "." + key);
        List<Condition> children = new ArrayList<>();
        int index = 0;
        for (Object child : rawList) {
            children.add(condition(depth + 1, child, path + "." + key + "[" + index++ + "]"));
        }
        return "any".equals(key) ? new AnyOfCondition(children) : new AllOfCondition(children);
    }

    public SkillLink selector(int depth, Object raw, String path) {
        if (depth > 8) throw fail(path, "selector nested too deeply");
        Map<String, Object> map = object(raw, path, null);
        var literalAttrs = Set.of("text", "desc", "view_id", "role", "in", "index");
        if (map.containsKey("screen") || map.containsKey("id")) {
            for (String attr : literalAttrs) {
                if (map.containsKey(attr))
                    throw fail(path, "selector cannot mix numbered and literal attributes");
            }
            map = filterKnownFields(map, path, Set.of("screen", "id"));
            String screenId = string(map.get("screen"), path + ".screen", 64, false);
            if (!Validators.sanitizer.matches(screenId))
                throw fail(path + ".screen", "invalid screen id");
            if (screenId.charAt(0) != ((AppState) screen).idPrefix())
                throw fail(path + ".screen", "selector belongs to another screen");
            return new IdSelector(screenId, (int) intRange(map.get("id"), path + ".id", 1, Integer.MAX_VALUE, false));
        }
        map = filterKnownFields(map, path, literalAttrs);
        boolean hasLiteralAttr = false;
        for (String attr : List.of("text", "desc", "view_id", "role")) {
            if (map.containsKey(attr)) hasLiteralAttr = true;
        }
        if (!hasLiteralAttr) throw fail(path, "selector needs a literal attribute");
        return new SkillNode(
                optionalString(map, "text", path, 300),
                optionalString(map, "desc", path, 300),
                optionalString(map, "view_id", path, 300),
                optionalString(map, "role", path, 64),
                map.containsKey("in") ? selector(depth + 1, map.get("in"), path + ".in") : null,
                map.containsKey("index") ? (int) intRange(map.get("index"), path + ".index", 0, Integer.MAX_VALUE, false) : null,
                64
        );
    }

    public Map<String, Object> object(Object raw, String path, Set<String> allowed) {
        Map<String, Object> map = raw instanceof Map<?, ?> ? (Map<String, Object>) raw : null;
        if (map == null) throw fail(path, "expected object");
        for (Object key : map.keySet()) if (!(key instanceof String)) throw fail(path, "object keys must be strings");
        if (allowed == null) return map;
        return filterKnownFields(map, path, allowed);
    }

    public Map<String, Object> filterKnownFields(Map<String, Object> map, String path, Set<String> allowed) {
        List<String> unknown = new ArrayList<>();
        for (String key : map.keySet()) if (!allowed.contains(key)) unknown.add(key);
        if (unknown.isEmpty()) return map;
        if (!lenient) throw fail(path, "unknown field");
        List<String> examples = new ArrayList<>();
        for (String value : unknown.subList(0, Math.min(6, unknown.size()))) {
            // 过长的字段名截到 63 个码点并加省略号。
            if (value.codePointCount(0, value.length()) > 64) {
                value = value.substring(0, value.offsetByCodePoints(0, 63)).concat("…");
            }
            examples.add(value);
        }
        String remainingNote = unknown.size() > examples.size()
                ? "，另有 " + (unknown.size() - examples.size()) + " 个" : "";
        addWarning(unknown.size(), path, "已忽略 " + unknown.size() + " 个未知字段（"
                + TextLists.join(examples) + remainingNote + "）");
        LinkedHashMap<String, Object> kept = new LinkedHashMap<>();
        for (var entry : map.entrySet()) if (allowed.contains(entry.getKey())) kept.put(entry.getKey(), entry.getValue());
        return kept;
    }

    public SkillLink optionalOnSelector(String path, Map<String, Object> map) {
        return map.containsKey("on") ? selector(1, map.get("on"), path + ".on") : null;
    }

    public String optionalString(Map<String, Object> map, String key, String path, int max) {
        return map.containsKey(key) ? string(map.get(key), path + "." + key, max, false) : null;
    }

    public String string(Object raw, String path, int max, boolean allowEmpty) {
        String value = raw instanceof String ? (String) raw : null;
        if (value == null) throw fail(path, "expected string");
        if ((!allowEmpty && StringUtils.isBlank(value)) || value.length() > max)
            throw fail(path, "string length outside " + (allowEmpty ? 0 : 1) + ".." + max);
        totalText += value.length();
        if (totalText > 65_536) throw fail("plan", "total text too large");
        return value;
    }

    public long intRange(Object raw, String path, long min, long max, boolean clamp) {
        long value;
        if (raw instanceof Integer) {
            value = ((Number) raw).intValue();
        } else if (raw instanceof Long) {
            value = ((Number) raw).longValue();
        } else {
            throw fail(path, "expected integer");
        }
        // 只有宽松模式且允许收敛的字段才把越界值调整到范围内。
        if ((!lenient || !clamp) && (value < min || value > max))
            throw fail(path, "integer outside " + min + ".." + max);
        long adjusted = Math.max(min, Math.min(max, value));
        if (adjusted != value) {
            String parentPath = StringUtils.substringBeforeLast(path, '.');
            String leafName = StringUtils.substringAfterLast(path, '.', path);
            addWarning(1, parentPath,
                    leafName + " 从 " + value + " 调整为 " + adjusted + "（范围 " + min + ".." + max + "）");
        }
        return adjusted;
    }

    public void addWarning(int count, String path, String note) {
        LinkedHashMap<String, Adjustment> warningMap = (LinkedHashMap<String, Adjustment>) warnings;
        Adjustment adjustment = warningMap.get(path);
        if (adjustment == null) {
            adjustment = new Adjustment();
            warningMap.put(path, adjustment);
        }
        adjustment.notes.add(note);
        adjustment.count += count;
    }

    /** 从给定段开始累加分段长度，直到遇到不足 255 的段或页尾。 */
    public int packetSize(int startSegment) {
        int size = 0;
        conditionCount = 0;
        int segmentLength;
        do {
            int count = conditionCount;
            int segment = startSegment + count;
            PageHeader header = (PageHeader) screen;
            if (segment >= header.segmentCount) {
                return size;
            }
            conditionCount = count + 1;
            segmentLength = header.laceValues[segment];
            size += segmentLength;
        } while (segmentLength == 255);
        return size;
    }

    public boolean readPacket(ExtractorInput input) throws IOException {
        PageHeader header = (PageHeader) screen;
        ParsableByteArray packet = (ParsableByteArray) warnings;
        Assertions.checkArgument(input != null);
        if (lenient) {
            lenient = false;
            packet.reset(0);
        }
        while (!lenient) {
            if (totalText < 0) {
                if (!header.skipToNextPage(input, -1L) || !header.populate(input, true)) {
                    return false;
                }
                int bytesToSkip = header.headerSize;
                int segmentIndex;
                // 续包页开头的片段属于上一个包，没有已读数据时跳过它。
                if ((header.type & 1) == 1 && packet.limit == 0) {
                    bytesToSkip += packetSize(0);
                    segmentIndex = conditionCount;
                } else {
                    segmentIndex = 0;
                }
                try {
                    input.skipFully(bytesToSkip);
                } catch (EOFException e) {
                    return false;
                }
                totalText = segmentIndex;
            }
            int size = packetSize(totalText);
            int nextSegment = totalText + conditionCount;
            if (size > 0) {
                packet.ensureCapacity(packet.limit + size);
                try {
                    input.readFully(packet.data, packet.limit, size);
                } catch (EOFException e) {
                    return false;
                }
                packet.setLimit(packet.limit + size);
                lenient = header.laceValues[nextSegment - 1] != 255;
            }
            if (nextSegment == header.segmentCount) {
                nextSegment = -1;
            }
            totalText = nextSegment;
        }
        return true;
    }

    private ToolException fail(String path, String reason) {
        return new ToolException(path, reason);
    }

    /** 已读取的文本总长度；读取 Ogg 包时为下一段的下标，-1 表示需要读新页。 */
    public int totalText;

    /** 已解析的条件数；读取 Ogg 包时为最近一次累计的段数。 */
    public int conditionCount;
}
