/*
 * Gathers unrelated helpers in one class that also implements many small callback interfaces. Its
 * static methods form a few groups. One hashes a file with SHA-256. Another pair seals a grant as
 * a version byte, an IV and AES-GCM ciphertext under an Android Keystore key; it and a UUID host
 * id are written through AtomicFile by writeVerified and read back by readBounded. Others check
 * that model files are present at their expected sizes, and evaluate judges screen conditions
 * against runtime frames via resolve and hasMatchingTarget. The instance methods bind and unbind
 * services, build an AudioTrack, register encoders, and guard a shared session store whose
 * revision counter gates isSessionValid and advance.
 */
package unnamed;

import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Ref;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.Build;
import android.view.inputmethod.InputConnection;
import android.security.keystore.KeyGenParameterSpec;
import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;
import android.text.Editable;
import android.text.Selection;
import android.util.AtomicFile;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.NoSuchFileException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public final class BindingService implements MapSource, EncoderConfigurator, KeyedValue, InfoFactory, ExecutorProvider, StreamFactory, ByteTransform, MethodCallHandler, CameraEvent {
    /**
     * Declared volatile, so a write from one thread is seen by reads on other threads.
     */
    public static volatile BindingService sharedInstance;
    /**
     * Created by the first ensureInstance call.
     */
    public static BindingService lazyInstance;
    public static final BindingService FIRST = new BindingService();
    public static final BindingService SECOND = new BindingService();
    /** A message that needs no reply (JsonRpcHandler.handleMessage). */
    public static final BindingService NOT_HANDLED = new BindingService();
    public static final Object LOCK = new Object();

    public static final BindingService SLOT_A0 = new BindingService();
    public static final BindingService SLOT_B0 = new BindingService();
    public static final BindingService SLOT_C0 = new BindingService();
    public static final BindingService SLOT_D0 = new BindingService();
    public static final BindingService SLOT_E0 = new BindingService();
    public static final BindingService SLOT_F0 = new BindingService();
    public static final BindingService SLOT_G0 = new BindingService();
    public static final BindingService SLOT_H0 = new BindingService();
    public static final BindingService SLOT_I0 = new BindingService();
    public static final BindingService SLOT_J0 = new BindingService();
    public static final BindingService SLOT_K0 = new BindingService();
    public static final BindingService SLOT_L0 = new BindingService();
    public static final BindingService SLOT_M0 = new BindingService();
    public static final BindingService SLOT_N0 = new BindingService();
    public static final BindingService SLOT_O0 = new BindingService();
    public static final BindingService SLOT_P0 = new BindingService();

    /**
     * Creates lazyInstance at most once. The method is synchronized on the class, so two threads
     * calling together can't both see null and build two instances.
     */
    public static synchronized void ensureInstance() {
        if (lazyInstance == null) {
            lazyInstance = new BindingService();
        }
    }

    /**
     * Streams the file through SHA-256, 64 KiB at a time, and returns the digest as text via
     * ArrayOps.joinToString. Checked exceptions leave through sneakyThrow, so a missing file
     * surfaces as FileNotFoundException without a throws clause.
     */
    public static final String sha256Hex(File path) {
        try {
            List modelFiles = SentenceEmbedder.MODEL_FILES;
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            FileInputStream inputStream = new FileInputStream(path);
            BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream, 8192);
            try {
                // Each 64 KiB read is larger than the 8192-byte stream buffer, so
                // BufferedInputStream passes it to the file directly instead of copying it through
                // its own buffer.
                byte[] buffer = new byte[65536];
                while (true) {
                    int read = bufferedInputStream.read(buffer);
                    // read returns -1 at end of file. An empty file still yields the digest of
                    // empty input.
                    if (read < 0) {
                        break;
                    }
                    messageDigest.update(buffer, 0, read);
                }
            } catch (Throwable th) {
                // Rethrows the original failure while closeFinally closes the stream, attaching
                // any close error as suppressed so it doesn't hide the first one.
                try {
                    throw th;
                } finally {
                    CloseableKt.closeFinally(bufferedInputStream, th);
                }
            }
            // Closes the stream on the success path; the failure path already closed it in the
            // finally above.
            bufferedInputStream.close();
            byte[] digest = messageDigest.digest();
            // Joins the 32 digest bytes with an empty separator, each byte rendered by
            // DispatchFunction.
            return ArrayOps.joinToString(digest, "", new DispatchFunction(22), 30);
        } catch (Throwable thrown) {
            // Any failure, checked or not, is rethrown unchanged. The throw keyword only satisfies
            // the compiler, since sneakyThrow never returns.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Maps a picker kind to a MIME pattern. "any" and "custom" both widen to every type, "dir" and
     * "media" pass through as markers rather than MIME types, and unknown kinds give null. A null
     * kind throws NullPointerException, as any switch on a String does.
     */
    public static final String mimeForKind(String kind) {
        switch (kind) {
            case "image":
                return "image/*";
            case "audio":
                return "audio/*";
            case "video":
                return "video/*";
            case "any":
            case "custom":
                return "*/*";
            case "dir":
                return "dir";
            case "media":
                return "media";
            default:
                return null;
        }
    }

    /**
     * Recursively judges one Condition against the current frame (runtime) and an optional
     * previous frame (runtime2). It returns Satisfied, Unsatisfied, an AmbiguousResult carrying
     * the candidates, or null after Logger3.logFailure for an unknown resolution or condition
     * type. list holds the earlier frames consulted by GoneCondition, set holds targets treated as
     * still present, and map supplies origins already known per target. z enables the origin and
     * attribute comparisons used when frames are incomplete.
     */
    public static ActionResult evaluate(Condition condition, RuntimeFrame runtime, RuntimeFrame runtime2, List list, Set set, Map map, boolean z) {
        FindResult formattedFindResult = runtime.formatted;
        boolean isComplete = runtime.complete;
        ScreenSnapshot snapshotObserved = runtime.snapshot;
        // The target counts as present when resolution finds one element or an unambiguous
        // candidate set. Ambiguous candidates are handed back for the caller to settle, and only
        // NoMatch counts as absent.
        if (condition instanceof ExistsCondition) {
            Resolution resolve = resolve(((ExistsCondition) condition).target, runtime);
            if (!(resolve instanceof FoundElement)) {
                if (!(resolve instanceof Candidates)) {
                    if (Equality.areEqual(resolve, NoMatch.INSTANCE)) {
                        return Unsatisfied.INSTANCE;
                    }
                    Logger3.logFailure();
                    return null;
                }
                Candidates candidates = (Candidates) resolve;
                if (candidates.ambiguous) {
                    return new AmbiguousResult(candidates.candidates);
                }
            }
            return Satisfied.INSTANCE;
        }
        // This is the inverse of ExistsCondition. A target that still resolves is Unsatisfied, and
        // only a NoMatch can be Satisfied.
        if (condition instanceof GoneCondition) {
            SkillLink target = ((GoneCondition) condition).target;
            Resolution resolve2 = resolve(target, runtime);
            if (resolve2 instanceof FoundElement) {
                return Unsatisfied.INSTANCE;
            }
            if (resolve2 instanceof Candidates) {
                Candidates candidates = (Candidates) resolve2;
                if (candidates.ambiguous) {
                    return new AmbiguousResult(candidates.candidates);
                }
                return Unsatisfied.INSTANCE;
            }
            if (Equality.areEqual(resolve2, NoMatch.INSTANCE)) {
                // Uses the origins cached in map for this target when there are any. Otherwise it
                // collects the target's origin in each earlier frame, skipping frames where
                // Matchers.originFor gives null. A freshly built list is not stored back in the
                // map.
                List list2 = (List) map.get(target);
                if (list2 == null) {
                    ArrayList listM = new ArrayList<>();
                    list2 = listM;
                    Iterator iterator = list.iterator();
                    while (iterator.hasNext()) {
                        Origin originFor = Matchers.originFor(target, (RuntimeFrame) iterator.next());
                        if (originFor != null) {
                            listM.add(originFor);
                        }
                    }
                }
                // A target listed in set, or one hasMatchingTarget still finds in any frame (the
                // current frame first), keeps the condition Unsatisfied.
                if (!set.contains(target) && !hasMatchingTarget(target, CollectionUtils.prepend(runtime, list))) {
                    // A complete frame with a zero count proves absence outright. Otherwise the
                    // result is Unsatisfied when there is no evidence: z is off, the screen is
                    // hidden or no origins were recorded. With evidence, the target counts as gone
                    // only when every recorded origin still matches the current frame. Example:
                    // origins [o1, o2] where o2 fails Matchers.matches give Unsatisfied.
                    if (!isComplete || formattedFindResult.count != 0) {
                        if (!z || snapshotObserved.hidden || list2.isEmpty()) {
                            return Unsatisfied.INSTANCE;
                        }
                        if (!list2.isEmpty()) {
                            Iterator iterator = list2.iterator();
                            do {
                                if (!iterator.hasNext()) {
                                    return Satisfied.INSTANCE;
                                }
                            } while (Matchers.matches((Origin) iterator.next(), runtime));
                            return Unsatisfied.INSTANCE;
                        }
                    }
                    return Satisfied.INSTANCE;
                }
                return Unsatisfied.INSTANCE;
            }
            Logger3.logFailure();
            return null;
        }
        if (condition instanceof AppPackage) {
            return Equality.areEqual(snapshotObserved.packageName, ((AppPackage) condition).packageName) ? Satisfied.INSTANCE : Unsatisfied.INSTANCE;
        }
        // Satisfied when the screen changed since runtime2, and always Unsatisfied when there is
        // no previous frame. When both frames are complete, a different package or different
        // observation keys counts as a change.
        if (condition.equals(ChangedCondition.INSTANCE)) {
            boolean z2 = false;
            if (runtime2 != null) {
                ScreenSnapshot snapshotObserved2 = runtime2.snapshot;
                boolean complete2 = runtime2.complete;
                if (!complete2 || !isComplete || Equality.areEqual(snapshotObserved2.packageName, snapshotObserved.packageName) && Equality.areEqual(runtime2.observationKeys, runtime.observationKeys)) {
                    // With at least one frame incomplete, z set and neither screen hidden, the
                    // change is inferred from screen metadata instead. A missing meta on either
                    // frame means no change.
                    if (z && (!complete2 || !isComplete) && !snapshotObserved2.hidden && !snapshotObserved.hidden) {
                        ScreenMeta attributeMapFormatAttributes = formattedFindResult.meta;
                        boolean attributesDiffer;
                        if (attributeMapFormatAttributes != null) {
                            Boolean attributesChanged = null;
                            ScreenMeta previousAttributes = runtime2.formatted.meta;
                            if (previousAttributes != null) {
                                Map previousMap = previousAttributes.asMap();
                                Map currentMap = attributeMapFormatAttributes.asMap();
                                boolean differs;
                                search: {
                                    if (!currentMap.isEmpty()) {
                                        // Only attributes whose origin exists on both sides with
                                        // the same kind are compared. A different origin key is a
                                        // change; with equal keys, the details differ only when
                                        // both are non-null and unequal. Example: details "a" and
                                        // "b" under the same kind and key mark a change, while "a"
                                        // against null does not.
                                        for (Map.Entry entry : (Set<Map.Entry>) currentMap.entrySet()) {
                                            AttributeKey key = (AttributeKey) entry.getKey();
                                            AttributeValue value = (AttributeValue) entry.getValue();
                                            AttributeValue previousValue = (AttributeValue) previousMap.get(key);
                                            AttributeOrigin previousOrigin;
                                            if (previousValue != null) {
                                                previousOrigin = previousValue.origin;
                                            } else {
                                                previousOrigin = null;
                                            }
                                            AttributeOrigin origin = value.origin;
                                            if (origin != null && previousOrigin != null && Equality.areEqual(origin.kind, previousOrigin.kind)) {
                                                if (Equality.areEqual(origin.key, previousOrigin.key)) {
                                                    String detail = origin.detail;
                                                    if (detail == null) {
                                                        continue;
                                                    }
                                                    String previousDetail = previousOrigin.detail;
                                                    if (previousDetail == null || detail.equals(previousDetail)) {
                                                        continue;
                                                    }
                                                }
                                                differs = true;
                                                break search;
                                            }
                                        }
                                    }
                                    // Reached when the loop finds no differing attribute,
                                    // including when the current map is empty.
                                    differs = false;
                                }
                                attributesChanged = differs;
                            }
                            attributesDiffer = Equality.areEqual(attributesChanged, Boolean.TRUE);
                        } else {
                            attributesDiffer = false;
                        }
                        if (attributesDiffer) {
                            z2 = true;
                        }
                    }
                } else {
                    z2 = true;
                }
            }
            return z2 ? Satisfied.INSTANCE : Unsatisfied.INSTANCE;
        }
        // Unlike ExistsCondition, any Candidates result, ambiguous or not, is returned as an
        // AmbiguousResult, because the text must be read from one definite node.
        if (condition instanceof TextEqualsCondition) {
            TextEqualsCondition textEquals = (TextEqualsCondition) condition;
            Resolution resolve3 = resolve(textEquals.target, runtime);
            if (Equality.areEqual(resolve3, NoMatch.INSTANCE)) {
                return Unsatisfied.INSTANCE;
            }
            if (resolve3 instanceof Candidates) {
                return new AmbiguousResult(((Candidates) resolve3).candidates);
            }
            if (resolve3 instanceof FoundElement) {
                NodeRecord nodeRecord = ((FoundElement) resolve3).element;
                String text;
                // Input nodes are compared by labelText and all others by contentDescription. The
                // match is exact and case-sensitive, and a null text never matches.
                if (nodeRecord.nodeType == ActionType.INPUT) {
                    text = nodeRecord.labelText;
                } else {
                    text = nodeRecord.contentDescription;
                }
                return text != null && text.equals(textEquals.text) ? Satisfied.INSTANCE : Unsatisfied.INSTANCE;
            }
            Logger3.logFailure();
            return null;
        }
        if (!(condition instanceof AnyOfCondition)) {
            if (!(condition instanceof AllOfCondition)) {
                Logger3.logFailure();
                return null;
            }
            // Every child is evaluated even after one fails, so an ambiguity anywhere wins over a
            // plain Unsatisfied. The first AmbiguousResult in child order is returned. Otherwise
            // every child must be Satisfied, so a null child result fails the whole, and an empty
            // list is Satisfied.
            Iterable iterable = ((AllOfCondition) condition).conditions;
            ArrayList<ActionResult> listM2 = new ArrayList<>(CollectionUtils.sizeOf(iterable));
            for (Condition condition2 : (Iterable<Condition>) iterable) {
                listM2.add(evaluate(condition2, runtime, runtime2, list, set, map, z));
            }
            ArrayList<ActionResult> listM3 = new ArrayList<>();
            for (int index = 0; index < listM2.size(); index++) {
                ActionResult result = listM2.get(index);
                if (result instanceof AmbiguousResult) {
                    listM3.add(result);
                }
            }
            AmbiguousResult ambiguousResult = (AmbiguousResult) CollectionUtils.firstOrNull(listM3);
            if (ambiguousResult != null) {
                return ambiguousResult;
            }
            boolean allSatisfied = true;
            for (int index = 0; index < listM2.size(); index++) {
                if (!Equality.areEqual(listM2.get(index), Satisfied.INSTANCE)) {
                    allSatisfied = false;
                    break;
                }
            }
            return allSatisfied ? Satisfied.INSTANCE : Unsatisfied.INSTANCE;
        }
        // Every child is evaluated as well. A single Satisfied child wins even if others are
        // ambiguous. Without one, the first AmbiguousResult is returned, else Unsatisfied, so an
        // empty list is Unsatisfied.
        Iterable iterable2 = ((AnyOfCondition) condition).conditions;
        ArrayList<ActionResult> listM4 = new ArrayList<>(CollectionUtils.sizeOf(iterable2));
        for (Condition condition3 : (Iterable<Condition>) iterable2) {
            listM4.add(evaluate(condition3, runtime, runtime2, list, set, map, z));
        }
        if (!listM4.contains(Satisfied.INSTANCE)) {
            ArrayList<ActionResult> listM5 = new ArrayList<>();
            for (int index = 0; index < listM4.size(); index++) {
                ActionResult result = listM4.get(index);
                if (result instanceof AmbiguousResult) {
                    listM5.add(result);
                }
            }
            AmbiguousResult ambiguousResult2 = (AmbiguousResult) CollectionUtils.firstOrNull(listM5);
            return ambiguousResult2 != null ? ambiguousResult2 : Unsatisfied.INSTANCE;
        }
        return Satisfied.INSTANCE;
    }

    /**
     * Applies defaults chosen by bits of i: bit 8 replaces list with listOfFrame(runtime2), bit 16
     * gives an empty set and bit 32 an empty map. Bit 64 alone sets z, which has no other source
     * here. Example: i = 72 (8 + 64) evaluates with listOfFrame(runtime2), the given set and map,
     * and z true.
     */
    public static ActionResult evaluateWithDefaults(Condition condition, RuntimeFrame runtime, RuntimeFrame runtime2, List list, Set set, LinkedHashMap map, int i) {
        return evaluate(condition, runtime, runtime2, (i & 8) != 0 ? ListFactory.listOfFrame(runtime2) : list,
                (i & 16) != 0 ? SetsKt.emptySet() : set, (i & 32) != 0 ? MapsKt.emptyMap() : map, (i & 64) != 0);
    }

    /**
     * Removes the stored grant, first the Keystore key that sealed it and then the file itself.
     * Afterwards the base path and its .bak and .new siblings must all be gone. They are checked
     * without following symbolic links, so a dangling link still counts as present, and any
     * survivor is reported through Preconditions2.fail.
     */
    public static void clearGrantFiles(File file) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        AtomicFile atomicFile = new AtomicFile(new File(file, "openai-siwc.grant"));
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // The Android Keystore takes no stream or password; load(null) opens it before any entry
        // is read or removed.
        keyStore.load(null);
        keyStore.deleteEntry("dsh-app.openai-siwc.v1");
        atomicFile.delete();
        for (String str : (List<String>) ListFactory.listOf(new String[]{"", ".bak", ".new"})) {
            if (Files.notExists(new File(Failures.appendSuffix(atomicFile.getBaseFile().getPath(), str)).toPath(), LinkOption.NOFOLLOW_LINKS)) {
                continue;
            }
            Preconditions2.fail("Check failed.");
            return;
        }
    }

    /**
     * The folder is ready only when every model file exists as a regular file of exactly its
     * expected byte length and both JSON side files are present. The first entry that is absent or
     * a different size returns false at once, so a partly written file counts as not ready. An
     * empty MODEL_FILES leaves only the two JSON checks.
     */
    public static boolean isModelReady(File file) {
        for (Triple entry : SentenceEmbedder.MODEL_FILES) {
            String name = (String) entry.first;
            long size = ((Number) entry.second).longValue();
            File modelFile = new File(file, name);
            if (modelFile.isFile() && modelFile.length() == size) {
                continue;
            }
            return false;
        }
        return new File(file, "tokenizer.json").isFile() && new File(file, "SOURCE.json").isFile();
    }

    /**
     * Refuses a component whose package is stopped: ApplicationInfo.FLAG_STOPPED,
     * the bit the log message reports. An unknown package is not an error, and the bind is still
     * tried.
     */
    public boolean bindCheckedService(Context context, String name, Intent intent, ServiceConnectionHolder holder, Executor executor) {
        // Intents without an explicit component skip the stopped-package check and go straight to
        // binding.
        ComponentName component = intent.getComponent();
        if (component != null) {
            String packageName = component.getPackageName();
            "com.google.android.gms".equals(packageName);
            try {
                // Only the FLAG_STOPPED bit of the application flags blocks the bind; other bits
                // are ignored.
                if ((new ContextHolder(context).context.getPackageManager().getApplicationInfo(packageName, 0).flags & ApplicationInfo.FLAG_STOPPED) != 0) {
                    Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
                    return false;
                }
            } catch (PackageManager.NameNotFoundException unused) {
            }
        }
        if (executor == null) {
            executor = null;
        }
        // On API 29 and later, with an executor, callbacks are delivered through that executor via
        // AndroidCompat. Otherwise the plain bindService overload is used with a fixed flag value.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && executor != null ? AndroidCompat.bindServiceWithExecutor(context, intent, executor, holder) : context.bindService(intent, holder, 4225);
    }

    /**
     * Deletes every EmojiSpan touching the range around a collapsed cursor, extended i units
     * before it and i2 after. Returns false without editing when the text is null, a count is
     * negative, there is no cursor, a range is selected, or no span is found.
     */
    public static boolean deleteEmojiSpans(InputConnection batchEditor, Editable editable, int i, int i2, boolean z) {
        if (editable == null || i < 0 || i2 < 0) {
            return false;
        }
        int selectionStart = Selection.getSelectionStart(editable);
        int selectionEnd = Selection.getSelectionEnd(editable);
        if (selectionStart == -1 || selectionEnd == -1 || selectionStart != selectionEnd) {
            return false;
        }
        int end;
        // With z set, i and i2 count code points, so a surrogate pair moves the bound by two
        // chars. Without z they count chars and are clamped to the text.
        if (z) {
            // Walks back the requested number of code points, rejecting broken surrogate pairs.
            int remainingBefore = Math.max(i, 0);
            int length = editable.length();
            backward: {
                // Example: in "x😀" with the cursor at the end and i = 1, the walk steps back over
                // the low and then the high surrogate, landing two chars earlier. A lone high
                // surrogate met first, or a low surrogate not preceded by a high one, makes the
                // range invalid.
                if (selectionStart >= 0 && length >= selectionStart && remainingBefore >= 0) {
                    invalidBefore: while (true) {
                        boolean afterLowSurrogate = false;
                        while (true) {
                            if (remainingBefore == 0) {
                                break backward;
                            }
                            // Running past the start clamps to 0, unless a low surrogate is still
                            // waiting for its high half.
                            if (--selectionStart < 0) {
                                if (afterLowSurrogate) {
                                    break invalidBefore;
                                }
                                selectionStart = 0;
                                break backward;
                            }
                            char cCharAt = editable.charAt(selectionStart);
                            if (afterLowSurrogate) {
                                if (!Character.isHighSurrogate(cCharAt)) {
                                    break invalidBefore;
                                }
                                // A matched pair consumes one unit. The break restarts the outer
                                // loop, which resets afterLowSurrogate for the next code point.
                                remainingBefore--;
                                break;
                            }
                            if (!Character.isSurrogate(cCharAt)) {
                                remainingBefore--;
                                continue;
                            }
                            if (Character.isHighSurrogate(cCharAt)) {
                                break invalidBefore;
                            }
                            afterLowSurrogate = true;
                        }
                    }
                }
                // -1 marks the backward bound as invalid.
                selectionStart = -1;
            }
            // Walks forward the requested number of code points, rejecting broken surrogate pairs.
            int remainingAfter = Math.max(i2, 0);
            // end starts as the text length, so running off the end keeps the length as the bound.
            // It becomes selectionEnd only once all requested code points have been walked.
            end = editable.length();
            forward: {
                if (selectionEnd >= 0 && end >= selectionEnd && remainingAfter >= 0) {
                    invalidAfter: while (true) {
                        boolean afterHighSurrogate = false;
                        while (true) {
                            if (remainingAfter == 0) {
                                end = selectionEnd;
                                break forward;
                            }
                            if (selectionEnd >= end) {
                                if (afterHighSurrogate) {
                                    break invalidAfter;
                                }
                                break forward;
                            }
                            // Example: cursor at 0 before "😀y" with i2 = 1. The high surrogate
                            // moves the bound to 1, the low one completes the pair at 2, and end
                            // becomes 2.
                            char cCharAt2 = editable.charAt(selectionEnd);
                            if (afterHighSurrogate) {
                                if (!Character.isLowSurrogate(cCharAt2)) {
                                    break invalidAfter;
                                }
                                remainingAfter--;
                                selectionEnd++;
                                break;
                            }
                            if (!Character.isSurrogate(cCharAt2)) {
                                remainingAfter--;
                                selectionEnd++;
                                continue;
                            }
                            if (Character.isLowSurrogate(cCharAt2)) {
                                break invalidAfter;
                            }
                            selectionEnd++;
                            afterHighSurrogate = true;
                        }
                    }
                }
                // -1 marks the forward bound as invalid.
                end = -1;
            }
            // Either invalid bound aborts without touching the text.
            if (selectionStart == -1 || end == -1) {
                return false;
            }
        } else {
            // Plain mode clamps to the text bounds, so counts larger than the available text are
            // allowed. Example: cursor 3, i = 5 and i2 = 2 in a 4-char text give the range 0..4.
            selectionStart = Math.max(selectionStart - i, 0);
            end = Math.min(selectionEnd + i2, editable.length());
        }
        // getSpans returns spans that overlap the range, including ones that extend past it.
        EmojiSpan[] emojiSpanArr = editable.getSpans(selectionStart, end, EmojiSpan.class);
        if (emojiSpanArr == null || emojiSpanArr.length <= 0) {
            return false;
        }
        // Widens the range to the union of the found spans, so each span is deleted whole and
        // never split.
        int i3 = selectionStart;
        int i4 = end;
        for (EmojiSpan emojiSpan : emojiSpanArr) {
            i3 = Math.min(editable.getSpanStart(emojiSpan), i3);
            i4 = Math.max(editable.getSpanEnd(emojiSpan), i4);
        }
        // The union is clamped to 0..length before deleting.
        int iMax = Math.max(i3, 0);
        int iMin = Math.min(i4, editable.length());
        // The deletion sits inside a batch edit, so the input connection reports it as one change.
        batchEditor.beginBatchEdit();
        editable.delete(iMax, iMin);
        batchEditor.endBatchEdit();
        return true;
    }

    /**
     * Returns the stored host id, creating it and writing it durably on first use. The file may
     * hold at most 36 bytes, the length of a canonical UUID string. Its text must survive a
     * UUID.fromString and toString round trip unchanged, so uppercase hex or a non-canonical form
     * fails the check.
     */
    public static byte[] loadOrCreateHostId(File file) throws IOException {
        AtomicFile atomicFile = new AtomicFile(new File(file, "openai-siwc.host-id"));
        byte[] bArrReadBounded = readBounded(atomicFile, 36);
        if (bArrReadBounded == null) {
            // A missing file, where readBounded gives null, triggers creation. writeVerified reads
            // the new id back and compares it before it is used.
            bArrReadBounded = IdGenerator.newId().getBytes(Charsets.a);
            writeVerified(atomicFile, bArrReadBounded);
        }
        String str = new String(bArrReadBounded, Charsets.a);
        if (Equality.areEqual(UUID.fromString(str).toString(), str)) {
            return bArrReadBounded;
        }
        Preconditions2.fail("Check failed.");
        return null;
    }

    /**
     * Decrypts the grant sealed by storeEncryptedGrant. A missing grant yields an empty array
     * rather than an error.
     */
    public static byte[] loadDecryptedGrant(File file) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] bArrReadBounded = readBounded(new AtomicFile(new File(file, "openai-siwc.grant")), 65565);
        if (bArrReadBounded == null) {
            return new byte[0];
        }
        // The 1-byte version, 12-byte IV and 16-byte GCM tag sum to 29, so a record must be longer
        // than that and start with version 1. Example: a 30-byte record decrypts to a single byte.
        if (bArrReadBounded.length <= 29 || bArrReadBounded[0] != 1) {
            Preconditions2.fail("Check failed.");
            return null;
        }
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        // getKey returns null for an unknown alias. Unlike storeEncryptedGrant, no key is
        // generated here.
        Key key = keyStore.getKey("dsh-app.openai-siwc.v1", null);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // Layout: version byte, 12-byte IV, then ciphertext.
        cipher.init(2, (SecretKey) key, new GCMParameterSpec(128, bArrReadBounded, 1, 12));
        // Mode 2 above is Cipher.DECRYPT_MODE. doFinal checks the GCM tag over everything from
        // byte 13 on, and a failed check throws a BadPaddingException subtype.
        return cipher.doFinal(bArrReadBounded, 13, bArrReadBounded.length - 13);
    }

    /**
     * Reports whether target still shows up in any of the frames. A SkillNode with the fixed role
     * string shown always matches, and a node also matches when its parent chain does. In each
     * frame, a node described by viewId alone matches on the frame's id set. Otherwise resolve
     * must yield an element, or a candidate node, with non-null extras. NoMatch moves on to the
     * next frame, an unknown resolution logs a failure and returns false, and an empty list gives
     * false.
     */
    public static boolean hasMatchingTarget(SkillLink target, List list) {
        boolean z = target instanceof SkillNode;
        if (z) {
            SkillNode skillNode = (SkillNode) target;
            if (Equality.areEqual(skillNode.role, "\u6587\u5b57\u533a\u57df")) {
                return true;
            }
            SkillLink target2 = skillNode.parent;
            // Recursion climbs the parent chain, and each level runs the full frame scan again.
            if (target2 != null && hasMatchingTarget(target2, list)) {
                return true;
            }
        }
        if (!list.isEmpty()) {
            for (RuntimeFrame runtime : (List<RuntimeFrame>) list) {
                if (z) {
                    SkillNode skillNode2 = (SkillNode) target;
                    String str = skillNode2.viewId;
                    if (str != null && skillNode2.text == null && skillNode2.desc == null && skillNode2.role == null && skillNode2.parent == null && runtime.formatted.idSet.contains(str)) {
                        return true;
                    }
                }
                Resolution resolutionResolve = resolve(target, runtime);
                if (!(resolutionResolve instanceof FoundElement)) {
                    if (resolutionResolve instanceof Candidates) {
                        List list2 = ((Candidates) resolutionResolve).candidates;
                        if (list2 != null && list2.isEmpty()) {
                            continue;
                        }
                        for (Candidate candidate : (List<Candidate>) list2) {
                            // Candidates are looked up by id in the frame's formatted result. Ids
                            // without a node, or whose node has null extras, don't count.
                            NodeRecord nodeRecordNodeById = runtime.formatted.nodeById(candidate.id);
                            if ((nodeRecordNodeById != null ? nodeRecordNodeById.extras : null) != null) {
                                return true;
                            }
                        }
                        continue;
                    }
                    if (Equality.areEqual(resolutionResolve, NoMatch.INSTANCE)) {
                        continue;
                    }
                    Logger3.logFailure();
                    return false;
                }
                if (((FoundElement) resolutionResolve).element.extras != null) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Reads a whole AtomicFile of 1 to i bytes. A missing file returns null only when neither the
     * base nor the .bak path exists, checked without following links; if either remains, the
     * FileNotFoundException is rethrown. A size of 0 or above i throws IllegalStateException.
     * Example: with i = 36, a 37-byte file fails.
     */
    public static byte[] readBounded(AtomicFile atomicFile, int i) throws IOException {
        FileInputStream fileInputStreamOpenRead;
        try {
            fileInputStreamOpenRead = atomicFile.openRead();
        } catch (FileNotFoundException e) {
            for (String str : (List<String>) ListFactory.listOf(new String[]{"", ".bak"})) {
                if (!Files.notExists(new File(Failures.appendSuffix(atomicFile.getBaseFile().getPath(), str)).toPath(), LinkOption.NOFOLLOW_LINKS)) {
                    throw e;
                }
            }
            return null;
        }
        byte[] bArr;
        try {
            long size = fileInputStreamOpenRead.getChannel().size();
            if (1L > size || size > i) {
                throw new IllegalStateException("Check failed.");
            }
            bArr = new byte[(int) size];
            // readFully throws EOFException if the file shrinks after its size was taken.
            new DataInputStream(fileInputStreamOpenRead).readFully(bArr);
        } catch (Throwable th) {
            try {
                // Closes the stream while rethrowing, with any close error added as suppressed.
                throw th;
            } finally {
                CloseableKt.closeFinally(fileInputStreamOpenRead, th);
            }
        }
        fileInputStreamOpenRead.close();
        return bArr;
    }

    /**
     * Delegates to ContextKey.resolveTarget with the frame's formatted result. The boolean
     * argument is true only when the frame and its target data are both complete and the formatted
     * count is zero.
     */
    public static Resolution resolve(SkillLink target, RuntimeFrame runtime) {
        FindResult formatted = runtime.formatted;
        return ContextKey.resolveTarget(target, formatted, null, runtime.complete && runtime.targetComplete && formatted.count == 0, 12);
    }

    /**
     * Seals bArr for loadDecryptedGrant. It reuses the Keystore AES key under the fixed alias, or
     * generates one there: 256-bit, GCM with no padding, purposes 3 (encrypt and decrypt). It then
     * writes version byte 1, the 12-byte IV and the ciphertext with its tag through writeVerified.
     * Example: a 20-byte grant produces a 49-byte file.
     */
    public static void storeEncryptedGrant(File file, byte[] bArr) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        SecretKey key = (SecretKey) keyStore.getKey("dsh-app.openai-siwc.v1", null);
        if (key == null) {
            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
            keyGenerator.init(new KeyGenParameterSpec.Builder("dsh-app.openai-siwc.v1", 3).setBlockModes("GCM")
                    .setEncryptionPaddings("NoPadding").setKeySize(256).build());
            key = keyGenerator.generateKey();
        }
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // Mode 1 is Cipher.ENCRYPT_MODE. No IV is passed, so the cipher generates one, and getIV
        // supplies it for the file.
        cipher.init(1, key);
        // The record layout fixes the IV at 12 bytes. Any other length is reported through
        // Preconditions2.fail, and nothing is written.
        if (cipher.getIV().length == 12) {
            byte[] bArrConcat = ArrayOps.concat(new byte[]{1}, cipher.getIV());
            byte[] bArrDoFinal = cipher.doFinal(bArr);
            writeVerified(new AtomicFile(new File(file, "openai-siwc.grant")), ArrayOps.concat(bArrConcat, bArrDoFinal));
            return;
        }
        Preconditions2.fail("Check failed.");
    }

    /**
     * Reads the named entry under the process's /proc directory in one call and decodes it with
     * Charsets.a. A missing process surfaces as an IOException from Files.readAllBytes.
     */
    public static String readProcFile(int i, String str) throws IOException {
        byte[] bArrReadAllBytes = Files.readAllBytes(new File("/proc/" + i + "/" + str).toPath());
        Charset charset = Charsets.a;
        return new String(bArrReadAllBytes, charset);
    }

    /**
     * Returns the owner uid of the /proc directory for the pid, or null when the process is gone
     * (ENOENT or ESRCH). Any other errno is rethrown.
     */
    public static Integer readUid(int i) throws ErrnoException {
        try {
            // Keeps the NoSuchFileException handler below legal for the compiler.
            if (false) {
                throw (NoSuchFileException) null;
            }
            return Os.stat("/proc/" + i).st_uid;
        } catch (ErrnoException e) {
            int i2 = e.errno;
            if (i2 != OsConstants.ENOENT && i2 != OsConstants.ESRCH) {
                throw e;
            }
        } catch (NoSuchFileException unused) {
        }
        return null;
    }

    /**
     * Writes bArr atomically. On failure, failWrite discards the partial file before the exception
     * propagates. The result is then read back with a limit of bArr.length and compared byte for
     * byte, and a mismatch goes to Preconditions2.fail. An empty array can't pass, since
     * readBounded rejects zero-length files.
     */
    public static void writeVerified(AtomicFile atomicFile, byte[] bArr) throws IOException {
        FileOutputStream fileOutputStreamStartWrite = atomicFile.startWrite();
        try {
            fileOutputStreamStartWrite.write(bArr);
            // Flushes the data to storage before finishWrite commits it, so the committed file
            // isn't left truncated.
            fileOutputStreamStartWrite.getFD().sync();
            atomicFile.finishWrite(fileOutputStreamStartWrite);
        } catch (Exception e) {
            atomicFile.failWrite(fileOutputStreamStartWrite);
            throw e;
        }
        byte[] bArrReadBounded = readBounded(atomicFile, bArr.length);
        if (bArrReadBounded == null || !Arrays.equals(bArrReadBounded, bArr)) {
            Preconditions2.fail("Check failed.");
        }
    }

    /**
     * Always an empty map, whatever the key.
     */
    @Override
    public Map mapFor(ProviderKey key) {
        return MapsKt.emptyMap();
    }

    @Override
    public Object apply(Object obj) {
        // Casts without copying; an argument that is not a byte[] throws ClassCastException.
        return (byte[]) obj;
    }

    @Override
    public byte[] transform(int i, int i2, byte[] bArr) {
        // Treats i as the offset and i2 as the length. Example: transform(2, 3, b) returns b[2],
        // b[3] and b[4]. An offset past the array throws, while a length running past the end pads
        // with zeros, as copyOfRange does.
        return Arrays.copyOfRange(bArr, i, i2 + i);
    }

    @Override
    public void configure(EncoderRegistry5 registry5) {
        // Registers six encoders, each for a pair of classes, so both types in a pair encode the
        // same way.
        registry5.registerEncoder(BatchRequest.class, RequestEventEncoder.INSTANCE);
        registry5.registerEncoder(RequestEventValue.class, RequestEventEncoder.INSTANCE);
        registry5.registerEncoder(LogRecord.class, LogEventEncoder.INSTANCE);
        registry5.registerEncoder(LogRecordValue.class, LogEventEncoder.INSTANCE);
        registry5.registerEncoder(ClientInfoBase.class, AndroidClientInfoEncoder.INSTANCE);
        registry5.registerEncoder(ClientInfo.class, AndroidClientInfoEncoder.INSTANCE);
        registry5.registerEncoder(AndroidClientInfoBase.class, ScreenDataEncoder.INSTANCE);
        registry5.registerEncoder(AndroidClientInfo.class, ScreenDataEncoder.INSTANCE);
        registry5.registerEncoder(MetricEvent.class, MetricEventEncoder.INSTANCE);
        registry5.registerEncoder(MetricEventValue.class, MetricEventEncoder.INSTANCE);
        registry5.registerEncoder(NetworkInfo.class, NetworkInfoEncoder.INSTANCE);
        registry5.registerEncoder(NetworkInfoData.class, NetworkInfoEncoder.INSTANCE);
    }

    /**
     * Reads the state under the store lock. True only with an owner present, enabled state, a
     * revision equal to j, and the clock at or past mutedUntilMs.
     */
    public boolean isSessionValid(Context context, long j) {
        CompanionScreenSettings allowedKeySetsSessionState = sessionState(context);
        boolean valid;
        synchronized (allowedKeySetsSessionState.lock) {
            valid = allowedKeySetsSessionState.owner != null && allowedKeySetsSessionState.enabled && j == allowedKeySetsSessionState.revision && System.currentTimeMillis() >= allowedKeySetsSessionState.mutedUntilMs;
        }
        return valid;
    }

    /**
     * Acts only if j still equals the revision, and bumps generation and revision together; a
     * stale j is a no-op. Listeners are notified after the lock is released.
     */
    public void advance(Context context, long j) {
        CompanionScreenSettings allowedKeySetsSessionState = sessionState(context);
        boolean zBooleanValue;
        synchronized (allowedKeySetsSessionState.lock) {
            if (allowedKeySetsSessionState.revision != j) {
                zBooleanValue = false;
            } else {
                allowedKeySetsSessionState.generation += 1L;
                allowedKeySetsSessionState.revision += 1L;
                zBooleanValue = true;
            }
        }
        if (zBooleanValue) {
            allowedKeySetsSessionState.notifyListeners();
        }
    }

    @Override
    public Object get() {
        // Each call builds a new single-thread executor, and nothing here shuts it down.
        return new ExecutorHolder(Executors.newSingleThreadExecutor());
    }

    @Override
    public MessageSchemaInfo messageInfoFor(Class cls) {
        // Only GeneratedMessage2 subclasses are handled, matching isSupported. The schema info
        // comes from dispatch(3, null) on the class's default instance, and any failure there is
        // logged and turned into null.
        if (GeneratedMessage2.class.isAssignableFrom(cls)) {
            try {
                return (MessageSchemaInfo) GeneratedMessage2.defaultInstanceOf(cls.asSubclass(GeneratedMessage2.class)).dispatch(3, null);
            } catch (Exception e) {
                Logger3.logError("Unable to get message info for ".concat(cls.getName()), e);
                return null;
            }
        }
        Logger3.logWarning("Unsupported message type: ".concat(cls.getName()));
        return null;
    }

    @Override
    public boolean isSupported(Class cls) {
        return GeneratedMessage2.class.isAssignableFrom(cls);
    }

    /**
     * Builds a streaming AudioTrack from the spec's sample rate, channel mask, encoding and buffer
     * size, joined to the given audio session.
     */
    public AudioTrack createAudioTrack(AudioTrackSpec spec, AudioAttributesSource attributesSource, int sessionId, Context context) {
        int sampleRate = spec.sampleRate;
        int channelMask = spec.channelMask;
        int encoding = spec.encoding;
        String deviceName = Build.DEVICE;
        AudioFormat format = new AudioFormat.Builder().setSampleRate(sampleRate).setChannelMask(channelMask).setEncoding(encoding).build();
        // Tunneled tracks use fixed attributes: movie content, media usage and FLAG_HW_AV_SYNC,
        // which tunneling needs. Otherwise the second element
        // of the source's pair is used.
        AudioAttributes attributes = spec.tunneling
                ? new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MOVIE).setFlags(AudioAttributes.FLAG_HW_AV_SYNC).setUsage(AudioAttributes.USAGE_MEDIA).build()
                : (AudioAttributes) attributesSource.platformAttributes().second;
        // Offload is set only on API 29+, and the
        // context only on API 34+ when it is non-null.
        AudioTrack.Builder builder = new AudioTrack.Builder().setAudioAttributes(attributes).setAudioFormat(format)
                .setTransferMode(AudioTrack.MODE_STREAM).setBufferSizeInBytes(spec.bufferSize).setSessionId(sessionId);
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.Q) {
            AndroidCompat.setOffloadedPlaybackEnabled(builder, spec.offload);
        }
        if (sdkInt >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && context != null) {
            AudioTrackContextCompat.setContext(builder, context);
        }
        // AudioTrack.Builder.build throws UnsupportedOperationException when the platform rejects
        // the combination.
        return builder.build();
    }

    public int mapStreamType(int i) {
        // Input 7 maps to 6; every other value, including negatives, maps to 3.
        return i == 7 ? 6 : 3;
    }

    @Override
    public void onMethodCall(MethodCall methodCall, ResultCallback5 resultCallback5) {
    }

    public void unbind(Context context, ServiceConnectionHolder holder) {
        // Swallows the errors unbindService raises for a connection that isn't registered, so a
        // repeated unbind doesn't throw.
        try {
            context.unbindService(holder);
        } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException unused) {
        }
    }

    /**
     * Creates the shared store once, with a double check under the monitor of
     * CompanionScreenBridge.storeFactory, which creates it too. The store
     * keeps the application context, and its single listener is seeded with the active value at
     * creation.
     */
    public CompanionScreenSettings sessionState(Context context) {
        // The fast path reads the shared instance without locking, and only a null read enters the
        // synchronized block.
        CompanionScreenSettings allowedKeySets = CompanionScreenBridge.storeInstance;
        if (allowedKeySets == null) {
            CompanionScreenSettings allowedKeySets2;
            synchronized (CompanionScreenBridge.storeFactory) {
                allowedKeySets2 = CompanionScreenBridge.storeInstance;
                if (allowedKeySets2 == null) {
                    allowedKeySets2 = new CompanionScreenSettings(Objects.requireNonNull(context.getApplicationContext()));
                    CompanionScreenBridge.storeInstance = allowedKeySets2;
                    Ref.BooleanRef flagHolder = new Ref.BooleanRef();
                    flagHolder.element = allowedKeySets2.enabled;
                    // The BridgeActionTask gets the context passed in, while the store keeps the
                    // application context.
                    allowedKeySets2.listeners.add(new BridgeActionTask(allowedKeySets2, flagHolder, context, 5));
                }
            }
            return allowedKeySets2;
        }
        return allowedKeySets;
    }

    /**
     * Casts to an inferred unchecked type, so a checked Throwable leaves without a throws clause.
     * Callers write throw sneakyThrow(e) to satisfy flow analysis, as the method itself never
     * returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
