/*
 * Adapts a session and a wrapped Boolean check into a Kotlin Function0 whose result is true only
 * when the session reports it is live and the check then also returns true.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

/** True only while the session is live and the wrapped check passes. */
public final class BooleanCheckFunction implements Function0 {

	public final int kind;

	public final GuardedTargetSession source;

	public final Function0 check;

	public BooleanCheckFunction(final GuardedTargetSession source, final Function0 check, final int kind) {
		this.kind = kind;
		this.source = source;
		this.check = check;
	}

	@Override
	public final Object invoke() {
		final int kind = this.kind;
		final boolean result;
		final boolean result2;
		result = false;
		final GuardedTargetSession source2 = this.source;
		final Function0 check2 = this.check;
		// All three branches apply the same test, so kind never changes the answer. Because of
		// short-circuiting, the wrapped check runs only while the session is live. Its result must
		// be a Boolean or the cast throws ClassCastException.
		switch (kind) {
			case 0: {
				if (source2.isRuntimeLive() && ((Boolean) check2.invoke()).booleanValue()) {
					return true;
				}
				result2 = result;
				return result2;
			}
			case 1: {
				if (!source2.isRuntimeLive() || !((Boolean) check2.invoke()).booleanValue()) {
					break;
				}
				return true;
			}
			default: {
				if (source2.isRuntimeLive() && ((Boolean) check2.invoke()).booleanValue()) {
					return true;
				}

				result2 = result;
				return result2;
			}
		}
		return result;
	}
}
