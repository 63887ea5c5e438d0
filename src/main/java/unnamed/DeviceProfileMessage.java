/*
 * Protobuf-lite style message type whose behaviour is reached through dynamicMethod. By integer
 * code, that method returns the default instance, a new instance, a builder wrapper or the message
 * schema. The static block creates and registers the default instance before any dynamicMethod
 * call can return it.
 */
package unnamed;

public final class DeviceProfileMessage extends GeneratedMessageLite {
    private static final DeviceProfileMessage DEFAULT_INSTANCE;
    private int version;
    private int revision;
    private AccountInfoMessage accountInfo;
    private LaunchSettingsMessage deviceInfo;
    private NetworkInfoMessage networkInfo;
    private LocationInfoMessage locationInfo;
    private AppInfoMessage appInfo;
    private SettingsMessage5 sensorInfo;
    private ProtoRecord2 batteryInfo;
    private ProtoLiteMessage storageInfo;
    private DisplayInfoMessage displayInfo;
    private ProtoMessage10 timing;
    private ProtoMessage10 startTime;
    private ProtoMessage10 endTime;
    private boolean enabled;
    private ErrorInfoMessage errorInfo;
    private ScriptStepMessage connectionInfo;
    private ClientInfoMessage clientInfo;
    private int memoizedIsInitialized;
    private boolean sentDone;

    public DeviceProfileMessage() {
        memoizedIsInitialized = -1;
    }

    static {
        DeviceProfileMessage deviceProfileMessage = new DeviceProfileMessage();
        DEFAULT_INSTANCE = deviceProfileMessage;
        GeneratedMessageLite.registerDefaultInstance(DeviceProfileMessage.class, deviceProfileMessage);
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageLite generatedMessageLite) {
        // Codes are 1-based. After the decrement, code 1 returns byte 1, 3 the schema, 4 a fresh
        // instance, 5 a ReflectionWrapper around the default and 6 the default itself; 2 or any
        // other code returns null.
        i--;
        if (i == 0) {
            return (byte) 1;
        }
        if (i == 2) {
            return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", PhaseValidator.STATE_22,
                    "", "", "", "", "", "", "", "", "", "",
                    "", "", "", "", "", "", "", ""});
        }
        if (i == 3) {
            return new DeviceProfileMessage();
        }
        if (i == 4) {
            return new ReflectionWrapper(DEFAULT_INSTANCE);
        }
        if (i != 5) {
            return null;
        }
        return DEFAULT_INSTANCE;
    }
}
