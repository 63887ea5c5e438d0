/*
 * Turns text into a unit-length 512-dimensional vector by running a quantized ONNX model through
 * ONNX Runtime. The constructor first checks the model files against MODEL_FILES. It then loads
 * and hashes tokenizer.json and matches the revision and that hash against SOURCE.json. Last, it
 * opens a single-threaded session and checks its input and output names; any failure closes what
 * was opened and rethrows. embed builds token IDs, runs the session and normalizes the vector at
 * the first output position, and close releases the session and its options.
 */
package unnamed;

import kotlin.io.FilesKt;

import ai.onnxruntime.OnnxTensor;
import ai.onnxruntime.OrtEnvironment;
import ai.onnxruntime.OrtSession;
import ai.onnxruntime.TensorInfo;

import java.io.File;
import java.nio.LongBuffer;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/// ONNX モデル（`model_quantized.onnx`）と `tokenizer.json` のトークナイザ（[BertWordPieceTokenizer]）で
/// 文を 512 次元の正規化済みベクトルに変換する。
public final class SentenceEmbedder implements AutoCloseable {

    /// `SOURCE.json` の revision として期待する値。
    private static final String REVISION = "";

    /// クエリとして埋め込むときに入力の先頭へ付けるプレフィックス。
    private static final String QUERY_PREFIX = "为这个句子生成表示以用于检索相关文章：";

    /// 検証するモデルファイル（ファイル名・サイズ・ハッシュ）。
    public static final List<Triple> MODEL_FILES = ListFactory.listOf(new Triple[]{
            new Triple("model_quantized.onnx", 168002L, ""),
            new Triple("model_quantized.onnx_data", 23774208L, "")
    });

    /**
     * Obtained from OrtEnvironment.getEnvironment, which returns the process-wide environment, so
     * close does not release it.
     */
    public final OrtEnvironment environment;
    public final OrtSession session;
    public final OrtSession.SessionOptions sessionOptions;
    public final BertWordPieceTokenizer tokenizer;

    /// `tokenizer.json` の内容の SHA-256 を文字列にしたもの。
    public final String tokenizerSha256;

