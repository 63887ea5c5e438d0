/*
 * Writes a `RequestBundle` to an `EncoderContext` as three numbered fields. Loading the class
 * creates the shared instance and one `FieldDescriptor` per field. Each descriptor pairs a field
 * name with property maps that carry its number and the default policy. `encode` then adds the
 * bundle's values under those descriptors.
 */
package unnamed;

import java.io.IOException;

public final class InferenceEncoder implements DecisionEncoder {
  public static final InferenceEncoder INSTANCE;
  public static final FieldDescriptor LOG_EVENT_KEY;
  public static final FieldDescriptor EVENT_COUNT;
  public static final FieldDescriptor INFERENCE_DURATION_STATS;

  static {
    InferenceEncoder inference_encoder = new InferenceEncoder();
    INSTANCE = inference_encoder;
    // Field 1: logEventKey
    LOG_EVENT_KEY = new FieldDescriptor("logEventKey", EncoderRegistry3.wrapProperties(
        EncoderRegistry3.newPropertyMap(ConfigMessage10.class, new EncodingConfig(1, EncodingPolicy.DEFAULT))));
    // Field 2: eventCount
    EVENT_COUNT = new FieldDescriptor("eventCount", EncoderRegistry3.wrapProperties(
        EncoderRegistry3.newPropertyMap(ConfigMessage10.class, new EncodingConfig(2, EncodingPolicy.DEFAULT))));
    // Field 3: inferenceDurationStats
    INFERENCE_DURATION_STATS = new FieldDescriptor("inferenceDurationStats", EncoderRegistry3.wrapProperties(
        EncoderRegistry3.newPropertyMap(ConfigMessage10.class, new EncodingConfig(3, EncodingPolicy.DEFAULT))));
  }

  /**
   * Fields are added in number order 1, 2, 3. An IOException from any add propagates and leaves
   * the later fields unwritten.
   */
  @Override
  public final void encode(Object data, Object encoder_context) throws IOException {
    // Both casts throw ClassCastException when the arguments are of another type, before anything
    // is written.
    RequestBundle request_bundle = (RequestBundle) data;
    EncoderContext encoder_wrapper = (EncoderContext) encoder_context;

    // Encode the log event key
    encoder_wrapper.add(LOG_EVENT_KEY, request_bundle.logEventKey);

    // Encode the event count
    encoder_wrapper.add(EVENT_COUNT, request_bundle.eventCount);

    // Encode the inference duration stats
    encoder_wrapper.add(INFERENCE_DURATION_STATS, request_bundle.inferenceDurationStats);
  }
}
