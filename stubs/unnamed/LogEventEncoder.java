package unnamed;

import java.io.IOException;

/**
 * Stands in for Google datatransport CCT's LogRequest encoder: writes the request clocks, the
 * client, the log source and the events.
 */
public final class LogEventEncoder implements DecisionEncoder {
    public static final LogEventEncoder INSTANCE = new LogEventEncoder();
    public static final EncodedFieldDescriptor REQUEST_TIME_MS = EncodedFieldDescriptor.of("requestTimeMs");
    public static final EncodedFieldDescriptor REQUEST_UPTIME_MS = EncodedFieldDescriptor.of("requestUptimeMs");
    public static final EncodedFieldDescriptor CLIENT_INFO = EncodedFieldDescriptor.of("clientInfo");
    public static final EncodedFieldDescriptor LOG_SOURCE = EncodedFieldDescriptor.of("logSource");
    public static final EncodedFieldDescriptor LOG_SOURCE_NAME = EncodedFieldDescriptor.of("logSourceName");
    public static final EncodedFieldDescriptor LOG_EVENT = EncodedFieldDescriptor.of("logEvent");

    @Override
    public void encode(Object value, Object context) throws IOException {
        LogRecordValue request = (LogRecordValue) value;
        EncoderContext encoderContext = (EncoderContext) context;
        encoderContext.add(REQUEST_TIME_MS, request.requestTimeMs);
        encoderContext.add(REQUEST_UPTIME_MS, request.requestUptimeMs);
        encoderContext.add(CLIENT_INFO, request.clientInfo);
        encoderContext.add(LOG_SOURCE, request.logSource);
        encoderContext.add(LOG_SOURCE_NAME, request.logSourceName);
        encoderContext.add(LOG_EVENT, request.logEvents);
    }
}
