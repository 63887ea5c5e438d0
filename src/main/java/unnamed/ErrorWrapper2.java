/*
 * A ResultState that carries a failure cause; calling getClass on the cause rejects null with a
 * NullPointerException before it is stored.
 */
package unnamed;

public final class ErrorWrapper2 extends ResultState {
   public final Throwable cause;


   public ErrorWrapper2(Throwable cause, int code) {
      super(code);
      cause.getClass();
      this.cause = cause;
   }
}
