/*
 * Pairs a backing capture builder with an override builder as a single config source.
 */
package unnamed;

public final class ConfigPair implements ConfigSource {
    public final CaptureBuilder backing;
    public final CaptureBuilder override;

    public ConfigPair(CaptureBuilder backing, CaptureBuilder override) {
        this.backing = backing;
        this.override = override;
    }
}
