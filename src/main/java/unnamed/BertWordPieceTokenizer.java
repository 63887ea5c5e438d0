/*
 * One class serves several unrelated roles, and the constructor picks the role: tag fixes the
 * layout, while source, target and index are read differently by each role's methods. The String
 * constructor checks a WordPiece tokenizer definition in JSON and fills a token-to-id map, which
 * the static wordPieceEncode then uses for greedy longest-match encoding. Instances built over an
 * InputStream parse BER/DER ASN.1: readVector loops over parseObject, and parseObject creates
 * child instances over nested contents. get() supplies camera pipeline objects, switching first on
 * tag and then on index, and one of its branches creates more tag-4 instances wired to a shared
 * component. Other methods handle a view's content sensitivity, name/value pairs in a flat array,
 * encoding a request to bytes, and a call delegated with the next index.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import androidx.camera.camera2.compat.StreamConfigurationMapCompat;
import androidx.camera.camera2.compat.quirk.AfRegionFlipHorizontallyQuirk;
import androidx.camera.camera2.compat.quirk.CrashWhenTakingPhotoWithAutoFlashAEModeQuirk;
import androidx.camera.camera2.compat.quirk.ImageCaptureFailWithAutoFlashQuirk;
import androidx.camera.camera2.compat.quirk.TorchFlashRequiredFor3aUpdateQuirk;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineName;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.ExecutorsKt;
import kotlinx.coroutines.SupervisorKt;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.BERSequence;
import org.bouncycastle.asn1.BERTaggedObject;
import org.bouncycastle.asn1.InMemoryRepresentable;
import org.json.JSONObject;

/**
 * Each method casts the fields to the types one constructor stored, so it must only be called on
 * an instance built with the matching layout; a mismatched pairing fails with a
 * ClassCastException.
 */
public final class BertWordPieceTokenizer implements Provider, ff2, SensitiveContentHandler {
    /**
     * Set once by the constructor: 0 for stream parsers, 2 for the tokenizer, and 3, 4 or any
     * other value select the provider layout in get().
     */
    public final int tag;
    /**
     * Holds the vocabulary map, the input stream, the Activity, the outer component, the request
     * or the pair array, depending on the constructor that ran.
     */
    public Object source;
    /**
     * Holds the special-token map, the shared byte-array cache, the inner component or the encoder
     * state, depending on the constructor.
     */
    public Object target;
    /**
     * Holds the per-word limit in code points for the tokenizer, the length limit for stream
     * parsing, a view id, the provider selector for get(), or the count of stored pairs for
     * putEntry.
     */
    public int index;

    /**
     * Tag 6 leaves every field at its default. Tag 10 starts an empty pair array of 8 slots, which
     * holds 4 pairs before putEntry grows it. Any other tag gets index 300, t2.m as source and a
     * new v7 as target.
     */
    public BertWordPieceTokenizer(int i) {
        this.tag = i;
        switch (i) {
            case 6:
                return;
            case 10:
                this.source = new Object[8];
                this.index = 0;
                return;
            default:
                this.index = 300;
                this.source = t2.m;
                this.target = new v7();
                return;
        }
    }

    public BertWordPieceTokenizer(int i, jg0 owner, t32 replayEvent) {
        this.tag = 8;
        this.source = owner;
        this.index = i;
        this.target = replayEvent;
        // Stores this instance into replayEvent.U, so the event and its holder refer to each other
        // from construction on.
        replayEvent.U = this;
    }

    /**
     * Tag-7 layout: the logger goes to source, the int to index and the file to target.
     */
    public BertWordPieceTokenizer(my1 logger, int i, File file) {
        this.tag = 7;
        this.source = logger;
        this.index = i;
        this.target = file;
    }

    /**
     * Tag-11 layout read by encodeToBytes: the request goes to source and a fresh s10 to target,
     * whose flags encodeToBytes resets on every call.
     */
    public BertWordPieceTokenizer(i request, int i) {
        this.tag = 11;
        this.target = new s10();
        this.source = request;
        lu4.G();
        this.index = i;
    }

    /**
     * General form used by get() to build providers. The caller chooses the tag, and index selects
     * what get() returns. For example, new BertWordPieceTokenizer(3, parent, component, 4) is a
     * tag-4 provider whose get() returns a capture session factory.
     */
    public BertWordPieceTokenizer(int i, Object obj, Object obj2, int i2) {
        this.tag = i2;
        this.source = obj;
        this.target = obj2;
        this.index = i;
    }

    /**
     * Tag-0 stream parser: limit bounds the lengths parseObject reads, and buffers is a cache
     * passed unchanged to child parsers and to primitive decoding.
     */
    public BertWordPieceTokenizer(InputStream input, int limit, byte[][] buffers) {
        this.tag = 0;
        this.source = input;
        this.index = limit;
        this.target = buffers;
    }

    /** Validates a BERT WordPiece tokenizer definition and loads its vocabulary. */
    public BertWordPieceTokenizer(String vocabJson) {
        // Every failure in this block, JSON errors and failed requirements alike, leaves through
        // the catch at the end and is rethrown as it is.
        try {
            this.tag = 2;
            this.source = new HashMap();
            // Special tokens with the ids they must have in the vocabulary. Each one is checked
            // only after the whole vocabulary has been loaded.
            this.target = MapsKt.linkedMapOf(new Pair[]{new Pair("[PAD]", 0), new Pair("[UNK]", 100), new Pair("[CLS]", 101), new Pair("[SEP]", 102), new Pair("[MASK]", 103)});
            JSONObject root = new JSONObject(vocabJson);
            JSONObject normalizer = root.getJSONObject("normalizer");
            // The normalizer must be BertNormalizer with clean_text and handle_chinese_chars on,
            // lowercase off, and strip_accents null or false; any other combination is rejected.
            if (!Equality.areEqual(normalizer.getString("type"), "BertNormalizer") || !normalizer.getBoolean("clean_text") || !normalizer.getBoolean("handle_chinese_chars") || normalizer.getBoolean("lowercase") || (!normalizer.isNull("strip_accents") && normalizer.getBoolean("strip_accents"))) {
                Failures.illegalArgument("Failed requirement.");
                throw null;
            } else if (!Equality.areEqual(root.getJSONObject("pre_tokenizer").getString("type"), "BertPreTokenizer")) {
                Failures.illegalArgument("Failed requirement.");
                throw null;
            } else {
                JSONObject model = root.getJSONObject("model");
                if (!Equality.areEqual(model.getString("type"), "WordPiece") || !Equality.areEqual(model.getString("unk_token"), "[UNK]")) {
                    Failures.illegalArgument("Failed requirement.");
                    throw null;
                } else if (!Equality.areEqual(model.getString("continuing_subword_prefix"), "##")) {
                    Failures.illegalArgument("Failed requirement.");
                    throw null;
                } else {
                    // index also serves as the per-word limit in wordPieceEncode, so the value is
                    // stored first and then must equal 100.
                    int maxCharsPerToken = model.getInt("max_input_chars_per_word");
                    this.index = maxCharsPerToken;
                    if (maxCharsPerToken != 100) {
                        Failures.illegalArgument("Failed requirement.");
                        throw null;
                    }
                    JSONObject vocab = model.getJSONObject("vocab");
                    // The vocabulary must have exactly 21128 entries.
                    if (vocab.length() != 21128) {
                        Failures.illegalArgument("Failed requirement.");
                        throw null;
                    }
                    int size = vocab.length();
                    // found marks ids already taken. size keys each carry an id inside 0..size-1
                    // and no id may repeat, so every id in that range ends up used exactly once.
                    boolean[] found = new boolean[size];
                    Iterator<String> keys = vocab.keys();
                    while (keys.hasNext()) {
                        String token = keys.next();
                        int id = vocab.getInt(token);
                        // With size 21128, an id of -1, of 21128, or one seen earlier fails here.
                        if (id < 0 || id >= size || found[id]) {
                            Failures.illegalArgument("Failed requirement.");
                            throw null;
                        }
                        found[id] = true;
                        ((HashMap) this.source).put(token, Integer.valueOf(id));
                    }
                    // Because this runs after loading, a special token may appear anywhere in the
                    // JSON. [UNK], for example, must map to 100, the id wordPieceEncode emits for
                    // unknown words.
                    for (Map.Entry<String, Integer> entry : ((LinkedHashMap<String, Integer>) this.target).entrySet()) {
                        String expected = entry.getKey();
                        int expectedId = entry.getValue().intValue();
                        Integer actualId = (Integer) ((HashMap) this.source).get(expected);
                        if (actualId == null || actualId.intValue() != expectedId) {
                            Failures.illegalArgument("Failed requirement.");
                            throw null;
                        }
                    }
                }
            }
        } catch (Throwable undeclared) {
            // rethrow passes the original Throwable on without wrapping it, so callers see its
            // real type, checked or not.
            throw rethrow(undeclared);
        }
    }

