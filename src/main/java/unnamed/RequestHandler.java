package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * A focus input prepared on a screen: the field it writes to, how it puts text in, and the one
 * write it may run (text, while progress still reads true). Closing it gives the field up.
 */
public interface RequestHandler extends AutoCloseable {
    InputSource getMethod();

    TextSource getTarget();

    ActionResult2 runGuarded(String text, Function0 progress);
}
