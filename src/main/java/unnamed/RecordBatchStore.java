/*
 * Keeps a bounded, persisted list of task records and tracks records left by other process
 * instances. Records load lazily from the source callback as JSON and are validated by
 * parseRecords. They are written back through the handler by persist, which serializes the whole
 * list each time. Any record whose processInstance differs from this process's id is visible;
 * while any are visible, tryAppend refuses new records and stateMessage returns a warning.
 * refreshState recomputes that set after each load or save and publishes a summary map. tryAppend,
 * stateMessage and refresh take the lock; ensureLoaded, persist and refreshState do not lock
 * themselves.
 */
package unnamed;

import kotlin.collections.EmptyList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import unnamed.Result;

public final class RecordBatchStore {

    /**
     * Generated once at class initialization and shared by every store in the process; records
     * carrying any other processInstance are treated as foreign.
     */
    public static final String PROCESS_INSTANCE = CoreUtils.newId();

    public final ReadSource source;
    public final TaskCommandHandler handler;
    public final String processInstance;
    public final Task2 clock;
    public final Object lock;
    public List records;
    public final LinkedHashSet listeners;
    public String error;
    /**
     * Tokens of foreign records; while non-empty, tryAppend returns false.
     */
    public Set visibleIds;
    /**
     * Random id regenerated whenever visibleIds changes, and null while that set is empty.
     */
    public String batchToken;
    public boolean loaded;
    /**
     * Set when a load starts and left set after a failed load, so ensureLoaded returns false
     * without retrying until refresh clears it.
     */
    public boolean loading;
    /**
     * Replaced by a new map on each refresh, so readers on other threads pick up a whole snapshot
     * through the volatile field.
     */
    public volatile Map state;

    public RecordBatchStore(ReadSource source, TaskCommandHandler handler) {
        String processInstance = PROCESS_INSTANCE;
        SystemClock clock = SystemClock.INSTANCE;

        this.source = source;
        this.handler = handler;
        this.processInstance = processInstance;
        this.clock = clock;
        this.lock = new Object();
        this.records = EmptyList.INSTANCE;
        this.listeners = new LinkedHashSet();
        this.visibleIds = EmptySet.INSTANCE;
        this.state = EventParamMap.of(new EventParam("version", 1), new EventParam("state", "loading"), new EventParam("count", 0), new EventParam("batchToken", null), new EventParam("error", null));
    }

    /**
     * Accepts only an object with version 1 and a records list of at most 256 entries. Each entry
     * must carry the five record keys, non-negative Long numbers, canonical UUID strings and a
     * token not used by another entry. Each failed check reports through ParseErrors or
     * ValidationLogger and returns null.
     */
    public static ArrayList parseRecords(String json) {
        JsonConfig config = Json2.CONFIG;
        Serializable parsed = Json2.parse(json);
        Map map = parsed instanceof Map ? (Map) parsed : null;
        if (map == null) {
            ParseErrors.invalid("format");
            return null;
        }
        if (!ErrorReporter.equal(map.keySet(), ToolRegistry.listOf(new String[]{"version", "records"}))
                || !ErrorReporter.equal(map.get("version"), 1L)) {
            ValidationLogger.fail("Failed requirement.");
            return null;
        }
        Object recordsValue = map.get("records");
        List list = recordsValue instanceof List ? (List) recordsValue : null;
        if (list == null) {
            ParseErrors.invalid("records");
            return null;
        }
        // The same limit of 256 is enforced by tryAppend, so a list this store writes can still be
        // parsed.
        if (list.size() > 256) {
            ValidationLogger.fail("Failed requirement.");
            return null;
        }
        ArrayList parsedRecords = new ArrayList(CollectionSizer.sizeOf(list));
        for (Object item : list) {
            Map entry = item instanceof Map ? (Map) item : null;
            if (entry == null) {
                ParseErrors.invalid("record");
                return null;
            }
            if (!ErrorReporter.equal(entry.keySet(),
                    ToolRegistry.listOf(new String[]{"token", "processInstance", "taskId", "lifecycle",
                            "startedAt"}))) {
                ValidationLogger.fail("Failed requirement.");
                return null;
            }
            String token = readUuid("token", entry);
            String processInstance = readUuid("processInstance", entry);
            long taskId = readNumber("taskId", entry);
            long lifecycle = readNumber("lifecycle", entry);
            long startedAt = readNumber("startedAt", entry);
            parsedRecords.add(new TaskRecord(taskId, lifecycle, startedAt, token, processInstance));
        }
        ArrayList tokens = new ArrayList(CollectionSizer.sizeOf(parsedRecords));
        for (Object record : parsedRecords) {
            tokens.add(((TaskRecord) record).token);
        }
        // Tokens must be unique
        if (CollectionUtils.toList(CollectionUtils.toHashSet(tokens)).size() == parsedRecords.size()) {
            return parsedRecords;
        }
        ValidationLogger.fail("Failed requirement.");
        return null;
    }

