package unnamed

/** A thread for the runnable with the given name, not yet started. */
fun newThread(runnable: Runnable, name: String, daemon: Boolean): Thread =
    Thread(runnable, name).apply { isDaemon = daemon }
