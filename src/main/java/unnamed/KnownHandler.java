/*
 * Wraps a single Handler as a handler state value whose equality, hash and text form all come from
 * that handler alone.
 */
package unnamed;

/**
 * Handler state that holds a known {@link Handler}.
 *
 */
public final class KnownHandler implements HandlerState {
    public final Handler handler;
    
    public KnownHandler(Handler handler) {
        this.handler = handler;
    }
    
    @Override
    public final boolean equals(Object object) {
        if (this == object)
            return true; 
        if (!(object instanceof KnownHandler))
            return false; 
        KnownHandler knownHandler = (KnownHandler)object;
        // Equality rests only on the handler, as does hashCode below, so the two stay tied to the
        // same single value.
        if (!Objects2.equal(this.handler, knownHandler.handler))
            return false; 
        return true;
    }
    
    @Override
    public final int hashCode() {
        return this.handler.hashCode();
    }
    
    @Override
    public final String toString() {
        return "Known(handler=" + this.handler + ')';
    }
}
