// Stands in for ML Kit's log event builders (com.google.mlkit:common's bundled telemetry, not
// served): each user sets its own fields and hands the builder to what it logs; an event carries
// its type in payload and its model record in record; a download record carries the error code
// (result), download status (label), failure code (retries), model options (record), the time from
// download start to first use (payload) and the download time (elapsedMs).
package unnamed;

public final class ModelEventBuilder {
    public Object payload;
    public Object record;
    public Object result;
    public Object label;
    public Object retries;
    public Object elapsedMs;
}
