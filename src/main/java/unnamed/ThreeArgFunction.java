package unnamed;

/** A function of three arguments: Kotlin's {@code (P1, P2, P3) -> R}, called as apply. */
public interface ThreeArgFunction {
    Object apply(Object first, Object second, Object third);
}
