package unnamed;

/**
 * A marker type: FilePickerUtils overrides no method for it.
 */
public interface np0 {
}
