// Stand-in for ML Kit's TextRecognition (com.google.mlkit:text-recognition): hands out a text
// recognizer for the options' model. ML Kit's on-device model can't be had on this host; the
// recognizer reads the image with the host's Tesseract OCR (the program `tesseract`, its English
// data), in the background, its words grouped into lines and blocks with their boxes in image
// pixels, as ML Kit's Text gives them. Where Tesseract is not installed, each task fails, as ML
// Kit's do on a device where the model is not installed (MlKitException code 14, UNAVAILABLE).
package com.google.mlkit.vision.text;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.google.mlkit.vision.common.InputImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.PendingTaskImpl;
import unnamed.RecognitionTask;

public class TextRecognition {
    private TextRecognition() {
    }

    public static TextRecognizer getClient(TextRecognizerOptions options) {
        if (options == null) {
            throw new NullPointerException("options");
        }
        return new TextRecognizer() {
            private final AtomicBoolean closed = new AtomicBoolean(false);

            @Override
            public RecognitionTask process(InputImage image) {
                PendingTaskImpl task = new PendingTaskImpl();
                if (closed.get()) {
                    task.setException(new IllegalStateException("This detector is already closed!"));
                } else {
                    Thread worker = new Thread(() -> {
                        try {
                            task.setResult(recognize(image));
                        } catch (Exception e) {
                            task.setException(new IllegalStateException("Waiting for the text recognition model (" + options.getScript() + ") to be downloaded. Please wait.", e));
                        }
                    }, "mlkit-text");
                    worker.setDaemon(true);
                    worker.start();
                }
                return task;
            }

            @Override
            public void close() {
                closed.set(true);
            }
        };
    }

    /** Reads the image (turned upright by its rotation) with Tesseract: its words, as lines in blocks. */
    private static Text recognize(InputImage image) throws IOException, InterruptedException {
        Bitmap bitmap = image.getBitmapInternal();
        if (image.getRotationDegrees() != 0) {
            Matrix upright = new Matrix();
            upright.postRotate(image.getRotationDegrees());
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), upright, true);
        }
        File png = File.createTempFile("mlkit-text", ".png");
        try {
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Process process = new ProcessBuilder("tesseract", png.getPath(), "stdout", "-l", "eng", "tsv")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String tsv = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (process.waitFor() != 0) {
                throw new IOException("tesseract exited with " + process.exitValue());
            }
            return text(tsv);
        } finally {
            png.delete();
        }
    }

    /**
     * Tesseract's TSV (level, page, block, paragraph, line, word, left, top, width, height,
     * confidence, text): its words (level 5) joined into lines, and the lines into blocks.
     */
    private static Text text(String tsv) {
        Map<String, List<String[]>> lines = new LinkedHashMap<>();
        for (String row : tsv.split("\n")) {
            String[] cells = row.split("\t", -1);
            if (cells.length < 12 || !cells[0].equals("5") || cells[11].trim().isEmpty()) {
                continue;
            }
            lines.computeIfAbsent(cells[2] + "/" + cells[3] + "/" + cells[4], key -> new ArrayList<>()).add(cells);
        }
        Map<String, List<Text.Line>> blocks = new LinkedHashMap<>();
        for (List<String[]> words : lines.values()) {
            StringBuilder text = new StringBuilder();
            Rect box = null;
            for (String[] word : words) {
                int left = Integer.parseInt(word[6]);
                int top = Integer.parseInt(word[7]);
                Rect wordBox = new Rect(left, top, left + Integer.parseInt(word[8]), top + Integer.parseInt(word[9]));
                if (box == null) {
                    box = wordBox;
                } else {
                    box.union(wordBox);
                }
                text.append(text.length() > 0 ? " " : "").append(word[11].trim());
            }
            blocks.computeIfAbsent(words.get(0)[2], key -> new ArrayList<>()).add(new Text.Line(text.toString(), box));
        }
        List<Text.TextBlock> textBlocks = new ArrayList<>();
        List<String> blockTexts = new ArrayList<>();
        for (List<Text.Line> blockLines : blocks.values()) {
            List<String> lineTexts = new ArrayList<>();
            Rect box = new Rect(blockLines.get(0).getBoundingBox());
            for (Text.Line line : blockLines) {
                lineTexts.add(line.getText());
                box.union(line.getBoundingBox());
            }
            String blockText = String.join("\n", lineTexts);
            blockTexts.add(blockText);
            textBlocks.add(new Text.TextBlock(blockText, box, blockLines));
        }
        return new Text(String.join("\n", blockTexts), textBlocks);
    }
}
