package unnamed;

/** Holds the shared {@link MlKitInitState} instance. */
public abstract class Defaults3 {
  public static final MlKitInitState instance = new MlKitInitState();
}
