/*
 * Supplies a transport from factory, with the encoding and serializer chosen by type: types 0, 2
 * and 4 use "json", and 1, 3 and every other value use "proto". Each get call asks
 * factory.createTransport for a transport; types 0 and 1 pass shared static serializers, while the
 * others construct a fresh serializer on every call.
 */
package unnamed;

public final class EncoderSupplier implements Supplier {
    public final int type;
    public final StyleAttributes factory;
    public EncoderSupplier(StyleAttributes transportFactory, int i) {
        type = i;
        factory = transportFactory;
    }
    @Override
    public final Object get() {
        // Any type outside 0–4, negatives included, reaches default and gets the proto encoding
        // with an AccessibilityChecker(25) serializer.
        switch (type) {
            case 0:
                PayloadEncoding createOneOf = new PayloadEncoding("json");
                BindingService jsonSerializer = BindingService.jsonSerializer;
                return factory.createTransport(createOneOf, jsonSerializer);
            case 1:
                PayloadEncoding createOneOf2 = new PayloadEncoding("proto");
                CompanionHelper sharedStateProvider = CompanionHelper.sharedStateProvider;
                return factory.createTransport(createOneOf2, sharedStateProvider);
            case 2:
                PayloadEncoding createOneOf3 = new PayloadEncoding("json");
                SharingStrategy cctJsonSerializer = new SharingStrategy(24);
                return factory.createTransport(createOneOf3, cctJsonSerializer);
            case 3:
                PayloadEncoding createOneOf4 = new PayloadEncoding("proto");
                ProtoSerializer cctProtoSerializer = new ProtoSerializer();
                return factory.createTransport(createOneOf4, cctProtoSerializer);
            case 4:
                PayloadEncoding createOneOf5 = new PayloadEncoding("json");
                AgentResultMapper runLoggingProtoSerializer = new AgentResultMapper();
                return factory.createTransport(createOneOf5, runLoggingProtoSerializer);
            default:
                PayloadEncoding createOneOf6 = new PayloadEncoding("proto");
                AccessibilityChecker exceptionProtoSerializer = new AccessibilityChecker(25);
                return factory.createTransport(createOneOf6, exceptionProtoSerializer);
        }
    }
}
