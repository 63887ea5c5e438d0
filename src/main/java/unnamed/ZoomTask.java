package unnamed;

import android.graphics.Typeface;

/** Work handed to an executor, chosen by kind. Kind 1: a font callback gets its typeface. */
public final class ZoomTask implements Runnable {
    public final Object first;
    public final Object second;
    public final int kind;

    public ZoomTask(Object first, Object second, int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 1:
                ((FontCallback) this.first).onTypefaceRetrieved((Typeface) this.second);
                return;
            default:
                throw new IllegalStateException("ZoomTask kind " + this.kind);
        }
    }
}
