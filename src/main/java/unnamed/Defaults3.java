package unnamed;

/** Holds a shared {@link DefaultSettings} instance. */
public abstract class Defaults3 {
  public static final DefaultSettings instance = new DefaultSettings();
}
