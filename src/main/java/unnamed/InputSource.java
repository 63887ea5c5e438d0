package unnamed;

/** How a prepared focus input puts its text in: inserted at the focus, or pasted through the clipboard. */
public enum InputSource {
    INSERT,
    CLIPBOARD
}
