// Stand-in for ML Kit's TextRecognizerOptions (com.google.mlkit:text-recognition): which script's
// recognition model a recognizer uses; DEFAULT_OPTIONS is the Latin model.
package com.google.mlkit.vision.text;

public class TextRecognizerOptions {
    public static final TextRecognizerOptions DEFAULT_OPTIONS = new TextRecognizerOptions("latin");

    private final String script;

    private TextRecognizerOptions(String script) {
        this.script = script;
    }

    public String getScript() {
        return script;
    }
}
