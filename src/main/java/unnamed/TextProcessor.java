package unnamed;

import java.util.Map;

/** Handles the flutter/processtext calls: the text actions other apps offer, and running one. */
public interface TextProcessor {
    /** The available text actions, by id to their label. */
    Map<String, String> queryTextActions();

    /** Runs the action {@code id} on {@code text}; the processed text (or null) goes to {@code result}. */
    void processTextAction(String id, String text, boolean readOnly, ResultCallback5 result);
}
