package unnamed;

/** How focus_text puts its text in: straight into the focused field, or pasted through the clipboard. */
public enum InputMethodKind {
    DIRECT,
    CLIPBOARD
}
