package unnamed;

import java.io.IOException;

/**
 * Stands in for Google datatransport CCT's LogEvent encoder: writes the event clocks, code,
 * payload and network.
 */
public final class MetricEventEncoder implements DecisionEncoder {
    public static final MetricEventEncoder INSTANCE = new MetricEventEncoder();
    public static final EncodedFieldDescriptor EVENT_TIME_MS = EncodedFieldDescriptor.of("eventTimeMs");
    public static final EncodedFieldDescriptor EVENT_CODE = EncodedFieldDescriptor.of("eventCode");
    public static final EncodedFieldDescriptor EVENT_UPTIME_MS = EncodedFieldDescriptor.of("eventUptimeMs");
    public static final EncodedFieldDescriptor SOURCE_EXTENSION = EncodedFieldDescriptor.of("sourceExtension");
    public static final EncodedFieldDescriptor SOURCE_EXTENSION_JSON_PROTO3 = EncodedFieldDescriptor.of("sourceExtensionJsonProto3");
    public static final EncodedFieldDescriptor TIMEZONE_OFFSET_SECONDS = EncodedFieldDescriptor.of("timezoneOffsetSeconds");
    public static final EncodedFieldDescriptor NETWORK_CONNECTION_INFO = EncodedFieldDescriptor.of("networkConnectionInfo");

    @Override
    public void encode(Object value, Object context) throws IOException {
        MetricEventValue event = (MetricEventValue) value;
        EncoderContext encoderContext = (EncoderContext) context;
        encoderContext.add(EVENT_TIME_MS, event.eventTimeMs);
        encoderContext.add(EVENT_CODE, event.eventCode);
        encoderContext.add(EVENT_UPTIME_MS, event.eventUptimeMs);
        encoderContext.add(SOURCE_EXTENSION, event.sourceExtension);
        encoderContext.add(SOURCE_EXTENSION_JSON_PROTO3, event.sourceExtensionJsonProto3);
        encoderContext.add(TIMEZONE_OFFSET_SECONDS, event.timezoneOffsetSeconds);
        encoderContext.add(NETWORK_CONNECTION_INFO, event.networkConnectionInfo);
    }
}
