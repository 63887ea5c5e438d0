/*
 * Abstract subclass of xl0 whose two constructors forward arity, owner, name, descriptor and
 * flags; the first passes fg.NO_RECEIVER as the receiver.
 */
package unnamed;

public abstract class yl0 extends xl0 {
  public yl0(int arity, Class<?> owner, String name,
             String descriptor, int flags) {
    super(arity, fg.NO_RECEIVER, owner, name, descriptor, flags);
  }

  public yl0(int arity, Object receiver, Class<?> owner,
             String name, String descriptor, int flags) {
    super(arity, receiver, owner, name, descriptor, flags);
  }

}
