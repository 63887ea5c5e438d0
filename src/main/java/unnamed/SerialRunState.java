package unnamed;

/** Where a SerialExecutor's worker stands: idle, being handed to the delegate, queued there, or running. */
public enum SerialRunState {
   IDLE,
   QUEUING,
   QUEUED,
   RUNNING
}
