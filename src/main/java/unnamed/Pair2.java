package unnamed;

public final class Pair2 {
    public final LeftValue first;
    public final RightValue second;

    /**
     * Both values are set once. A null is accepted for either.
     */
    public Pair2(LeftValue first, RightValue second) {
        this.first = first;
        this.second = second;
    }
}