    /**
     * Adds the buffered text as a token only if it is non-empty, then clears the buffer either
     * way. Two separators in a row therefore add no empty token.
     */
    public static final void flushToken(StringBuilder current, ArrayList<String> tokens) {
        if (current.length() > 0) {
            tokens.add(current.toString());
        }
        current.setLength(0);
    }

    /**
     * Splits word into basic tokens, maps each to vocabulary ids and appends them to ids. ids may
     * already hold ids from earlier calls, and the total is capped at 511. word is cleared at the
     * end so the caller can refill the same builder.
     */
    public static final void wordPieceEncode(StringBuilder word, BertWordPieceTokenizer tokenizer, ArrayList<Integer> ids) {
        if (word.length() == 0) {
            return;
        }
        String token = word.toString();
        ArrayList<String> basicTokens = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        int i = 0;
        while (i < token.length()) {
            // Iterates by code point, so a character outside the BMP is read as one unit instead
            // of two surrogate chars.
            int cp = Character.codePointAt(token, i);
            i += Character.charCount(cp);
            // NUL and U+FFFD are dropped, and they do not end the current token.
            if (cp == 0 || cp == 65533) {
                continue;
            }
            // Tab, newline and carriage return skip the control-character filter and reach the
            // whitespace test, so they become separators instead of being deleted.
            if (cp != 9 && cp != 10 && cp != 13) {
                // drops control, format, private-use and surrogate characters
                int type = Character.getType(cp);
                if (type == 0 || type == 15 || type == 16 || type == 18 || type == 19) {
                    continue;
                }
            }
            // Whitespace ends the current token and adds nothing of its own.
            if (Character.isWhitespace(cp) || Character.isSpaceChar(cp)) {
                flushToken(current, basicTokens);
                continue;
            }
            // CJK ideographs and punctuation become tokens of their own
            boolean standalone = (19968 <= cp && cp < 40960) || (13312 <= cp && cp < 19904)
                    || (131072 <= cp && cp < 173792) || (173824 <= cp && cp < 177984)
                    || (177984 <= cp && cp < 178208) || (178208 <= cp && cp < 183984)
                    || (63744 <= cp && cp < 64256) || (194560 <= cp && cp < 195104)
                    || (33 <= cp && cp < 48) || (58 <= cp && cp < 65)
                    || (91 <= cp && cp < 97) || (123 <= cp && cp < 127);
            // Outside the fixed ranges, a character is also standalone when its Unicode category
            // is initial or final quote, or dash, start, end, connector or other punctuation.
            if (!standalone) {
                int type = Character.getType(cp);
                standalone = type == 29 || type == 30 || (type >= 20 && type <= 24);
            }
            // A standalone character first flushes the partial token, so "ab,c" gives ab, then the
            // comma, then c.
            if (standalone) {
                flushToken(current, basicTokens);
                char[] chars = Character.toChars(cp);
                basicTokens.add(new String(chars));
            } else {
                current.appendCodePoint(cp);
            }
        }
        // Flushes the last token, which no separator ended.
        flushToken(current, basicTokens);
        // Each basic token is encoded separately, and its ids go into the same shared list.
        for (String basicToken : basicTokens) {
            int[] codePoints = basicToken.codePoints().toArray();
            List<Integer> pieces;
            // The length is counted in code points, not chars. A token longer than index (100,
            // enforced by the constructor) becomes listOf(100); 100 is the [UNK] id checked at
            // construction.
            if (codePoints.length > tokenizer.index) {
                pieces = CollectionsKt.listOf(100);
            } else {
                ArrayList<Integer> matched = new ArrayList<>();
                pieces = matched;
                int start = 0;
                // Greedy longest match. From start, the longest remaining substring is tried first
                // and shortened one code point at a time until the vocabulary has it. Example: for
                // "playing" with entries play and ##ing, the first pass stops at end 4 with play,
                // and the second finds ##ing, giving two ids.
                while (start < codePoints.length) {
                    int end = codePoints.length;
                    Integer id = null;
                    // longest vocabulary entry starting at this position
                    for (; end > start; end--) {
                        // Every piece after the first is looked up with the ## prefix, the
                        // continuing_subword_prefix the constructor required.
                        String sub = (start == 0 ? "" : "##").concat(new String(codePoints, start, end - start));
                        id = (Integer) ((HashMap) tokenizer.source).get(sub);
                        if (id != null) {
                            break;
                        }
                    }
                    // If no prefix matches at some position, the pieces already matched are
                    // discarded and the whole token becomes the single id 100. Example: "abc" with
                    // a and ##c in the vocabulary but neither ##b nor ##bc gives [UNK].
                    if (id == null) {
                        pieces = CollectionsKt.listOf(100);
                        break;
                    }
                    matched.add(id);
                    start = end;
                }
            }
            // The cap is checked before each add, so a token's pieces can be cut off partway once
            // ids holds 511 entries.
            for (Integer id : pieces) {
                if (ids.size() == 511) {
                    break;
                }
                ids.add(Integer.valueOf(id.intValue()));
            }
            // Once the cap is reached, the remaining basic tokens are skipped entirely.
            if (ids.size() == 511) {
                break;
            }
        }
        // Cleared only on this path; the early return above already had an empty word.
        word.setLength(0);
    }

