package unnamed;

/** A camera use case, bound to a camera with others of its group. */
public abstract class UseCase {
    public final UseCaseType type;

    protected UseCase(UseCaseType type) {
        this.type = type;
    }
}
