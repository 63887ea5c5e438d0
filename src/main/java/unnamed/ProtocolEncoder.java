package unnamed;

public final class ProtocolEncoder implements MessageEncoder {

  public static final ProtocolEncoder INSTANCE = new ProtocolEncoder();

  static {
    // The descriptors for field tags 1 to 3 are built and then discarded.
    FieldDescriptorFactory.create(ResultFactory2.annotationsOf(ProtoTag.class, new ProtoTagValue(1, ProtoEncoding.DEFAULT)));
    FieldDescriptorFactory.create(ResultFactory2.annotationsOf(ProtoTag.class, new ProtoTagValue(2, ProtoEncoding.DEFAULT)));
    FieldDescriptorFactory.create(ResultFactory2.annotationsOf(ProtoTag.class, new ProtoTagValue(3, ProtoEncoding.DEFAULT)));
  }

  @Override
  public final void encode(Object value, Object context) {
    if (value == null) {
      EncoderContext encoderContext = (EncoderContext) context;
      throw null;
    }
    throw new ClassCastException();
  }
}
