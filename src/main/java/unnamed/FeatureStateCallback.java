package unnamed;

/** Told how the use cases bound to a camera change state. */
public interface FeatureStateCallback {
    void queryTotalCount(UseCase useCase);

    void onFeatureInactive(UseCase useCase);

    void onFeatureUpdated(UseCase useCase);

    void onFeatureReset(UseCase useCase);
}
