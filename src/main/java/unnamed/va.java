package unnamed;

/** A bundle whose a is the runner (jr0) that resumes its requests. */
public final class va {
    public final Object a;

    public va(Object a) {
        this.a = a;
    }
}
