package unnamed;

public final class ConfigMessage11 extends GeneratedMessage2 implements ProtoMessageView {
    private static final ConfigMessage11 DEFAULT_INSTANCE = new ConfigMessage11();
    private int bitField0;
    private int kind;
    private String name = "";
    private String value = "";
    private String description = "";

    public static ConfigMessage11 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(int method, GeneratedMessage2 arg1) {
        switch (method - 1) {
            case 5: {
                return DEFAULT_INSTANCE;
            }
            case 4: {
                return new ProtoWrapperImpl(DEFAULT_INSTANCE);
            }
            case 3: {
                return new ConfigMessage11();
            }
            case 2: {
                Object[] v1 = {"", "", EnumVerifiers.KIND_VERIFIER, "", "", ""};
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "", v1);
            }
            case 0: {
                return (byte) 1;
            }
            default: {
                return null;
            }
        }
    }

    public final String getName() {
        return this.name;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getValue() {
        return this.value;
    }

    public final int getKind() {
        int kind = this.kind;
        int result;
        if (kind != 0) {
            result = 2;
            if (kind != 1) {
                if (kind != 2) {
                    result = 0;
                } else {
                    result = 3;
                }
            }
        } else {
            result = 1;
        }
        if (result == 0) {
            return 1;
        }
        return result;
    }

    static {
        GeneratedMessage2.registerDefaultInstance(ConfigMessage11.class, DEFAULT_INSTANCE);
    }
}
