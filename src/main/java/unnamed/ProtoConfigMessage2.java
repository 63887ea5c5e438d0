/*
 * Message type that routes its generic operations through dispatchMethod using a numeric code. One
 * default instance is created and registered with ProtoLiteMessage during class initialization.
 * The schema, builder and default branches all hand out that instance.
 */
package unnamed;

public final class ProtoConfigMessage2 extends ProtoLiteMessage {
    private static final ProtoConfigMessage2 DEFAULT_INSTANCE;
    private int presenceBits;
    private int kind;
    private ScannerInfoMessage scannerInfo;
    private LensInfoMessage lensInfo;
    private CameraInfoMessage cameraInfo;
    private ImageInfoMessage imageInfo;
    private FormatInfoMessage formatInfo;
    private DeviceInfoMessage deviceInfo;
    private ModelInfoMessage modelInfo;
    private DetectorInfoMessage detectorInfo;
    private PipelineInfoMessage pipelineInfo;
    private TimingInfoMessage firstTiming;
    private TimingInfoMessage secondTiming;
    private TimingInfoMessage thirdTiming;
    private boolean isEnabled;
    private ErrorInfoMessage errorInfo;
    private boolean isFinal;
    private SessionInfoMessage sessionInfo;
    private ClientInfoMessage clientInfo;
    private int cachedSize = -1;

    @Override
    public final Object dispatchMethod(int i, ProtoLiteMessage message) {
        // Codes are shifted down by one: 1 returns byte 1, 3 the RawMessageInfo schema, 4 a new
        // empty message, 5 a builder and 6 the default; 2 and any other code return null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr1 = new Object[]{"", "", FieldVerifiers.VALUE_VERIFIER, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
                return new RawMessageInfo(DEFAULT_INSTANCE, "", objArr1);
            case 3:
                return new ProtoConfigMessage2();
            case 4:
                return new ProtoConfigMessage2Builder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
    static {
        ProtoConfigMessage2 protoConfigMessage2 = new ProtoConfigMessage2();

        // DEFAULT_INSTANCE is assigned before registration, so branches that read it see a
        // non-null value once initialization finishes.
        DEFAULT_INSTANCE = protoConfigMessage2;
        ProtoLiteMessage.registerDefault(ProtoConfigMessage2.class, protoConfigMessage2);
    }
}