    /**
     * Only a Long of 0 or more passes. A negative value, an Integer or a missing key goes to
     * ParseErrors.invalid, and the method then returns 0.
     */
    public static final long readNumber(String key, Map map) {
        Object value = map.get(key);
        Long number = value instanceof Long ? (Long) value : null;
        if (number != null && number.longValue() >= 0L) {
            return number;
        }
        ParseErrors.invalid("number");
        return 0L;
    }

    /**
     * The text must parse as a UUID and print back identically. UUID.toString emits lowercase hex,
     * so an uppercase UUID string fails even though it parses. A parse exception becomes a failed
     * Result and counts as false.
     */
    public static final String readUuid(String key, Map map) {
        Object value = map.get(key);
        String text = value instanceof String ? (String) value : null;
        if (text != null) {
            Object result;
            try {
                result = Result.constructor_impl(ErrorReporter.equal(UUID.fromString(text).toString(), text));
            } catch (Throwable e) {
                result = ClassMap.failure(e);
            }
            if ((Boolean) (Result.isFailure_impl(result) ? Boolean.FALSE : result)) {
                return text;
            }
        }
        ParseErrors.invalid("uuid");
        return null;
    }

    /**
     * Loads at most once per success; a null source result means nothing is stored and yields an
     * empty list. Any exception while reading or parsing sets error to loadFailed and keeps
     * loading set.
     */
    public final boolean ensureLoaded() {
        if (this.loaded) {
            return true;
        }
        if (this.loading) {
            return false;
        }
        this.loading = true;
        try {
            String json = (String) this.source.invoke();
            this.records = json == null ? EmptyList.INSTANCE : parseRecords(json);
            this.loaded = true;
            error = null;
            refreshState();
            return true;
        } catch (Exception ignored) {
            this.error = "loadFailed";
            refreshState();
            return false;
        }
    }

