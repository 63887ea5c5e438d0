package unnamed;

/** Why a recording cannot count as a success: a limit was hit, a secret target was touched, a result is uncertain or an effect is unsupported. */
public enum EffectError {
    LIMIT, SECRET_TARGET, UNCERTAIN_RESULT, UNSUPPORTED_EFFECT
}
