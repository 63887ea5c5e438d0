package unnamed;

/** Why a skill bundle's route file was rejected: size, UTF-8, JSON, or a route that is not a JSON object. */
public enum RouteFailure {
    SIZE,
    UTF8,
    JSON,
    SHAPE
}
