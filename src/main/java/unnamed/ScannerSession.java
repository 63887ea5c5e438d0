package unnamed;

/** A barcode scanning session: the event sink (m) scan results go to while Dart listens. */
public final class ScannerSession {
    public volatile Object m;
}
