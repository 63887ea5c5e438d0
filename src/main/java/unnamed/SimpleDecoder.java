/*
 * Decodes on a DecodeThread started by the constructor, passing buffers to and from the caller
 * through two pools and two queues guarded by the lock b. The caller takes a free input with d,
 * fills it and queues it with l or e, then collects decoded outputs with c and returns them with
 * m; j moves one queued input through the abstract i into a free output. A decode error is stored
 * and thrown again by the next d, c or l. flush discards queued and finished work, and release
 * sets the released flag, wakes waiters and joins the thread.
 */
package unnamed;

import java.util.ArrayDeque;

public abstract class SimpleDecoder implements va0 {
    /**
     * Input handed out by d and not yet queued; l and flush clear it.
     */
    public DecoderInputBuffer i;
    public ParentException j;
    public boolean l;
    public final DecoderInputBuffer[] e;
    /**
     * e[0..g) holds the free inputs and f[0..h) the free outputs; both are used as stacks from the
     * top index.
     */
    public int g;
    public final ab0[] f;
    public int h;
    public final DecodeThread a;
    public boolean k;
    public final Object b = new Object();
    /**
     * Start threshold set by a; while it holds the initial sentinel, no sample counts as early.
     */
    public long m = -9223372036854775807L;
    /**
     * c holds queued inputs awaiting decode and d holds decoded outputs awaiting the caller; both
     * are touched only under b.
     */
    public final ArrayDeque c = new ArrayDeque<>();
    public final ArrayDeque d = new ArrayDeque<>();

    public abstract DecoderInputBuffer f();

    public abstract ab0 g();

    public abstract ParentException h(Throwable error);

    public abstract ParentException i(DecoderInputBuffer input, ab0 output, boolean reset);

    public SimpleDecoder(DecoderInputBuffer[] e, ab0[] f) {
        this.e = e;
        this.g = e.length;
        for (int index = 0; index < this.g; index++) {
            this.e[index] = f();
        }
        this.f = f;
        this.h = f.length;
        for (int index = 0; index < this.h; index++) {
            this.f[index] = g();
        }
        this.a = new DecodeThread(this);
        this.a.start();
    }

    @Override
    public final void a(long m) {
        synchronized (this.b) {
            bj4.f(this.g == this.e.length || this.k);
            this.m = m;
        }
    }

    @Override
    public final Object d() throws ParentException {
        DecoderInputBuffer za;
        synchronized (this.b) {
            ParentException pending = this.j;
            if (pending != null) {
                throw pending;
            }
            bj4.f(this.i == null);
            int count = this.g;
            if (count == 0) {
                za = null;
            } else {
                // Pops the top free input, e.g. with g at 3 it returns e[2] and leaves g at 2;
                // with none free it returns null.
                za = this.e[this.g = count - 1];
            }
            this.i = za;
        }
        return za;
    }

    @Override
    public final void e(e93 input) throws ParentException {
        l(input);
    }

    @Override
    public final void flush() {
        synchronized (this.b) {
            // k makes the next decode run with reset true and drops outputs that finish while it
            // is set.
            this.k = true;
            DecoderInputBuffer current = this.i;
            if (current != null) {
                current.h();
                this.e[this.g++] = current;
                this.i = null;
            }
            while (!this.c.isEmpty()) {
                DecoderInputBuffer queued = (DecoderInputBuffer) this.c.removeFirst();
                queued.h();
                this.e[this.g++] = queued;
            }
            while (!this.d.isEmpty()) {
                ((ab0) this.d.removeFirst()).i();
            }
        }
    }

    @Override
    public final ab0 c() throws ParentException {
        synchronized (this.b) {
            ParentException pending = this.j;
            if (pending != null) {
                throw pending;
            }
            if (!this.d.isEmpty()) {
                return (ab0) this.d.removeFirst();
            }
        }
        return null;
    }

    public final void l(DecoderInputBuffer za) throws ParentException {
        synchronized (this.b) {
            ParentException pending = this.j;
            if (pending != null) {
                throw pending;
            }
            bj4.a(za == this.i);
            this.c.addLast(za);
            // Wakes the waiting decode step only when a free output is also available to decode
            // into.
            if (!this.c.isEmpty() && this.h > 0) {
                this.b.notify();
            }
            this.i = null;
        }
    }

    public final void m(ab0 ab) {
        synchronized (this.b) {
            ab.h();
            this.f[this.h++] = ab;
            if (!this.c.isEmpty() && this.h > 0) {
                this.b.notify();
            }
        }
    }

    @Override
    public final void release() {
        synchronized (this.b) {
            this.l = true;
            this.b.notify();
        }
        try {
            this.a.join();
        } catch (InterruptedException interrupted) {
            Thread.currentThread().interrupt();
        }
    }

    // Decodes one queued input into a free output buffer; returns false once released or after a decode error
    public final boolean j() throws InterruptedException {
        DecoderInputBuffer za;
        ab0 ab;
        boolean reset;
        synchronized (this.b) {
            // Waits until released, or until a queued input and a free output both exist.
            while (!this.l && !(!this.c.isEmpty() && this.h > 0)) {
                this.b.wait();
            }
            if (this.l) {
                return false;
            }
            za = (DecoderInputBuffer) this.c.removeFirst();
            ab = this.f[--this.h];
            // Reads and clears the flush flag, so only the first decode after a flush gets reset.
            reset = this.k;
            this.k = false;
        }
        // An input carrying flag 4 passes that flag to the output without being decoded.
        if (za.g(4)) {
            ab.a(4);
        } else {
            ab.X = za.b0;
            if (za.g(134217728)) {
                ab.a(134217728);
            }
            long sampleTime = za.b0;
            boolean beforeStart;
            synchronized (this.b) {
                long startTime = this.m;
                // E.g. with m at 1000, a sample at 500 is early: its output is marked and then
                // dropped instead of queued.
                beforeStart = startTime != -9223372036854775807L && sampleTime < startTime;
            }
            if (beforeStart) {
                ab.Y = true;
            }
            ParentException error;
            try {
                error = i(za, ab, reset);
            } catch (RuntimeException e) {
                error = h(e);
            } catch (OutOfMemoryError e) {
                error = h(e);
            }
            // A decode error is stored for the caller's next call, and the step returns false.
            if (error != null) {
                synchronized (this.b) {
                    this.j = error;
                }
                return false;
            }
        }
        synchronized (this.b) {
            // Outputs that finish after a flush began, or that were marked early, are not queued;
            // the input is cleared and returned to the pool in every case.
            if (this.k) {
                ab.i();
            } else if (ab.Y) {
                ab.i();
            } else {
                this.d.addLast(ab);
            }
            za.h();
            this.e[this.g++] = za;
        }
        return true;
    }
}