    public final boolean tryAppend(TaskRecord taskRecord) {

        synchronized (this.lock) {
            // Appends only when the store has loaded without error and no foreign records are
            // pending.
            if (ensureLoaded() && this.error == null && this.visibleIds.isEmpty()) {
                List list = this.records;
                boolean alreadyStored = false;
                if (list == null || !list.isEmpty()) {
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        if (((TaskRecord) it.next()).token.equals(taskRecord.token)) {
                            alreadyStored = true;
                            break;
                        }
                    }
                }
                // A token that is already stored makes the call return true without writing, so
                // retrying the same record is idempotent.
                if (!alreadyStored) {
                    // At 256 records the append fails with writeFailed instead of growing past
                    // what parseRecords accepts.
                    if (this.records.size() >= 256) {
                        this.error = "writeFailed";
                        refreshState();
                        return false;
                    }
                    // The in-memory list changes only if persist reports success.
                    return persist(CollectionUtils.plus(taskRecord, this.records));
                }
                return true;
            }
            return false;
        }
    }

    /**
     * Example: with records from this instance P and another instance Q, visibleIds becomes the
     * set holding Q's token. A change from the empty set mints a new batchToken, and state reads
     * ready with count 1. The state field ranks error over ready over loading and shows batchToken
     * only when the store is loaded without error.
     */
    public final void refreshState() {

        List records = this.records;
        final ArrayList arrayList = new ArrayList();
        for (Object obj : records) {
            if (!ErrorReporter.equal(((TaskRecord) obj).processInstance, this.processInstance)) {
                arrayList.add(obj);
            }
        }
        List mapped = new ArrayList(CollectionSizer.sizeOf(arrayList));
        for (Object receiver : arrayList) {
            mapped.add(((TaskRecord) receiver).token);
        }
        final Set set = CollectionUtils.toSet(mapped);
        // Comparing first keeps batchToken stable across refreshes that leave the set unchanged.
        if (!set.equals(this.visibleIds)) {
            this.visibleIds = set;
            this.batchToken = set.isEmpty() ? null : UUID.randomUUID().toString();
        }
        EventParam[] eventParams = new EventParam[5];
        eventParams[0] = new EventParam("version", 1);
        eventParams[1] = new EventParam("state", this.error != null ? "error" : this.loaded ? "ready" : "loading");
        eventParams[2] = new EventParam("count", visibleIds.size());
        eventParams[3] = new EventParam("batchToken", this.error == null && this.loaded ? this.batchToken : null);
        eventParams[4] = new EventParam("error", this.error);
        this.state = EventParamMap.of(eventParams);
    }

    /**
     * Builds, without storing it, a record for the call's task and lifecycle, stamped with the
     * clock's current value, a fresh token and this process instance.
     */
    public final TaskRecord newRecord(CallToken callToken) {
        String newId = CoreUtils.newId();
        long taskId = callToken.taskId;
        long lifecycle = callToken.lifecycle;
        long now = ((Number) this.clock.invoke()).longValue();
        return new TaskRecord(taskId, lifecycle, now, newId, this.processInstance);
    }

    /**
     * Null means work may proceed. The first message says task state could not be saved or read;
     * the second says an earlier phone task was interrupted and must be checked first. In both
     * cases the action was not run.
     */
    public final String stateMessage() {
        synchronized (this.lock) {
            if (!ensureLoaded() || this.error != null) {
                return "无法保存或读取任务状态，本次未执行。请在手机操控页重试保存或读取。";
            }
            if (this.visibleIds.isEmpty()) {
                return null;
            }
            return "上次手机任务中断或未能保存结束状态，操作结果可能已经发生。本次未执行。请先在手机操控页核对中断提示。";
        }
    }

    /**
     * When already loaded, an error is retried by rewriting the current records. Otherwise loading
     * is cleared so that a failed load can be attempted again.
     */
    public final boolean refresh() {
        boolean result;
        synchronized (this.lock) {
            if (this.loaded) {
                return this.error == null ? true : persist(this.records);
            }
            this.loading = false;
            result = ensureLoaded();
        }
        return result;
    }

    /**
     * Serializes the whole list as version 1 with five fields per record and passes the JSON to
     * the handler, whose Boolean reply decides success; any exception counts as failure. Only on
     * success does the list replace records. The error is cleared only when no listeners are
     * registered; otherwise it becomes writeFailed.
     */
    public final boolean persist(List records) {
        boolean saved = false;
        try {
            TaskCommandHandler command = this.handler;
            JsonConfig config = Json2.CONFIG;

            EventParam[] eventParams = new EventParam[2];
            eventParams[0] = new EventParam("version", 1);
            List list = new ArrayList(CollectionSizer.sizeOf(records));
            final Iterator it = records.iterator();
            while (it.hasNext()) {
                List list2 = list;
                EventParam[] eventParams2 = new EventParam[5];
                TaskRecord record = (TaskRecord) it.next();
                eventParams2[0] = new EventParam("token", record.token);
                eventParams2[1] = new EventParam("processInstance", record.processInstance);
                eventParams2[2] = new EventParam("taskId", Long.valueOf(record.taskId));
                eventParams2[3] = new EventParam("lifecycle", Long.valueOf(record.lifecycle));
                eventParams2[4] = new EventParam("startedAt", Long.valueOf(record.startedAt));
                list2.add(EventParamMap.of(eventParams2));
            }
            eventParams[1] = new EventParam("records", list);
            String stringify = Json2.stringify(EventParamMap.of(eventParams));


            saved = ((Boolean) command.invoke(stringify)).booleanValue();
        } catch (Exception ignored) {
        }
        String newError = "writeFailed";
        if (saved) {
            this.records = records;
            if (this.listeners.isEmpty()) {
                newError = null;
            }
        }
        this.error = newError;
        refreshState();
        return saved;
    }

}
