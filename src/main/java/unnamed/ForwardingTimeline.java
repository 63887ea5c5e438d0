/*
 * Abstract Timeline that forwards every query to the wrapped Timeline held in field b, so a
 * subclass overrides only the queries it changes. Methods b, f, l and m are left open for
 * overriding. The rest are final and always delegate unchanged.
 */
package unnamed;

public abstract class ForwardingTimeline extends Timeline {
    /**
     * Set once in the constructor. The constructor does not check it for null, so a null here
     * fails on the first forwarded call.
     */
    public final Timeline b;

    public ForwardingTimeline(Timeline timeline) {
        this.b = timeline;
    }

    @Override
    public final int a(boolean z) {
        return this.b.a(z);
    }

    @Override
    public int b(Object obj) {
        return this.b.b(obj);
    }

    @Override
    public final int c(boolean z) {
        return this.b.c(z);
    }

    @Override
    public final int e(int i, int i2, boolean z) {
        return this.b.e(i, i2, z);
    }

    @Override
    public Timeline.Period f(int i, Timeline.Period period, boolean z) {
        return this.b.f(i, period, z);
    }

    @Override
    public final int h() {
        return this.b.h();
    }

    @Override
    public final int k(int i, int i2) {
        return this.b.k(i, i2);
    }

    @Override
    public Object l(int i) {
        return this.b.l(i);
    }

    @Override
    public Timeline.Window m(int i, Timeline.Window window, long j) {
        return this.b.m(i, window, j);
    }

    @Override
    public final int o() {
        return this.b.o();
    }
}
