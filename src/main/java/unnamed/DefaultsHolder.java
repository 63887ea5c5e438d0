/*
 * Interface constant, implicitly static and final, sharing FilePickerUtils.nullSink6 as
 * defaultValue.
 */
package unnamed;

public interface DefaultsHolder {

    public FilePickerUtils defaultValue = FilePickerUtils.nullSink6;
}
