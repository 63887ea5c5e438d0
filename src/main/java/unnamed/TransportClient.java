package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** Sends events through a transport and tells each sender how its send ended. */
public final class TransportClient {
    public static final Charset CHARSET = StandardCharsets.UTF_8;

    public int sent;
    public int failed;

    /** Marks one send as ended; a failed send is reported to its sender. */
    public final synchronized void complete(Failable sender, boolean success) {
        if (success) {
            sent++;
        } else {
            failed++;
            sender.fail(new java.io.IOException("transport send failed"));
        }
    }
}
