package unnamed;

import ai.onnxruntime.OnnxTensor;
import ai.onnxruntime.OrtEnvironment;
import ai.onnxruntime.OrtException;
import ai.onnxruntime.OrtSession;

import java.io.File;
import java.io.IOException;
import java.nio.LongBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A text embedding model run on the device with ONNX Runtime: a BERT-style encoder (model.onnx)
 * with its WordPiece vocabulary (vocab.txt). An asset with a "&lt;name&gt;.sha256" file next to it
 * must match that checksum. The model key names the model file's content.
 */
public final class LocalEmbeddingModel implements AutoCloseable {
    public static final List assetNames = Arrays.asList("model.onnx", "vocab.txt");
    private static final int MAX_TOKENS = 512;

    public final String modelKey;
    public final Map<String, Integer> vocabulary = new HashMap<>();
    public final OrtEnvironment environment;
    public final OrtSession session;

    public LocalEmbeddingModel(File directory) throws IOException, AssetCorruptException, OrtException {
        for (Object name : assetNames) {
            File asset = new File(directory, (String) name);
            File checksum = new File(directory, name + ".sha256");
            if (checksum.isFile()) {
                String expected = new String(Files.readAllBytes(checksum.toPath()), StandardCharsets.UTF_8).trim();
                if (!sha256(asset).equalsIgnoreCase(expected)) {
                    throw new AssetCorruptException((String) name);
                }
            }
        }
        File modelFile = new File(directory, "model.onnx");
        this.modelKey = sha256(modelFile).substring(0, 16);
        List<String> lines = Files.readAllLines(new File(directory, "vocab.txt").toPath(), StandardCharsets.UTF_8);
        for (int i = 0; i < lines.size(); i++) {
            vocabulary.put(lines.get(i).trim(), i);
        }
        this.environment = OrtEnvironment.getEnvironment();
        this.session = environment.createSession(modelFile.getPath(), new OrtSession.SessionOptions());
    }

    private static String sha256(File file) throws IOException {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(file.toPath()));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format(Locale.ROOT, "%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    /** WordPiece ids of the text between [CLS] and [SEP], cut to the model's length. */
    public final long[] tokenize(String text) {
        ArrayList<Long> ids = new ArrayList<>();
        ids.add(idOf("[CLS]"));
        StringBuilder word = new StringBuilder();
        String lower = text.toLowerCase(Locale.ROOT);
        for (int i = 0; i <= lower.length(); i++) {
            char c = i < lower.length() ? lower.charAt(i) : ' ';
            boolean cjk = Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
            if (Character.isLetterOrDigit(c) && !cjk) {
                word.append(c);
                continue;
            }
            addWord(word.toString(), ids);
            word.setLength(0);
            if (!Character.isWhitespace(c)) {
                addWord(String.valueOf(c), ids);
            }
        }
        if (ids.size() > MAX_TOKENS - 1) {
            ids.subList(MAX_TOKENS - 1, ids.size()).clear();
        }
        ids.add(idOf("[SEP]"));
        long[] result = new long[ids.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ids.get(i);
        }
        return result;
    }

    private void addWord(String word, List<Long> ids) {
        int start = 0;
        while (start < word.length()) {
            int end = word.length();
            Integer found = null;
            while (end > start) {
                String piece = (start > 0 ? "##" : "") + word.substring(start, end);
                found = vocabulary.get(piece);
                if (found != null) {
                    break;
                }
                end--;
            }
            if (found == null) {
                ids.add(idOf("[UNK]"));
                return;
            }
            ids.add((long) found);
            start = end;
        }
    }

    private long idOf(String token) {
        Integer id = vocabulary.get(token);
        return id != null ? id : 0L;
    }

    /**
     * The text's embedding: the mean of the encoder's token outputs, scaled to unit length. A query
     * is prefixed "query: ", a stored text "passage: ".
     */
    public final float[] embed(String text, boolean query) throws OrtException {
        long[] ids = tokenize((query ? "query: " : "passage: ") + text);
        long[] mask = new long[ids.length];
        Arrays.fill(mask, 1L);
        long[] shape = {1, ids.length};
        Map<String, OnnxTensor> inputs = new HashMap<>();
        try {
            inputs.put("input_ids", OnnxTensor.createTensor(environment, LongBuffer.wrap(ids), shape));
            inputs.put("attention_mask", OnnxTensor.createTensor(environment, LongBuffer.wrap(mask), shape));
            if (session.getInputNames().contains("token_type_ids")) {
                inputs.put("token_type_ids", OnnxTensor.createTensor(environment, LongBuffer.wrap(new long[ids.length]), shape));
            }
            try (OrtSession.Result output = session.run(inputs)) {
                float[][] tokens = ((float[][][]) output.get(0).getValue())[0];
                float[] pooled = new float[tokens[0].length];
                for (float[] token : tokens) {
                    for (int d = 0; d < pooled.length; d++) {
                        pooled[d] += token[d] / tokens.length;
                    }
                }
                double norm = 0;
                for (float v : pooled) {
                    norm += v * v;
                }
                norm = Math.sqrt(norm);
                if (norm > 0) {
                    for (int d = 0; d < pooled.length; d++) {
                        pooled[d] /= (float) norm;
                    }
                }
                return pooled;
            }
        } finally {
            for (OnnxTensor tensor : inputs.values()) {
                tensor.close();
            }
        }
    }

    @Override
    public final void close() throws OrtException {
        session.close();
    }
}
