/*
 * Gives each thread its own default, made on first use and chosen by kind: a Random, a dispatcher
 * for the thread's looper, or zero as a long.
 */
package unnamed;

public final class PerThreadDefault extends ThreadLocal {
	public final int kind;
	public PerThreadDefault(int kind) { this.kind = kind; }
	@Override public final Object initialValue() {
		switch (kind) {
			case 0: return new java.util.Random();
			// Threads on the main looper get the shared main dispatcher, other looper threads get
			// a handler-backed one, and threads without a looper get null.
			case 1: {
				android.os.Looper myLooper = android.os.Looper.myLooper();
				if (myLooper == android.os.Looper.getMainLooper()) {
					return MainDispatchers.main();
				}
				if (android.os.Looper.myLooper() == null) return null;
				return new HandlerDispatcher(
						new android.os.Handler(android.os.Looper.myLooper()));
				}
			default: return 0L;
		}
	}
}
