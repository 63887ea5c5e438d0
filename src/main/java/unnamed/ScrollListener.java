package unnamed;

/**
 * A notification without arguments (FilePickerUtils ignores it).
 */
public interface ScrollListener {
    void g();
}
