package unnamed;

import java.io.Closeable;

public final class ResourceHolder implements Closeable {
    public ConstantFactory connection;
    public EventMarker writer;
    public EventMarker output;
    public EventMarker input;
    public EventMarker lock;
    
    /**
     * Only the handle held by output is closed; the other fields are left as they are.
     */
    @Override
    public final void close() {
        ((ResourceHandle) this.output.get()).close();
    }
}
