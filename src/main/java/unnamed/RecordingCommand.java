package unnamed;

/** What a recorder is told to do. */
public enum RecordingCommand {
    START,
    STOP
}
