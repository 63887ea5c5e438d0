package unnamed;

/** Told when emoji metadata has loaded, or why it could not be loaded. */
public abstract class InitCallback {
    public abstract void onLoaded(Object metadata);

    public abstract void onFailure(Throwable cause);
}
