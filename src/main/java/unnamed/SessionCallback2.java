/*
 * Declares callbacks for requests, events, progress, connection state and closing; handleRequest
 * may throw ProtocolException2.
 */
package unnamed;

public interface SessionCallback2 {
    void handleRequest(ParsableByteArray parsableByteArray) throws ProtocolException2;

    void onClose();

    void onEvent(ExtractorOutput extractorOutput, IdGenerator3 idGenerator3);

    void onProgress(int i, long j);

    void setConnected(boolean z);
}