    /// [file] には `model_quantized.onnx`・`model_quantized.onnx_data`・`tokenizer.json`・
    /// `SOURCE.json` が置かれていること。いずれかが期待どおりでなければ例外を投げる。
    public SentenceEmbedder(File file) {
        this.environment = OrtEnvironment.getEnvironment();
        this.sessionOptions = new OrtSession.SessionOptions();
        try {
            OrtSession session = null;
            try {
                for (Triple expected : MODEL_FILES) {
                    String name = (String) expected.first;
                    long size = ((Number) expected.second).longValue();
                    String sha256 = (String) expected.third;
                    File modelFile = new File(file, name);
                    // A missing path or a directory gives -1, which matches no listed size, so the
                    // short-circuit rejects the file before any hashing.
                    long length = modelFile.isFile() ? modelFile.length() : -1L;
                    if (!(length == size && BindingService.sha256Hex(modelFile).equals(sha256))) {
                        throw new ImageException(name);
                    }
                }
                File tokenizerFile = new File(file, "tokenizer.json");
                long tokenizerLength = tokenizerFile.isFile() ? tokenizerFile.length() : -1L;
                // tokenizer.json must hold 1 to 524288 bytes; an empty file or a non-file (length
                // -1) fails here.
                if (!(1 <= tokenizerLength && tokenizerLength < 524289)) {
                    throw new IllegalArgumentException("Failed requirement.");
                }
                byte[] tokenizerBytes = FilesKt.readBytes(tokenizerFile);
                this.tokenizer = new BertWordPieceTokenizer(new String(tokenizerBytes, Charsets.a));
                // The hash is taken over the same bytes the tokenizer was built from, so the check
                // covers exactly what was loaded.
                byte[] digest = MessageDigest.getInstance("SHA-256").digest(tokenizerBytes);
                String tokenizerSha256 = ArrayOps.joinToString(digest, "", new DispatchFunction(22), 30);

                JSONObject sourceJson = new JSONObject(FilesKt.readText(new File(file, "SOURCE.json"), Charsets.a));
                // getString throws JSONException when SOURCE.json lacks the key, so a missing
                // revision or tokenizer_sha256 also fails construction.
                if (!Equality.areEqual(sourceJson.getString("revision"), REVISION)) {
                    throw new IllegalArgumentException("Failed requirement.");
                }
                if (!Equality.areEqual(sourceJson.getString("tokenizer_sha256"), tokenizerSha256)) {
                    throw new IllegalArgumentException("Failed requirement.");
                }
                this.tokenizerSha256 = "" + tokenizerSha256;

                // One thread inside operators and one across them.
                this.sessionOptions.setIntraOpNumThreads(1);
                this.sessionOptions.setInterOpNumThreads(1);
                session = environment.createSession(
                        new File(file, "model_quantized.onnx").getPath(), this.sessionOptions);
                // The input names must equal one of these two sets exactly; an extra or missing
                // name fails. embed sends token_type_ids only when the session declares it.
                if (!(Equality.areEqual(session.getInputNames(),
                        ArrayOps.toSet(new String[]{"input_ids", "attention_mask", "token_type_ids"}))
                        || Equality.areEqual(session.getInputNames(),
                        ArrayOps.toSet(new String[]{"input_ids", "attention_mask"})))) {
                    throw new IllegalArgumentException("Failed requirement.");
                }
                if (!session.getOutputNames().contains("last_hidden_state")) {
                    throw new IllegalArgumentException("Failed requirement.");
                }
                this.session = session;
            } catch (Exception | LinkageError e) {
                // 失敗時だけセッションとオプションを解放する（成功時はオプションを保持する）
                if (session != null) {
                    // If closing the session throws, the options are still closed and the close
                    // error is thrown in place of the original failure.
                    try {
                        session.close();
                    } catch (Throwable closeError) {
                        this.sessionOptions.close();
                        throw closeError;
                    }
                }
                this.sessionOptions.close();
                throw e;
            }
        } catch (Throwable t) {
            // Checked exceptions from ONNX Runtime, hashing and file reading leave the constructor
            // without being declared.
            throw sneakyThrow(t);
        }
    }

