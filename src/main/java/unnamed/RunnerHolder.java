package unnamed;

/** A bundle whose a is the RequestRunner that resumes its requests. */
public final class RunnerHolder {
    public final Object a;

    public RunnerHolder(Object a) {
        this.a = a;
    }
}
