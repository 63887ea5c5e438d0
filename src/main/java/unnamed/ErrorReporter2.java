/*
 * Sends each log call to LogSink, mapping the numeric level through LevelMapper and writing only
 * the entry's message.
 */
package unnamed;

public class ErrorReporter2 extends BaseErrorReporter {
    public ErrorReporter2() {
    }

    @Override
    public void log(int level, LogEntry entry) {
        LogSink.write(logTarget, LevelMapper.map(level), entry.message());
    }

    public ErrorReporter2(WindowInsetsHost windowInsetsHost) {
        super(windowInsetsHost);
    }
}
