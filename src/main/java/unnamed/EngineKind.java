package unnamed;

/** Why a local OCR failed: a result it could not read, a size limit, or the engine itself. */
public enum EngineKind {
    INVALID_RESULT,
    RESULT_LIMIT,
    ENGINE
}
