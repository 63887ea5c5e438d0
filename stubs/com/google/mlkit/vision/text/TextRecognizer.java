// Stand-in for ML Kit's TextRecognizer (com.google.mlkit:text-recognition): recognizes the text in an
// image in the background; the task completes with the recognized text.
package com.google.mlkit.vision.text;

import com.google.mlkit.vision.common.InputImage;

import java.io.Closeable;

import unnamed.RecognitionTask;

public interface TextRecognizer extends Closeable {
    RecognitionTask process(InputImage image);

    @Override
    void close();
}