    /**
     * index is a view id looked up in the Activity held in source. View content sensitivity exists
     * only from API 35; below that the result is 2, View.CONTENT_SENSITIVITY_NOT_SENSITIVE. If the
     * view is missing, Failures.illegalArgument throws.
     */
    public int getContentSensitivity() {
        int id = this.index;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            View findViewById = ((Activity) this.source).findViewById(id);
            if (findViewById != null) {
                return findViewById.getContentSensitivity();
            }
            Failures.illegalArgument(StringConcat.concat("FlutterView with ID ", String.valueOf(id), "not found"));
            return 0;
        }
        return 2;
    }

    /**
     * Reads one element whose identifier byte, tagHeader, the caller has already consumed. Bit
     * 0x20 marks constructed encoding and bits 0xc0 the tag class. Constructed and tagged contents
     * are wrapped around a child parser rather than read here; other primitives go to
     * Asn1Streams.createPrimitive or are wrapped over a length-bounded input.
     */
    public ASN1Encodable parseObject(int tagHeader) throws IOException {
        byte[][] cache = (byte[][]) this.target;
        int limit = this.index;
        InputStream datIn = (InputStream) this.source;
        if (datIn instanceof IndefiniteLengthInput) {
            IndefiniteLengthInput indefiniteIn = (IndefiniteLengthInput) datIn;
            indefiniteIn.eofOn00 = false;
            indefiniteIn.checkForEof();
        }
        // The universal tag numbers handled specially below are 3 BIT STRING, 4 OCTET STRING, 8
        // EXTERNAL, 16 SEQUENCE and 17 SET.
        int baseTag = Asn1Streams.readTagNumber(datIn, tagHeader);
        // The last argument is true only for those five tag numbers.
        int length = Asn1Streams.readLength(datIn, limit, baseTag == 3 || baseTag == 4 || baseTag == 16 || baseTag == 17 || baseTag == 8);
        // A negative length means the indefinite-length form. X.690 permits that form only for
        // constructed encodings, so a primitive one is rejected.
        if (length < 0) {
            if ((tagHeader & 0x20) == 0) {
                throw new IOException("indefinite-length primitive encoding encountered");
            }
            // The child parser reads through an IndefiniteLengthInput over the same stream and
            // shares limit and cache with this parser.
            IndefiniteLengthInput indefiniteIn = new IndefiniteLengthInput(datIn, limit);
            BertWordPieceTokenizer parser = new BertWordPieceTokenizer(indefiniteIn, limit, cache);
            // Any non-universal class (application, context-specific or private) becomes a tagged
            // lazy value, whatever its tag number.
            int tagClass = tagHeader & 0xc0;
            if (tagClass != 0) {
                return new Asn1LazyValue(tagClass, baseTag, true, false, parser);
            }
            if (baseTag == 3) {
                return new Asn1LazyValue(Asn1LazyValue.BER_BIT_STRING, parser);
            }
            if (baseTag == 4) {
                return new Asn1LazyValue(Asn1LazyValue.BER_OCTET_STRING, parser);
            }
            if (baseTag == 8) {
                return new Asn1LazyValue(Asn1LazyValue.EXTERNAL, parser);
            }
            if (baseTag == 16) {
                Asn1LazyValue sequence = new Asn1LazyValue(Asn1LazyValue.BER_SEQUENCE);
                sequence.source = parser;
                return sequence;
            }
            if (baseTag == 17) {
                Asn1LazyValue set = new Asn1LazyValue(Asn1LazyValue.BER_SET);
                set.source = parser;
                return set;
            }
            throw new IOException("unknown BER object encountered: 0x" + Integer.toHexString(baseTag));
        }
        // Definite length: DefiniteLengthInput restricts the contents to length bytes, and limit
        // is still passed on.
        DefiniteLengthInput aIn = new DefiniteLengthInput(datIn, length, limit);
        // 0xe0 covers both class bits and the constructed bit, so this branch handles only
        // universal primitive encodings.
        if ((tagHeader & 0xe0) == 0) {
            if (baseTag == 3) {
                return new Asn1LazyValue(Asn1LazyValue.DL_BIT_STRING, aIn);
            }
            if (baseTag == 4) {
                Asn1LazyValue octets = new Asn1LazyValue(Asn1LazyValue.DER_OCTET_STRING);
                octets.source = aIn;
                return octets;
            }
            if (baseTag == 8) {
                throw new IOException("externals must use constructed encoding (see X.690 8.18)");
            }
            if (baseTag == 16) {
                throw new IOException("sets must use constructed encoding (see X.690 8.11.1/8.12.1)");
            }
            if (baseTag == 17) {
                throw new IOException("sequences must use constructed encoding (see X.690 8.9.1/8.10.1)");
            }
            try {
                // Other primitive types are decoded by Asn1Streams.createPrimitive, and an
                // IllegalArgumentException from it is reported as a corrupted stream.
                return Asn1Streams.createPrimitive(baseTag, aIn, cache);
            } catch (IllegalArgumentException e) {
                throw new IOException("corrupted stream detected", e);
            }
        }
        // Constructed or tagged definite contents get a child parser whose limit is aIn.limit,
        // taken from the content input instead of the outer limit.
        BertWordPieceTokenizer parser = new BertWordPieceTokenizer(aIn, aIn.limit, cache);
        int tagClass = tagHeader & 0xc0;
        if (tagClass != 0) {
            // A tagged definite value may be primitive or constructed, so the bit is passed
            // through. The fourth argument is true here and false in the indefinite branch above.
            boolean isConstructed = (tagHeader & 0x20) != 0;
            return new Asn1LazyValue(tagClass, baseTag, isConstructed, true, parser);
        }
        if (baseTag == 3) {
            return new Asn1LazyValue(Asn1LazyValue.BER_BIT_STRING, parser);
        }
        if (baseTag == 4) {
            return new Asn1LazyValue(Asn1LazyValue.BER_OCTET_STRING, parser);
        }
        if (baseTag == 8) {
            return new Asn1LazyValue(Asn1LazyValue.EXTERNAL, parser);
        }
        if (baseTag == 16) {
            Asn1LazyValue sequence = new Asn1LazyValue(Asn1LazyValue.DL_SEQUENCE);
            sequence.source = parser;
            return sequence;
        }
        if (baseTag == 17) {
            Asn1LazyValue set = new Asn1LazyValue(Asn1LazyValue.DL_SET);
            set.source = parser;
            return set;
        }
        throw new IOException("unknown DL object encountered: 0x" + Integer.toHexString(baseTag));
    }

    @Override
    public Object e() {
        RunnerHolder bundle = (RunnerHolder) this.source;
        ResumableRequest request = (ResumableRequest) this.target;
        // Calls J on bundle.a with the same request and index + 1, so this instance acts for the
        // step after index; the result is always null.
        int i = this.index;
        ((RequestRunner) bundle.a).J(request, i + 1, false);
        return null;
    }

    /**
     * A single element is stored directly, and any other count is wrapped in a sequence. An empty
     * vector gives an empty sequence.
     */
    public ASN1TaggedObject readTaggedObject(int tagClass, int tagNo) throws IOException {
        ASN1EncodableVector contents = readVector();
        int count = contents.size();
        if (count == 1) {
            return new BERTaggedObject(true, tagClass, tagNo, contents.get(0));
        }
        // For two or more elements the read order is kept inside the sequence, and the tagged
        // object is built with false as its first argument, instead of the true used for a single
        // element.
        BERSequence sequence = count < 1 ? new BERSequence() : new BERSequence(contents);
        return new BERTaggedObject(false, tagClass, tagNo, sequence);
    }

    /**
     * Parses elements until read() reports the end of the stream.
     */
    public ASN1EncodableVector readVector() throws IOException {
        InputStream input = (InputStream) this.source;
        int tagHeader = input.read();
        // An empty stream gives an empty vector without ever calling parseObject.
        if (tagHeader < 0) {
            return new ASN1EncodableVector(0);
        }
        ASN1EncodableVector vector = new ASN1EncodableVector();
        do {
            ASN1Encodable element = parseObject(tagHeader);
            // Each element is turned into its loaded or primitive form before the next header byte
            // is read, because lazily parsed elements read their contents from the same stream.
            vector.add(element instanceof InMemoryRepresentable ? ((InMemoryRepresentable) element).getLoadedObject() : element.toASN1Primitive());
            tagHeader = input.read();
        } while (tagHeader >= 0);
        return vector;
    }

    /** Provides the dependency selected by {@link #index}. */
    @Override
    public Object get() {
        // Tags 3 and 4 choose their own component layouts below, and every other tag uses the
        // default graph-level layout. Within each layout, index selects the object, and an index
        // with no case throws AssertionError.
        switch (this.tag) {
            case 3: {
                CameraComponent outer = (CameraComponent) this.source;
                UseCaseCameraComponent component = (UseCaseCameraComponent) this.target;
                int index = this.index;
                // Most cases fetch their dependencies from other providers on component, so the
                // object graph is resolved on demand. Whether a dependency is shared or rebuilt
                // depends on how the provider behind each field was created.
                switch (index) {
                    case 0:
                        return new UseCaseCamera(component.a, (um2) component.H.get(), (UseCaseCameraRequestControl) component.F.get(), (UseCaseCameraState) component.I.get(), (UseCaseThreads) component.k.get(), (ComboRequestListener) component.y.get());
                    case 1: {
                        i cameraComponent = outer.a;
                        CameraDevicesSource cameraSource = (CameraDevicesSource) cameraComponent.V;
                        vf4.a(cameraSource);
                        rj cameraState = (rj) cameraComponent.X;
                        vf4.a(cameraState);
                        ow requestFactory = new ow(outer, component, 17);
                        SurfaceTracker surfaceTracker = (SurfaceTracker) component.f.get();
                        ZoomControl captureControl = (ZoomControl) component.n.get();
                        // Collects the nine control providers. The list becomes an immutable set:
                        // the shared empty set when it is empty, a singleton for one item,
                        // otherwise a HashSet, so a control returned by two providers appears only
                        // once.
                        SetBuilder controls = new SetBuilder(1);
                        controls.add(component.p.get());
                        controls.add(component.r.get());
                        controls.add(component.s.get());
                        controls.add(component.l.get());
                        controls.add(component.t.get());
                        controls.add(component.q.get());
                        controls.add(component.n.get());
                        controls.add(component.u.get());
                        controls.add(component.v.get());
                        ArrayList items = controls.contributions;
                        Set controlSet = items.isEmpty() ? Collections.EMPTY_SET
                                : items.size() == 1 ? Collections.singleton(items.get(0))
                                : Collections.unmodifiableSet(new HashSet<>(items));
                        CameraStateAdapter stateAdapter = (CameraStateAdapter) component.x.get();
                        ComboRequestListener requestListener = (ComboRequestListener) component.y.get();
                        SessionTracker sessionTracker = (SessionTracker) component.D.get();
                        UseCaseRequestProcessor requestProcessor = (UseCaseRequestProcessor) component.e.get();
                        CameraConfig cameraConfig = (CameraConfig) cameraComponent.Y;
                        CameraInfoAdapter cameraInfo = (CameraInfoAdapter) component.G.get();
                        Context context = (Context) cameraComponent.m;
                        // Camera source, state, config and context come from the outer camera
                        // component, and the remaining arguments come from this component's
                        // providers.
                        return new um2(cameraSource, cameraState, requestFactory, surfaceTracker, captureControl, controlSet, stateAdapter, requestListener, component.z, component.k, component.F, sessionTracker, requestProcessor, cameraConfig, cameraInfo, context, DisplayInfoManager.g.j(context));
                    }
                    case 2:
                        return new jt2((UseCaseRequestProcessor) component.e.get());
                    case 3:
                        return new UseCaseRequestProcessor(component.a, (CameraCharacteristicsAccess) component.d.get());
                    case 4: {
                        CameraDevicesSource cameraSource = (CameraDevicesSource) outer.a.V;
                        vf4.a(cameraSource);
                        UseCaseCameraConfig config = component.a;
                        try {
                            return CameraMetadataReader.b(cameraSource.b(), config.cameraId);
                        } catch (DoNotDisturbException e) {
                            // Priority 6 is Log.ERROR. When DoNotDisturbException is thrown, the provider yields
                            // null instead of failing.
                            if (AppLogger.isLoggable(6, "CXCP")) {
                                Log.e("CXCP", "Failed to inject camera metadata: Do Not Disturb mode is on.");
                            }
                            return null;
                        }
                    }
                    case 5:
                        return new ZoomControl((CameraCharacteristicsAccess) component.d.get(), (State3AControl) component.l.get(), (UseCaseThreads) component.k.get(), (ControlListeners) component.m.get());
                    case 6: {
                        UseCaseRequestProcessor requestProcessor = (UseCaseRequestProcessor) component.e.get();
                        // The auto-flash quirks choose between et4.W and et4.b0 as the flash mode
                        // given to State3AControl.
                        boolean autoFlashFails = ((CameraQuirks) component.j.get()).hasQuirk(ImageCaptureFailWithAutoFlashQuirk.class);
                        et4 flashMode = QuirkRegistry.get().get(CrashWhenTakingPhotoWithAutoFlashAEModeQuirk.class) != null || autoFlashFails
                                ? et4.W : et4.b0;
                        return new State3AControl(requestProcessor, flashMode, (UseCaseThreads) component.k.get());
                    }
                    case 7:
                        return new CameraQuirks((CameraCharacteristicsAccess) component.d.get(), (StreamConfigurationMapCompat) component.i.get());
                    case 8:
                        return new StreamConfigurationMapCompat((StreamConfigurationMap) component.g.get(), (OutputSizesCorrector) component.h.get());
                    // Yields a null map, instead of failing, when no metadata object is available.
                    case 9: {
                        CameraCharacteristicsAccess metadata = (CameraCharacteristicsAccess) component.d.get();
                        if (metadata != null) {
                            return (StreamConfigurationMap) metadata.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                        }
                        return null;
                    }
                    case 10: {
                        CameraCharacteristicsAccess metadata = (CameraCharacteristicsAccess) component.d.get();
                        // The stream configuration map provider is called first and its result is
                        // discarded; only the metadata reaches OutputSizesCorrector.
                        component.g.get();
                        return new OutputSizesCorrector(metadata);
                    }
                    case 11: {
                        UseCaseCameraConfig config = component.a;
                        Executor executor = ((CameraExecutorHolder) outer.a.U).executor;
                        CoroutineDispatcher dispatcher = ExecutorsKt.from(executor);
                        // SupervisorJob stops one failed child coroutine from cancelling its
                        // siblings. The scope runs on the camera executor through a dispatcher and
                        // is named CXCP-UseCase- plus the camera id, for example CXCP-UseCase-0.
                        CoroutineContext context = SupervisorKt.SupervisorJob(null).plus(dispatcher);
                        String scopeName = "CXCP-UseCase-" + config.cameraId;
                        CoroutineScope scope = CoroutineScopeKt.CoroutineScope(context.plus(new CoroutineName(scopeName)));
                        return new UseCaseThreads(scope, executor, dispatcher);
                    }
                    case 12:
                        return new ControlListeners();
                    case 13:
                        return new ExposureControl((EvCompensationControl) component.o.get());
                    case 14:
                        return new EvCompensationControl((UseCaseRequestProcessor) component.e.get(), (UseCaseThreads) component.k.get(), (ControlListeners) component.m.get());
                    case 15:
                        return new FlashControl((UseCaseRequestProcessor) component.e.get(), (State3AControl) component.l.get(), (UseCaseThreads) component.k.get(), (TorchControl) component.q.get(),
                                ((CameraQuirks) component.j.get()).hasQuirk(TorchFlashRequiredFor3aUpdateQuirk.class) ? di4.j0 : et4.c0);
                    case 16:
                        return new TorchControl((UseCaseRequestProcessor) component.e.get(), (State3AControl) component.l.get(), (UseCaseThreads) component.k.get());
                    case 17:
                        return new FocusMeteringControl((UseCaseRequestProcessor) component.e.get(),
                                ((CameraQuirks) component.j.get()).hasQuirk(AfRegionFlipHorizontallyQuirk.class) ? AfRegionMode.b0 : AfRegionMode.c0,
                                (State3AControl) component.l.get(), (UseCaseThreads) component.k.get(), component.b());
                    case 18:
                        return new StillCaptureRequestControl((FlashControl) component.r.get(), (UseCaseThreads) component.k.get());
                    case 19:
                        return new ZoomCompat();
                    case 20:
                        return new CaptureConfigAdapter(component.b());
                    case 21:
                        return new CameraStateAdapter((CameraStateHolder) component.w.get(), (UseCaseThreads) component.k.get(), (ControlListeners) component.m.get());
                    case 22:
                        return new CameraStateHolder();
                    case 23:
                        return new ComboRequestListener();
                    case 24:
                        return new CapturePipeline((UseCaseRequestProcessor) component.e.get(), component.a, (ComboRequestListener) component.y.get(), (CameraControls) component.A.get(), (CaptureRequestTimer) component.B.get(), (FocusMeteringControl) component.s.get(), (CameraQuirks) component.j.get(), (SessionTracker) component.D.get(), (StreamConfigurationMapCompat) component.i.get(), (VideoState) component.E.get(), component.b);
                    case 25:
                        return new CameraControls((CaptureConfigAdapter) component.v.get(), (ExposureControl) component.p.get(), (TorchControl) component.q.get(), (ZoomControl) component.n.get());
                    case 26:
                        return new CaptureRequestTimer();
                    case 27:
                        return new CameraDeviceInfo((String) component.C.get(), ((CameraQuirks) component.j.get()).quirks.getValue());
                    case 28: {
                        Object cameraId = component.a.cameraId;
                        vf4.a(cameraId);
                        return cameraId;
                    }
                    case 29:
                        // outer.a() runs before the VideoState is created, and its return value is
                        // not kept.
                        outer.a();
                        return new VideoState();
                    case 30: {
                        CaptureRequestTimer requestTimer = (CaptureRequestTimer) component.B.get();
                        ControlListeners listeners = (ControlListeners) component.m.get();
                        UseCaseCameraConfig config = component.a;
                        CameraQuirks quirks = (CameraQuirks) component.j.get();
                        SurfaceTracker surfaceTracker = (SurfaceTracker) component.f.get();
                        UseCaseSessionFactory sessionFactory = component.a();
                        CameraCharacteristicsAccess metadata = (CameraCharacteristicsAccess) component.d.get();
                        i cameraComponent = outer.a;
                        CameraConfig cameraConfig = (CameraConfig) cameraComponent.Y;
                        ow requestFactory = (ow) cameraComponent.W;
                        vf4.a(requestFactory);
                        // Timer, listeners, quirks, surfaces, session factory and metadata come
                        // from this component, while the camera config and request factory come
                        // from the outer camera component.
                        return new CameraInfoAdapter(requestTimer, listeners, config, quirks, surfaceTracker, sessionFactory, metadata, cameraConfig, requestFactory);
                    }
                    case 31:
                        return new CameraControlAdapter((UseCaseRequestProcessor) component.e.get(), (ExposureControl) component.p.get(), (FlashControl) component.r.get(), (FocusMeteringControl) component.s.get(), (StillCaptureRequestControl) component.t.get(), (TorchControl) component.q.get(), (ZoomControl) component.n.get(), (CaptureConfigAdapter) component.v.get(), (SurfaceTracker) component.f.get(), (CameraStateAdapter) component.x.get(), (um2) component.H.get(), (UseCaseThreads) component.k.get(), (ZoomCompat) component.u.get());
                    default:
                        throw new AssertionError(index);
                }
            }
            // Tag-4 instances are the ones built in default case 8. There, source is the parent
            // pipe component and target is the s10 whose fields a and b and providers c to k that
            // case fills.
            case 4: {
                CameraPipeComponent outer = (CameraPipeComponent) this.source;
                s10 component = (s10) this.target;
                i cameraComponent = (i) component.a;
                int index = this.index;
                switch (index) {
                    case 0: {
                        // In case 8, component.b and outer are the same parent object, so the
                        // threads and listener fetched from outer and from parent refer to the
                        // same providers.
                        CameraGraphScope graphScope = (CameraGraphScope) ((Provider) component.c).get();
                        PipeThreads threads = (PipeThreads) outer.f.get();
                        CameraSessionListener sessionListener = (CameraSessionListener) outer.o.get();
                        CameraGraphConfig graphConfig = (CameraGraphConfig) cameraComponent.U;
                        vf4.a(graphConfig);
                        GraphProcessor graphProcessor = (GraphProcessor) cameraComponent.V;
                        GraphListener graphListener = (GraphListener) cameraComponent.X;
                        Camera2DeviceManager deviceManager = (Camera2DeviceManager) ((Provider) component.d).get();
                        CaptureSessionFactory sessionFactory = (CaptureSessionFactory) ((Provider) component.e).get();
                        CameraPipeComponent parent = (CameraPipeComponent) component.b;
                        PipeThreads parentThreads = (PipeThreads) parent.f.get();
                        CameraGraphConfig parentConfig = (CameraGraphConfig) cameraComponent.U;
                        vf4.a(parentConfig);
                        GraphController controller = (GraphController) cameraComponent.W;
                        CameraBackends parentCameras = (CameraBackends) parent.p.get();
                        CameraSessionListener parentListener = (CameraSessionListener) parent.o.get();
                        SessionContext sessionContext = new SessionContext();
                        sessionContext.m = parentThreads;
                        sessionContext.U = parentConfig;
                        sessionContext.V = controller;
                        sessionContext.W = parentCameras;
                        sessionContext.X = parentListener;
                        return new Camera2CameraController(graphScope, threads, sessionListener, graphConfig, graphProcessor, graphListener, deviceManager, sessionFactory, sessionContext, (gu1) outer.u.get(), (CameraSurfaceListener) outer.z.get(), (CameraBackends) outer.p.get(), (fg2) outer.m.get(), (CameraGraphId) cameraComponent.m, (CameraBackendRegistry) cameraComponent.Y, (GraphController) cameraComponent.W, (AudioRestrictionController) outer.A.get());
                    }
                    case 1: {
                        PipeThreads threads = (PipeThreads) outer.f.get();
                        CameraErrorHandler errorHandler = (CameraErrorHandler) outer.d.get();
                        // The scope sends uncaught coroutine failures to the camera error handler
                        // and runs on the lightweight dispatcher under the name
                        // CXCP-Camera2Controller.
                        return CoroutineScopeKt.CoroutineScope(new CameraCoroutineExceptionHandler(errorHandler).plus(threads.lightweightDispatcher.plus(new CoroutineName("CXCP-Camera2Controller"))));
                    }
                    case 2: {
                        Provider deviceSource = outer.g;
                        PipeThreads threads = (PipeThreads) outer.f.get();
                        CameraGraphConfig graphConfig = (CameraGraphConfig) cameraComponent.U;
                        vf4.a(graphConfig);
                        CameraErrorHandler errorHandler = (CameraErrorHandler) outer.d.get();
                        // The device manager keeps outer.g as a provider instead of an instance,
                        // so the device source is resolved only when the manager asks for it.
                        return new Camera2DeviceManager(deviceSource, threads, graphConfig.camera, errorHandler);
                    }
                    case 3: {
                        // In case 8 these fields hold the providers for indexes 5 to 8: h builds
                        // AndroidMHighSpeedSessionFactory, i the n5 factory with 1, j
                        // AndroidPSessionFactory and k AndroidExtensionSessionFactory. They are
                        // stored without memoizing, so each call here builds a new factory.
                        BertWordPieceTokenizer modeOneFactory = (BertWordPieceTokenizer) component.h;
                        BertWordPieceTokenizer defaultFactory = (BertWordPieceTokenizer) component.i;
                        BertWordPieceTokenizer api28Factory = (BertWordPieceTokenizer) component.j;
                        BertWordPieceTokenizer extensionFactory = (BertWordPieceTokenizer) component.k;
                        CameraGraphConfig graphConfig = (CameraGraphConfig) cameraComponent.U;
                        vf4.a(graphConfig);
                        int sessionMode = graphConfig.sessionMode;
                        // Mode 2 needs API 31 or higher and otherwise fails (Failures.illegalState).
                        // From API 28 on, every other mode uses api28Factory, so modeOneFactory is
                        // reached only below API 28 when the mode is 1.
                        if (sessionMode == 2) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                return (CaptureSessionFactory) extensionFactory.get();
                            }
                            Failures.illegalState("Cannot use Extension sessions below Android S");
                            return null;
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            return (CaptureSessionFactory) api28Factory.get();
                        }
                        if (sessionMode == 1) {
                            return (CaptureSessionFactory) modeOneFactory.get();
                        }
                        return (CaptureSessionFactory) defaultFactory.get();
                    }
                    // Indexes 4 and 6 build the same n5 type, and the two differ only in the last
                    // argument, 0 or 1.
                    case 4: {
                        PipeThreads threads = (PipeThreads) outer.f.get();
                        GraphController controller = (GraphController) cameraComponent.W;
                        CameraGraphConfig graphConfig = (CameraGraphConfig) cameraComponent.U;
                        vf4.a(graphConfig);
                        return new n5(threads, controller, graphConfig, 0);
                    }
                    case 5:
                        return new AndroidMHighSpeedSessionFactory((GraphController) cameraComponent.W, (PipeThreads) outer.f.get());
                    case 6: {
                        PipeThreads threads = (PipeThreads) outer.f.get();
                        GraphController controller = (GraphController) cameraComponent.W;
                        CameraGraphConfig graphConfig = (CameraGraphConfig) cameraComponent.U;
                        vf4.a(graphConfig);
                        return new n5(threads, controller, graphConfig, 1);
                    }
                    case 7: {
                        PipeThreads threads = (PipeThreads) outer.f.get();
                        CameraGraphConfig graphConfig = (CameraGraphConfig) cameraComponent.U;
                        vf4.a(graphConfig);
                        return new AndroidPSessionFactory(threads, graphConfig, (GraphController) cameraComponent.W);
                    }
                    case 8: {
                        PipeThreads threads = (PipeThreads) outer.f.get();
                        CameraGraphConfig graphConfig = (CameraGraphConfig) cameraComponent.U;
                        vf4.a(graphConfig);
                        return new AndroidExtensionSessionFactory(threads, graphConfig, (GraphController) cameraComponent.W, (CameraAvailabilityMonitor) outer.n.get(), (CameraSessionListener) outer.o.get());
                    }
                    default:
                        throw new AssertionError(index);
                }
            }
            // Default layout: source is the pipe component and target the graph component, whose
            // providers are reached through fields cast to Provider.
            default: {
                CameraPipeComponent outer = (CameraPipeComponent) this.source;
                CameraGraphComponent graph = (CameraGraphComponent) this.target;
                int index = this.index;
                switch (index) {
                    case 0: {
                        // The graph config is read from graph.a, and most other arguments come
                        // from the graph's own providers; only the audio controller comes from
                        // outer.
                        CameraGraphConfig graphConfig = (CameraGraphConfig) ((ow) graph.a).U;
                        vf4.a(graphConfig);
                        return new mk(graphConfig, (CameraCharacteristicsAccess) ((Provider) graph.c).get(), (GraphProcessor) ((Provider) graph.q).get(), (GraphProcessor) ((Provider) graph.q).get(), (GraphController) ((Provider) graph.r).get(), (GraphListener) ((Provider) graph.e).get(), (Camera2CameraController) ((Provider) graph.s).get(), (FrameTimestampListener) ((Provider) graph.h).get(), (FrameTimestamps) ((Provider) graph.f).get(), (AudioController) outer.r.get(), (CameraGraphId) ((ow) graph.a).V, (FrameDistributor) ((Provider) graph.l).get(), (CameraGraphParameters) ((Provider) graph.m).get(), (SurfaceGraph) ((Provider) graph.j).get(), (CameraGraphScope) ((Provider) graph.k).get(), (StreamGraph) ((Provider) graph.o).get());
                    }
                    case 1: {
                        CameraGraphConfig graphConfig = (CameraGraphConfig) ((ow) graph.a).U;
                        vf4.a(graphConfig);
                        CameraBackendRegistry registry = (CameraBackendRegistry) ((Provider) graph.b).get();
                        // The camera metadata is looked up through the registry's field c for the
                        // configured camera.
                        return registry.c.d(graphConfig.camera);
                    }
                    case 2: {
                        ni cameraDevices = (ni) outer.w.get();
                        // The graph config and outer.y are requested but their results are not
                        // used; the device returned is cameraDevices.d.
                        vf4.a((CameraGraphConfig) ((ow) graph.a).U);
                        outer.y.get();
                        Object device = cameraDevices.d;
                        vf4.a(device);
                        return device;
                    }
                    case 3: {
                        PipeThreads threads = (PipeThreads) outer.f.get();
                        ow graphModule = (ow) graph.a;
                        CameraGraphId graphId = (CameraGraphId) graphModule.V;
                        CameraGraphConfig graphConfig = (CameraGraphConfig) graphModule.U;
                        vf4.a(graphConfig);
                        return new GraphProcessor(threads, graphId, graphConfig, (DefaultGraphRequestListener) ((Provider) graph.d).get(), (List) ((Provider) graph.i).get(), (CameraBackends) outer.p.get());
                    }
                    case 4:
                        return new DefaultGraphRequestListener();
                    case 5: {
                        CameraGraphConfig graphConfig = (CameraGraphConfig) ((ow) graph.a).U;
                        vf4.a(graphConfig);
                        DefaultGraphRequestListener requestListener = (DefaultGraphRequestListener) ((Provider) graph.d).get();
                        FrameTimestampListener timestampListener = (FrameTimestampListener) ((Provider) graph.h).get();
                        // List order is the request listener, then the timestamp listener, then
                        // the config's default listeners in their own order.
                        ArrayList listeners = CollectionsKt.arrayListOf(new RequestListener[]{requestListener});
                        listeners.add(timestampListener);
                        listeners.addAll(graphConfig.defaultListeners);
                        return listeners;
                    }
                    case 6: {
                        GraphController controller = (GraphController) ((Provider) graph.r).get();
                        FrameTimestamps timestamps = (FrameTimestamps) ((Provider) graph.f).get();
                        CameraCharacteristicsAccess metadata = (CameraCharacteristicsAccess) ((Provider) graph.c).get();
                        ((Provider) graph.g).get();
                        metadata.get(CameraCharacteristics.SENSOR_INFO_TIMESTAMP_SOURCE);
                        return new FrameTimestampListener(controller, timestamps);
                    }
                    case 7: {
                        CameraCharacteristicsAccess metadata = (CameraCharacteristicsAccess) ((Provider) graph.c).get();
                        CameraGraphConfig graphConfig = (CameraGraphConfig) ((ow) graph.a).U;
                        vf4.a(graphConfig);
                        outer.f.get();
                        lu4 lock = new lu4();
                        Provider deviceProvider = (Provider) graph.s;
                        // The controller gets a new lu4 and the provider in graph.s rather than an
                        // instance, so the object behind it is fetched later.
                        return new GraphController(metadata, graphConfig, lock, deviceProvider);
                    }
                    // Builds the per-graph controller component. The i instance carries the
                    // graph-level values, the s10 carries tag-4 providers bound to the parent, and
                    // the controller is created at once and registered.
                    case 8: {
                        ow graphModule = (ow) graph.a;
                        CameraGraphId graphId = (CameraGraphId) graphModule.V;
                        CameraGraphConfig graphConfig = (CameraGraphConfig) graphModule.U;
                        vf4.a(graphConfig);
                        CameraBackendRegistry registry = (CameraBackendRegistry) ((Provider) graph.b).get();
                        outer.y.get();
                        GraphProcessor graphProcessor = (GraphProcessor) ((Provider) graph.q).get();
                        GraphController controller = (GraphController) ((Provider) graph.r).get();
                        GraphListener graphListener = (GraphListener) ((Provider) graph.e).get();
                        CameraPipeComponentHolder componentHolder = registry.e;
                        i cameraComponent = new i();
                        cameraComponent.m = graphId;
                        cameraComponent.U = graphConfig;
                        cameraComponent.V = graphProcessor;
                        cameraComponent.W = controller;
                        cameraComponent.X = graphListener;
                        cameraComponent.Y = registry;
                        CameraPipeComponent parent = (CameraPipeComponent) componentHolder.U;
                        s10 component = new s10();
                        component.b = parent;
                        component.a = cameraComponent;
                        // c, d, e and f are wrapped in MemoizingSupplier, while g to k are stored
                        // bare. A bare provider builds a new object on every get().
                        component.c = new MemoizingSupplier(new BertWordPieceTokenizer(1, parent, component, 4));
                        component.d = new MemoizingSupplier(new BertWordPieceTokenizer(2, parent, component, 4));
                        component.g = new BertWordPieceTokenizer(4, parent, component, 4);
                        component.h = new BertWordPieceTokenizer(5, parent, component, 4);
                        component.i = new BertWordPieceTokenizer(6, parent, component, 4);
                        component.j = new BertWordPieceTokenizer(7, parent, component, 4);
                        component.k = new BertWordPieceTokenizer(8, parent, component, 4);
                        component.e = new MemoizingSupplier(new BertWordPieceTokenizer(3, parent, component, 4));
                        component.f = new MemoizingSupplier(new BertWordPieceTokenizer(0, parent, component, 4));
                        // The controller is fetched only after every field is set, because its
                        // provider (index 0) reads c, d and e, and e's provider (index 3) reads h
                        // to k.
                        Object controllerInstance = (Camera2CameraController) ((Provider) component.f).get();
                        // The controller is added to registry.g while holding the lock object
                        // registry.f.
                        synchronized (registry.f) {
                            registry.g.add(controllerInstance);
                        }
                        vf4.a(controllerInstance);
                        return controllerInstance;
                    }
                    case 9: {
                        GraphController controller = (GraphController) ((Provider) graph.r).get();
                        // The listener receives graph.s as a provider, not a resolved instance,
                        // along with the controller's X field.
                        return new GraphListener(controller, (Provider) graph.s, (CameraSurfaceListener) outer.z.get(), controller.X);
                    }
                    case 10:
                        return new FrameTimestamps();
                    case 11: {
                        // measures the cost of reading each clock; the results are not used
                        long bestNanoRead = Long.MAX_VALUE;
                        long bestWallRead = Long.MAX_VALUE;
                        for (int attempt = 0; attempt < 3; attempt++) {
                            long start = SystemClock.elapsedRealtimeNanos();
                            System.currentTimeMillis();
                            long elapsed = SystemClock.elapsedRealtimeNanos() - start;
                            if (elapsed < bestWallRead) {
                                bestWallRead = elapsed;
                            }
                        }
                        for (int attempt = 0; attempt < 3; attempt++) {
                            long start = System.nanoTime();
                            SystemClock.elapsedRealtimeNanos();
                            long elapsed = System.nanoTime() - start;
                            if (elapsed < bestNanoRead) {
                                bestNanoRead = elapsed;
                            }
                        }
                        return new GraphClock();
                    }
                    case 12:
                        return new FrameDistributor((SurfaceGraph) ((Provider) graph.j).get(), (GraphProcessor) ((Provider) graph.q).get(), (CameraGraphScope) ((Provider) graph.k).get());
                    case 13:
                        return new SurfaceGraph();
                    case 14: {
                        // Built like the controller scope in tag 4, but named CXCP-Graph.
                        PipeThreads threads = (PipeThreads) outer.f.get();
                        CameraErrorHandler errorHandler = (CameraErrorHandler) outer.d.get();
                        return CoroutineScopeKt.CoroutineScope(new CameraCoroutineExceptionHandler(errorHandler).plus(threads.lightweightDispatcher.plus(new CoroutineName("CXCP-Graph"))));
                    }
                    case 15:
                        return new CameraGraphParameters((SurfaceGraph) ((Provider) graph.j).get(), (GraphProcessor) ((Provider) graph.q).get(), (CameraGraphScope) ((Provider) graph.k).get());
                    case 16:
                        return new StreamGraph((GraphProcessor) ((Provider) graph.q).get(), (CameraCharacteristicsAccess) ((Provider) graph.c).get(), (ImageSources) ((Provider) graph.n).get(), (DefaultGraphRequestListener) ((Provider) graph.d).get());
                    case 17:
                        return new ImageSources();
                    default:
                        throw new AssertionError(index);
                }
            }
        }
    }

    /**
     * The view is updated and redrawn only when the value actually changes. Below API 35 the call
     * goes to Failures.illegalState instead.
     */
    public void setContentSensitivity(int i) {
        int id = this.index;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            View findViewById = ((Activity) this.source).findViewById(id);
            if (findViewById != null) {
                // Compares before writing so that an unchanged value causes no invalidate.
                if (findViewById.getContentSensitivity() != i) {
                    findViewById.setContentSensitivity(i);
                    findViewById.invalidate();
                    return;
                }
                return;
            }
            Failures.illegalArgument(StringConcat.concat("FlutterView with ID ", String.valueOf(id), "not found"));
            return;
        }
        Failures.illegalState("isSupported() should be called before attempting to set content sensitivity as it is not supported on this device.");
    }

    /**
     * Appends one name/value pair to a flat array laid out as name, value, name, value. index
     * counts pairs, so pair k sits at slots 2k and 2k+1. Example: starting from the tag-10 state
     * with 8 slots and 0 pairs, the fifth call needs 10 slots and grows the array first.
     */
    public void putEntry(String name, fd0 valueIn) {
        int i = this.index;
        int newNumArguments = i + 1;
        Object[] objArr = (Object[]) this.source;
        int oldLength = objArr.length;
        // il4.a must return at least newNumArguments * 2, or the writes below run past the end.
        // Arrays.copyOf keeps the pairs already stored.
        if (newNumArguments * 2 > oldLength) {
            this.source = Arrays.copyOf(objArr, il4.a(oldLength, newNumArguments * 2));
        }
        Object[] objArr2 = (Object[]) this.source;
        int i2 = this.index;
        objArr2[i2 * 2] = name;
        objArr2[(i2 * 2) + 1] = valueIn;
        // The count advances only after both slots of the pair are written.
        this.index = i2 + 1;
    }

    /**
     * Serializes the request held in source. The method resets the s10 flags, attaches a zs4 over
     * that state to request.m, builds a zl4 model from the request, and encodes it with the
     * encoders that et4.g0 registers. It returns the bytes written.
     */
    public byte[] encodeToBytes() {
        EncoderConfigurator encoderConfig = et4.g0;
        i request = (i) this.source;
        ((s10) this.target).i = false;
        s10 state = (s10) this.target;
        state.g = Boolean.FALSE;
        // request.m is set before zl4 is built from the request, so the model sees the freshly
        // reset state.
        request.m = new zs4(state);
        try {
            // none of the calls below declares the exception, the handler is still kept
            if (false) {
                throw (UnsupportedEncodingException) null;
            }
            lu4.G();
            zl4 model = new zl4(request);
            AppDispatcher builder = new AppDispatcher(2);
            encoderConfig.configure(builder);
            // The maps are copied out of the builder, so later changes to the builder cannot
            // affect this encoding.
            HashMap encoders = new HashMap((HashMap) builder.primaryValue);
            HashMap valueEncoders = new HashMap((HashMap) builder.secondaryValue);
            DecisionEncoder fallbackEncoder = (DecisionEncoder) builder.tertiaryValue;
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            try {
                ProtobufEncoderContext context = new ProtobufEncoderContext(output, encoders, valueEncoders, fallbackEncoder);
                // Encoders are looked up by the exact class zl4; without one the method throws
                // EncodingException.
                DecisionEncoder encoder = (DecisionEncoder) encoders.get(zl4.class);
                if (encoder == null) {
                    throw new EncodingException("No encoder for ".concat(String.valueOf(zl4.class)));
                }
                encoder.encode(model, context);
            } catch (IOException ignored) {
            }
            // An IOException during encoding is caught above, and whatever bytes were written up
            // to that point are returned, possibly none.
            return output.toByteArray();
        } catch (UnsupportedEncodingException e) {
            throw new UnsupportedOperationException("Failed to covert logging to UTF-8 byte array", e);
        }
    }

    /**
     * The unchecked cast to T lets any Throwable, checked or not, leave a method that does not
     * declare it. The RuntimeException return type lets callers write throw rethrow(t), so that
     * statement ends the branch.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
