/*
 * A message type with a flags word, a nested config, a scale float and a list of values. Its
 * default instance is registered when the class loads. dynamicMethod answers numbered requests,
 * and it both reports and overwrites initializedState.
 */
package unnamed;

public final class ScaleValuesMessage extends ProtoMessage {
    private static final ScaleValuesMessage DEFAULT_INSTANCE;
    private int flags;
    private MessageC config;
    private float scale;
    /**
     * Starts at 2. Method 1 reports it, and the fall-through branch of dynamicMethod overwrites it
     * with 0 or 1.
     */
    private byte initializedState = 2;
    private ProtoList values = ProtoArrayList.EMPTY;

    static {
        ScaleValuesMessage scaleMessage = new ScaleValuesMessage();
        DEFAULT_INSTANCE = scaleMessage;
        ProtoMessage.registerDefault(ScaleValuesMessage.class, scaleMessage);
    }

    @Override
    public final Object dynamicMethod(int method, ProtoMessage other) {
        int ordinal = method - 1;
        if (ordinal != 0) {
            if (ordinal != 2) {
                if (ordinal != 3) {
                    if (ordinal != 4) {
                        if (ordinal != 5) {
                            // Method 2, and any method below 1 or above 6, lands here: it stores 0
                            // when other is null and 1 otherwise, then returns null. For example,
                            // method 2 with a non-null other sets the state to 1.
                            initializedState = other == null ? (byte) 0 : (byte) 1;
                            return null;
                        }
                        return DEFAULT_INSTANCE;
                    }
                    return new DefaultInstanceWrapper(DEFAULT_INSTANCE);
                }
                return new ScaleValuesMessage();
            }
            return new ProtoMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", ""});
        }
        return initializedState;
    }
}
