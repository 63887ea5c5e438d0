package unnamed;

/** One step of a build: makes its value from the context and its two inputs. */
public interface BuildStep {
    Object build(BuildContext context, Object first, Object second);
}
