package unnamed;

import kotlin.jvm.functions.Function1;

/** A companion connection: takes a titled prompt and hands the companion's answer to the callback. */
public interface CompanionChannel {
    void send(String title, Function1 callback);
}
