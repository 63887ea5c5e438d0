package unnamed;

/**
 * Receives a target for an index together with its extra data (FilePickerUtils ignores it).
 */
public interface TouchListener {
    void c(int index, fe0 target, np extra);
}
