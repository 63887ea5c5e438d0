package unnamed;

import java.io.Closeable;

public final class ResourceHolder implements Closeable {
    public ConstantFactory contextFactory;
    public ValueProvider staticProvider;
    public ValueProvider wrappedProvider;
    public ValueProvider combinedProvider;
    public ValueProvider mainProvider;
    
    /**
     * Only the handle held by wrappedProvider (the event store) is closed; the other fields are
     * left as they are.
     */
    @Override
    public final void close() {
        ((ResourceHandle) this.wrappedProvider.getValue()).close();
    }
}
