package unnamed;

import android.content.Context;

import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizerOptions;

/** Makes the text recognizer that OcrTaskRunner's sessions share, held for processBitmap. */
public abstract class RecognizerFactory {
    public static TaggedHolder create(Context context) {
        context.getClass();
        return new TaggedHolder(15, TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS));
    }
}
