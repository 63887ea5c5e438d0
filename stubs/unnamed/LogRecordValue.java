package unnamed;

import java.util.List;

/**
 * The events (MetricEvent) of one log source, sent by one client, with the wall and uptime clocks
 * at the time of the request. The source is given by number or by name.
 */
public final class LogRecordValue extends LogRecord {
    public final long requestTimeMs;
    public final long requestUptimeMs;
    public final ClientInfoBase clientInfo;
    public final Integer logSource;
    public final String logSourceName;
    public final List logEvents;

    public LogRecordValue(long requestTimeMs, long requestUptimeMs, ClientInfoBase clientInfo, Integer logSource, String logSourceName, List logEvents) {
        this.requestTimeMs = requestTimeMs;
        this.requestUptimeMs = requestUptimeMs;
        this.clientInfo = clientInfo;
        this.logSource = logSource;
        this.logSourceName = logSourceName;
        this.logEvents = logEvents;
    }
}
