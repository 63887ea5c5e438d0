package unnamed;

/**
 * Stands in for an ML Kit telemetry log type (registered by FilePickerUtils.configure).
 * NamedVersion and others call the same name as a parcel writer; its members are not written here
 * (none of them is built yet).
 */
public class rj5 {
}
