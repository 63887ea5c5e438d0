package unnamed;

/**
 * The common marker of the function-like interfaces the shrinker merged (Kotlin's Function): it
 * has no members of its own.
 */
public interface TextEncoder extends kotlin.Function {
}
