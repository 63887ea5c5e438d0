/*
 * Singleton dw1 encoder whose class load builds four field descriptors with tags 1 to 4 through
 * pd3, although encode never reaches them.
 */
package unnamed;

public final class EventEncoder2 implements dw1 {

	public static final EventEncoder2 INSTANCE = new EventEncoder2();

	// Field descriptors for tags 1 to 4.
	static {
		pd3.p(pd3.k(
			sf4.class,
			new ye4(1, pf4.DEFAULT)
		));
		pd3.p(pd3.k(
			sf4.class,
			new ye4(2, pf4.DEFAULT)
		));
		pd3.p(pd3.k(
			sf4.class,
			new ye4(3, pf4.DEFAULT)
		));
		pd3.p(pd3.k(
			sf4.class,
			new ye4(4, pf4.DEFAULT)
		));
	}

	// Always throws.
	@Override public void encode(Object value, Object ctx) {
		// A null value throws NullPointerException through throw null, after ctx is cast to ew1.
		if (value == null) {
			ew1 ectx = (ew1) ctx;
			throw null;
		}
		throw new ClassCastException();
	}

}
