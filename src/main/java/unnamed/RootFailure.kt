package unnamed

import java.io.IOException

/** Fails a root operation with its reason code as the IOException's message. */
fun rootFailure(code: String): Nothing = throw IOException(code)
