/*
 * Registrar subclass; loading the class builds one default RegistrarOptions and discards it.
 */
package unnamed;

public final class CodecRegistrar extends RegistrarBase {
    static {
        new RegistrarOptions().build();
    }

    public CodecRegistrar(RegistrarOptions options) {
        super(options);
    }
}
