/*
 * Startable adapter that passes start and stop straight to a Dispatcher2; a null source fails in
 * the constructor.
 */
package unnamed;

public final class SourceWrapper implements Startable {
    public final Dispatcher2 source;

    public SourceWrapper(Dispatcher2 source) {
        source.getClass();
        this.source = source;
    }

    @Override
    public final void stop() {
        source.stop();
    }

    @Override
    public final void start() {
        source.start();
    }
}
