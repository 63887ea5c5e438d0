/*
 * Keeps a persisted list of task records (BatchEntry), each tagged with the process instance that
 * created it, and sums it up in a volatile status map that readers can take without the lock. Data
 * is read once through loader, parsed from versioned JSON, and written back whole through writer.
 * The in-memory records change only after a successful write. Records left by another process
 * instance mark an interrupted batch: they set the status count and batchToken, and they block
 * addRecord while present. The public operations take lock.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import kotlin.collections.EmptySet;

import kotlin.collections.EmptyList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import unnamed.Result;

public final class TaskRecordStore {
    /**
     * Created once per class load, so every store in this process shares it, while records from an
     * earlier process carry a different value.
     */
    public static final String sessionId = IdGenerator.newId();
    public final TaskCommandHandler writer;
    public final Function0 clock;
    public final String processInstance;
    public final PhoneControllerTask loader;
    public final Object lock;
    public boolean loadAttempted;
    public boolean loaded;
    /**
     * Holds loadFailed or writeFailed; any non-null value blocks addRecord.
     */
    public String errorMessage;
    /**
     * A random UUID set when stored data fails to parse. It also serves as the status batchToken,
     * and retryLoad will not run while it is set.
     */
    public String corruptReason;
    public volatile Map status;
    public String batchToken;
    /**
     * Holds the tokens of records from other process instances, not the tokens of all records.
     */
    public Set tokens;
    public List records;
    /**
     * While this set is non-empty, saveRecords keeps writeFailed even after a successful write.
     */
    public final LinkedHashSet pendingListeners;

    public TaskRecordStore(PhoneControllerTask loader, TaskCommandHandler writer) {
        this.loader = loader;
        this.writer = writer;
        this.processInstance = TaskRecordStore.sessionId;
        this.clock = Clocks.NOW;
        this.lock = new Object();
        this.records = EmptyList.INSTANCE;
        this.pendingListeners = new LinkedHashSet();
        this.tokens = EmptySet.INSTANCE;
        this.status = MapUtils.mapOf(new ObjectPair[]{new ObjectPair("version", 1), new ObjectPair("state", "loading"), new ObjectPair("count", 0), new ObjectPair("batchToken", null), new ObjectPair("error", null)});
    }

    /**
     * Accepts only an object whose keys are exactly version and records, with version equal to 1L
     * and at most 256 records. Each record must have exactly the five keys read below. Ids must be
     * canonical UUIDs and numbers must be non-negative Longs. Each rejection calls Logger3.fail or
     * Preconditions2.invalid, and ensureLoaded treats an exception from here as corrupt data.
     */
    public static ArrayList parseRecords(String json) {
        Serializable obj = JsonCodec.parse(json);
        Map map = null;
        if (obj instanceof Map) {
            map = (Map) obj;
        }
        if (map != null) {
            if (Equality.areEqual(map.keySet(), ArrayOps.setOf((Object[]) new String[]{"version", "records"})) && Equality.areEqual(map.get("version"), 1L)) {
                Object recordsObj = map.get("records");
                List recordList = recordsObj instanceof List ? (List) recordsObj : null;

                if (recordList != null) {
                    if (recordList.size() <= 256) {
                        ArrayList parsed = new ArrayList(CollectionUtils.sizeOrDefault(recordList));
                        for (Object arg : recordList) {
                            Map map1 = arg instanceof Map ? (Map) arg : null;
                            if (map1 != null) {
                                if (Equality.areEqual(map1.keySet(), ArrayOps.setOf((Object[]) new String[]{"token", "processInstance", "taskId", "lifecycle", "startedAt"}))) {
                                    String token = TaskRecordStore.getUuid("token", map1);
                                    String instance = TaskRecordStore.getUuid("processInstance", map1);
                                    long taskId = TaskRecordStore.getLong("taskId", map1);
                                    long lifecycle = TaskRecordStore.getLong("lifecycle", map1);
                                    long startedAt = TaskRecordStore.getLong("startedAt", map1);
                                    parsed.add(new BatchEntry(taskId, lifecycle, startedAt, token, instance));

                                    continue;
                                }
                                Logger3.fail("Failed requirement.");
                                return null;
                            }
                            Preconditions2.invalid("record");
                            return null;
                        }
                        // Tokens must be unique.
                        ArrayList col = new ArrayList(CollectionUtils.sizeOrDefault(parsed));
                        for (Object entry : parsed) {
                            col.add(((BatchEntry) entry).token);
                        }
                        // Tokens a, b, a give a set of 2 against 3 records, so the list is
                        // rejected.
                        int uniqueCount = kotlin.collections.CollectionsKt.toList(kotlin.collections.CollectionsKt.toMutableSet(col)).size();
                        if (uniqueCount == parsed.size()) {
                            return parsed;
                        }
                        Logger3.fail("Failed requirement.");
                        return null;
                    }
                    Logger3.fail("Failed requirement.");
                    return null;
                }
                Preconditions2.invalid("records");
                return null;
            }
            Logger3.fail("Failed requirement.");
            return null;
        }
        Preconditions2.invalid("format");
        return null;
    }


    /**
     * Only a Long of zero or more passes. An Integer, a string or a value such as -1 goes to
     * Preconditions2.invalid.
     */
    public static final long getLong(String key, Map map) {
        Object value = map.get(key);
        Long validLong = value instanceof Long ? (Long) value : null;

        if (validLong != null) {
            long parsedLong = validLong;
            if (parsedLong >= 0L) {
                return parsedLong;
            }
        }
        Preconditions2.invalid("number");
        return 0L;
    }

    // Accepts only strings that are already in canonical UUID form.
    public static final String getUuid(String key, Map map) {
        Object value = map.get(key);
        String validUuid = value instanceof String ? (String) value : null;
        if (validUuid != null) {
            Object result;
            try {
                // The string must round-trip unchanged through UUID.fromString and toString.
                // Because toString emits lowercase, an uppercase UUID fails, and a parse exception
                // counts as a mismatch.
                String normalizedUuid = UUID.fromString(validUuid).toString();
                result = Result.constructor_impl(Equality.areEqual(normalizedUuid, validUuid));
            } catch (Throwable throwable) {
                result = Failures.failure(throwable);
            }
            if (!(Boolean) (Result.isFailure_impl(result) ? Boolean.FALSE : result)) {
                validUuid = null;
            }
            if (validUuid != null) {
                return validUuid;
            }
        }
        Preconditions2.invalid("uuid");
        return null;
    }

    /**
     * Loads at most once until retryLoad clears loadAttempted. A loader exception sets loadFailed
     * and leaves loaded false. A parse exception marks the store corrupt for good. A null result
     * means an empty, loaded store. Every outcome updates status.
     */
    public final boolean ensureLoaded() {
        if (this.loaded) {
            return true;
        }
        if (this.loadAttempted) {
            return false;
        }
        this.loadAttempted = true;
        String raw;
        try {
            raw = (String) loader.invoke();
        } catch (Exception e1) {
            this.errorMessage = "loadFailed";
            this.updateStatus();
            return false;
        }
        try {
            this.records = raw == null ? EmptyList.INSTANCE : TaskRecordStore.parseRecords(raw);
            this.loaded = true;
            this.errorMessage = null;
            this.updateStatus();
            return true;
        } catch (Exception e2) {
            this.corruptReason = UUID.randomUUID().toString();
            this.errorMessage = null;
            this.updateStatus();
            return false;
        }
    }

    /**
     * Writes the list in the shape parseRecords accepts and returns writer's Boolean; any
     * exception gives false. It changes neither records nor status.
     */
    public final boolean persist(List recordList) {
        try {
            TaskCommandHandler clockSource2 = this.writer;
            ObjectPair versionPair = new ObjectPair("version", 1);
            ArrayList recordMaps = new ArrayList(CollectionUtils.sizeOrDefault(recordList));
            for (Object second : recordList) {
                BatchEntry batchEntry = (BatchEntry) second;
                recordMaps.add(MapUtils.mapOf(new ObjectPair[]{new ObjectPair("token", batchEntry.token),
                        new ObjectPair("processInstance", batchEntry.processInstance),
                        new ObjectPair("taskId", batchEntry.taskId),
                        new ObjectPair("lifecycle", batchEntry.lifecycle),
                        new ObjectPair("startedAt", batchEntry.startedAt)}));
            }

            ObjectPair recordsPair = new ObjectPair("records", recordMaps);

            Map finalMap = MapUtils.mapOf(new ObjectPair[]{versionPair, recordsPair});

            Object result = clockSource2.invoke(JsonCodec.encode(finalMap));
            return ((Boolean) result).booleanValue();

        } catch (Exception exception) {
            return false;
        }
    }

    // Rebuilds the status map; records left by other process instances count as interrupted.
    public final void updateStatus() {
        List source = this.records;
        ArrayList foreignRecords = new ArrayList();


        for (Object element : source) {
            BatchEntry it = (BatchEntry) element;
            boolean sameInstance = Equality.areEqual(it.processInstance, processInstance);
            if (!sameInstance) {
                foreignRecords.add(element);
            }
        }

        ArrayList foreignTokens = new ArrayList(CollectionUtils.sizeOrDefault(foreignRecords));
        for (Object item : foreignRecords) {
            foreignTokens.add(((BatchEntry) item).token);
        }
        Set ids = kotlin.collections.CollectionsKt.toSet(foreignTokens);
        Set prevTokens = this.tokens;
        // batchToken changes only when the set of foreign tokens changes, so repeated rebuilds
        // keep the same value; an empty set clears it.
        if (!ids.equals(prevTokens)) {
            this.tokens = ids;
            this.batchToken = ids.isEmpty() ? null : UUID.randomUUID().toString();
        }

        String stateStr;
        if (this.corruptReason != null) {
            stateStr = "corrupt";
        } else if (this.errorMessage != null) {
            stateStr = "error";
        } else if (this.loaded) {
            stateStr = "ready";
        } else {
            stateStr = "loading";
        }

        // The status token is the corrupt reason when corrupt, the batch token only when ready,
        // and null otherwise. Example: loaded with no error and two records from an older process
        // gives ready, count 2 and a UUID token.
        String tokenToPutStr = this.corruptReason == null ? (stateStr.equals("ready") ? batchToken : null) : this.corruptReason;

        this.status = MapUtils.mapOf(new ObjectPair[]{new ObjectPair("version", Integer.valueOf(1)), new ObjectPair("state", stateStr), new ObjectPair("count", this.tokens.size()), new ObjectPair("batchToken", tokenToPutStr), new ObjectPair("error", errorMessage)});
    }

    /**
     * Stamps a fresh token, the clock time and this process instance; nothing is stored until the
     * record goes to addRecord.
     */
    public final BatchEntry createRecord(long taskId, long lifecycle) {
        String token = IdGenerator.newId();

        long oneNumber = taskId;
        long anotherNumber = lifecycle;
        long clockNumber = ((Number) this.clock.invoke()).longValue();

        return new BatchEntry(oneNumber, anotherNumber, clockNumber, token, this.processInstance);
    }

    /**
     * Corrupt data returns false. An unloaded store tries to load again. A loaded store with an
     * error rewrites its current records to clear it, and a loaded store without an error succeeds
     * at once.
     */
    public final boolean retryLoad() {
        synchronized (this.lock) {
            if (this.corruptReason != null) {
                return false;
            } else if (!this.loaded) {
                this.loadAttempted = false;
                return this.ensureLoaded();
            } else {
                return this.errorMessage == null ? true : saveRecords(records);
            }
        }
    }

    /**
     * The write comes first and the list is swapped only on success, so a failed write leaves
     * records unchanged.
     */
    public final boolean saveRecords(List newRecords) {
        boolean success = this.persist(newRecords);

        if (success) {
            this.records = newRecords;
            this.errorMessage = this.pendingListeners.isEmpty() ? null : "writeFailed";
        } else {
            this.errorMessage = "writeFailed";
        }

        this.updateStatus();
        return success;
    }

    /**
     * A token that is already present returns true without writing, so repeating the call is
     * harmless.
     */
    public final boolean addRecord(BatchEntry newRecord) {
        synchronized (this.lock) {
            if (!this.ensureLoaded() || this.errorMessage != null) return false;
            if (!this.tokens.isEmpty()) return false;
            List collection = this.records;
            if (collection != null) {
                if (!collection.isEmpty()) {
                    for (Object element : collection) {
                        if (((BatchEntry) element).token.equals(newRecord.token)) {
                            // the token is already stored
                            return true;
                        }
                    }
                }
            }
            // The 256 cap matches the limit in parseRecords, so stored data stays loadable.
            // Hitting it sets writeFailed, which blocks adds until a retryLoad succeeds.
            if (this.records.size() >= 256) {
                this.errorMessage = "writeFailed";
                this.updateStatus();
                return false;
            }
            return saveRecords(kotlin.collections.CollectionsKt.plus((java.util.Collection) this.records, newRecord));
        }
    }

    /**
     * Mirrors the first two checks in addRecord and returns a user-facing message: the first when
     * state cannot be read or saved, the second when an earlier task was interrupted. Null means
     * the task may run. This call may trigger the first load.
     */
    public final String getBlockedMessage() {
        synchronized (this.lock) {
            if (!this.ensureLoaded() || this.errorMessage != null) return "无法保存或读取任务状态，本次未执行。请在手机操控页重试保存或读取。";
            if (!this.tokens.isEmpty()) return "上次手机任务中断或未能保存结束状态，操作结果可能已经发生。本次未执行。请先在手机操控页核对中断提示。";
            return null;
        }
    }
}
