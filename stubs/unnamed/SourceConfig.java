// Stands in for ML Kit's telemetry logger options (com.google.mlkit:common, not served): the name
// of the ML Kit library whose events are logged.
package unnamed;

public final class SourceConfig {
    public final String libraryName;

    public SourceConfig(String libraryName) {
        this.libraryName = libraryName;
    }
}
