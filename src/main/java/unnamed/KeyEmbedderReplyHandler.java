/*
 * Turns the framework's binary reply to a key event into a handled or not-handled boolean for the
 * responder; a null or empty reply counts as not handled, and a null one is also logged.
 */
package unnamed;

import android.util.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class KeyEmbedderReplyHandler implements BinaryMessenger.BinaryReply {
    public final KeyResponseHandler responder;

    public KeyEmbedderReplyHandler(KeyResponseHandler keyEventResponder) {
        this.responder = keyEventResponder;
    }

    // A non-zero first byte in the reply means the framework handled the key event.
    @Override
    public final void reply(ByteBuffer reply) {
        Boolean boolValue = Boolean.FALSE;
        // The buffer is rewound first, so the flag is always read from its first byte.
        if (reply != null) {
            ((Buffer) reply).rewind();
            if (reply.capacity() != 0) {
                boolValue = reply.get() != 0;
            }
        } else {
            Log.w("KeyEmbedderResponder", "A null reply was received when sending a key event to the framework.");
        }
        boolean booleanValue = boolValue;
        this.responder.respond(booleanValue);
    }
}