    /// 文の正規化済み 512 次元ベクトル（L2 ノルム 1）。last_hidden_state の先頭位置（[0][0]）を取る。
    ///
    /// 入力が 65536 文字を超える場合は Failures.required を呼び、null を返す。
    public final ArrayList embed(String text, boolean isQuery) {
        try {
            // The 65536-character limit is checked after the query prefix is prepended, so the
            // prefix counts toward it.
            String input = isQuery ? QUERY_PREFIX + text : text;
            if (input.length() > 65536) {
                Failures.required("Failed requirement.");
                return null;
            }
            // 先頭に 101、末尾に 102 を置く。特殊トークンに一致する箇所はその ID を、
            // それ以外の文字はまとめて BertWordPieceTokenizer.wordPieceEncode で ID に変換する
            ArrayList ids = new ArrayList<>(512);
            ids.add(Integer.valueOf(101));
            StringBuilder pending = new StringBuilder();
            int step;
            // Scanning stops once 511 IDs are collected, leaving room for the closing 102; any
            // remaining input is dropped.
            for (int i = 0; i < input.length() && ids.size() < 511; i += step) {
                Map.Entry match = null;
                // Keys are tried in the map's insertion order and the first that starts at i wins,
                // so an earlier key beats a longer later one.
                for (Object o : ((LinkedHashMap) this.tokenizer.target).entrySet()) {
                    Map.Entry entry = (Map.Entry) o;
                    if (input.startsWith((String) entry.getKey(), i)) {
                        match = entry;
                        break;
                    }
                }
                if (match != null) {
                    // Plain text gathered so far is flushed before the special token's ID, so IDs
                    // stay in input order.
                    BertWordPieceTokenizer.wordPieceEncode(pending, this.tokenizer, ids);
                    if (ids.size() < 511) {
                        ids.add(match.getValue());
                    }
                    step = ((String) match.getKey()).length();
                } else {
                    // Whole code points are copied, so a surrogate pair moves i by 2 and is never
                    // split.
                    int codePoint = Character.codePointAt(input, i);
                    pending.appendCodePoint(codePoint);
                    step = Character.charCount(codePoint);
                }
            }
            // Flushes the trailing text. For input "ab" with no special-token match, ids become
            // 101, the word-piece IDs for "ab", then 102.
            BertWordPieceTokenizer.wordPieceEncode(pending, this.tokenizer, ids);
            ids.add(Integer.valueOf(102));

            long[] inputIds = new long[ids.size()];
            for (int i = 0; i < inputIds.length; i++) {
                inputIds[i] = ((Number) ids.get(i)).intValue();
            }
            // A batch of one unpadded sequence.
            long[] shape = {1, inputIds.length};
            LinkedHashMap<String, OnnxTensor> inputs = new LinkedHashMap<>();
            try {
                inputs.put("input_ids", OnnxTensor.createTensor(this.environment, LongBuffer.wrap(inputIds), shape));
                // There is no padding, so every position gets mask value 1.
                long[] attentionMask = new long[inputIds.length];
                for (int i = 0; i < inputIds.length; i++) {
                    attentionMask[i] = 1L;
                }
                inputs.put("attention_mask", OnnxTensor.createTensor(this.environment, LongBuffer.wrap(attentionMask), shape));
                if (this.session.getInputNames().contains("token_type_ids")) {
                    // An all-zero array, added only when the session declares this input.
                    inputs.put("token_type_ids", OnnxTensor.createTensor(
                            this.environment, LongBuffer.wrap(new long[inputIds.length]), shape
                    ));
                }
                OrtSession.Result result = this.session.run(inputs);
                ArrayList vec;
                try {
                    // MissingModelOutputSupplier supplies the exception thrown when the result has
                    // no last_hidden_state.
                    Object output = result.get("last_hidden_state").orElseThrow(new MissingModelOutputSupplier());
                    OnnxTensor onnxTensor = (OnnxTensor) output;
                    TensorInfo info = onnxTensor.getInfo();
                    // Expects one batch, one row per token ID and 512 values per row.
                    if (!Arrays.equals(info.getShape(), new long[]{1, inputIds.length, 512})) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                    Object value = onnxTensor.getValue();
                    Object[] batch = (Object[]) value;
                    Object sequence = batch[0];
                    // Only the row for the first position, the one holding ID 101, becomes the
                    // vector.
                    Object firstToken = ((Object[]) sequence)[0];
                    float[] vector = (float[]) firstToken;
                    if (!(vector.length == 512)) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                    double sumOfSquares = 0.0;
                    for (float f : vector) {
                        // The comparison is false for NaN and infinite components, so those are
                        // rejected.
                        if (!(Math.abs(f) <= Float.MAX_VALUE)) {
                            throw new IllegalArgumentException("Failed requirement.");
                        }
                        double component = f;
                        sumOfSquares += component * component;
                    }
                    double norm = sumOfSquares;
                    // The sum must be finite and positive so the division below is defined; an
                    // all-zero vector fails. Example: components 3 and 4 with the rest 0 give sum
                    // 25, root 5, outputs 0.6 and 0.8.
                    if (!(Math.abs(norm) <= Double.MAX_VALUE) || !(norm > 0.0d)) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                    double sqrt = Math.sqrt(norm);
                    vec = new ArrayList(vector.length);
                    for (float f : vector) {
                        vec.add(Double.valueOf(f / sqrt));
                    }
                } catch (Throwable e) {
                    // On any failure the result is closed with that failure passed along, then the
                    // failure is rethrown; on success it is closed with null before returning.
                    Closeables.closeResource(result, e);
                    throw e;
                }
                Closeables.closeResource(result, null);
                return vec;
            } finally {
                // Input tensors are closed whether or not run succeeds; if creating a tensor
                // throws, only tensors already in the map are closed.
                for (OnnxTensor tensor : inputs.values()) {
                    tensor.close();
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public final void close() {
        try {
            // The options are closed in finally, so they are released even when closing the
            // session throws.
            try { this.session.close(); } catch (Throwable t) { throw sneakyThrow(t); }
        } finally {
            this.sessionOptions.close();
        }
    }

    // 検査例外を宣言せずにそのまま再送出する
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the throwable is thrown unchanged; the return type only
        // lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }
}
