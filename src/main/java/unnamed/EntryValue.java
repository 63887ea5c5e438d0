package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Where the chunks of a PCM stream go. {@code listening} tells, when the chunk is delivered,
 * whether the recorder that made it is still the current one.
 */
public interface EntryValue {
    void send(TimedEntry stream, byte[] pcm, Function0 listening);
}
