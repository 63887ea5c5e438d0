package unnamed;

public final class SettingsMessage5 extends ProtoLiteMessage {

    private static final SettingsMessage5 DEFAULT_INSTANCE = new SettingsMessage5();
    private int flags;
    private int mode_ = 1;
    private String label_ = "";
    private int count_;
    private boolean enabled_;

    static {
        ProtoLiteMessage.registerDefaultInstance(SettingsMessage5.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int protoInt, ProtoLiteMessage node) {
        int name = protoInt - 1;

        switch (name) {
            case 0: {
                return (byte) 1;
            }

            case 1: {
                return null;
            }

            case 2: {
                Object[] objects = new Object[] {
                    "",
                    "",
                    "",
                    PhaseValidator.STATE_20,
                    "",
                    ""
                };

                // SettingsMessage5.DEFAULT_INSTANCE
                SettingsMessage5 node2 = DEFAULT_INSTANCE;

                return new ProtoMessageInfo(node2, "", objects);
            }

            case 3: {
                return new SettingsMessage5();
            }

            case 4: {
                return new ProtoWrapper5(DEFAULT_INSTANCE);
            }

            case 5: {
                return DEFAULT_INSTANCE;
            }
        }

        return null;
    }

}
