/*
 * Abstract Spec base built on BinderStub with a null first argument and zero.
 */
package unnamed;

public abstract class AbstractBaseSpec extends BinderStub implements Spec {
    public static final int VERSION;

    static {
        VERSION = 0;
    }

    protected AbstractBaseSpec() {
        super(null, 0);
    }
}
