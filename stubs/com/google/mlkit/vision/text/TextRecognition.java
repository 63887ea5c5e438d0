// Stand-in for ML Kit's TextRecognition (com.google.mlkit:text-recognition): hands out a text
// recognizer for the options' model. No recognition model can be had on this host, so each task
// of the recognizer fails, as ML Kit's do on a device where the model is not installed
// (MlKitException code 14, UNAVAILABLE).
package com.google.mlkit.vision.text;

import com.google.mlkit.vision.common.InputImage;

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
                    task.setException(new IllegalStateException("Waiting for the text recognition model (" + options.getScript() + ") to be downloaded. Please wait."));
                }
                return task;
            }

            @Override
            public void close() {
                closed.set(true);
            }
        };
    }
}
