package unnamed;

public interface TargetConfig extends ConfigBase {
    Option TARGET_NAME = new Option("camerax.core.target.name", String.class, null);
    Option TARGET_CLASS = new Option("camerax.core.target.class", Class.class, null);
}
