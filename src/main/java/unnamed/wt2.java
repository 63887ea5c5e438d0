package unnamed;

/**
 * Receives a target (FilePickerUtils ignores it).
 */
public interface wt2 {
    void i(fe0 target);
}
