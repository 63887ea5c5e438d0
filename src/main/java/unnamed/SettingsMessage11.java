/*
 * Message with three bit-field words, a boolean flag, ten repeated fields, four sub-message fields
 * and two strings. The constructor starts each list as the shared ProtoArrayList.EMPTY and each
 * string as empty text. The i method answers requests for the initialization flag, message info, a
 * new instance, a builder and the default instance.
 */
package unnamed;

public final class SettingsMessage11 extends n94 {
    private static final SettingsMessage11 DEFAULT_INSTANCE;
    private byte memoizedIsInitialized;

    public SettingsMessage11() {
        // All ten lists share one empty instance, so a fresh message allocates no list storage of
        // its own.
        this.listA = ProtoArrayList.EMPTY;
        this.listB = ProtoArrayList.EMPTY;
        this.listC = ProtoArrayList.EMPTY;
        this.listD = ProtoArrayList.EMPTY;
        this.listE = ProtoArrayList.EMPTY;
        this.listF = ProtoArrayList.EMPTY;
        this.listG = ProtoArrayList.EMPTY;
        this.listH = ProtoArrayList.EMPTY;
        this.listI = ProtoArrayList.EMPTY;
        this.title = "";
        this.summary = "";
        this.listJ = ProtoArrayList.EMPTY;
        // Starts at 2, a value distinct from the 0 and 1 that the default branch of i stores.
        this.memoizedIsInitialized = (byte) 2;
    }

    private int bitField0;

    private int bitField1;

    private int bitField2;

    private boolean flagEnabled;

    private SizedList listA;
    private SizedList listB;
    private SizedList listC;
    private SizedList listD;
    private SizedList listE;
    private SizedList listF;
    private SizedList listG;
    private SizedList listH;
    private SizedList listI;

    private SubMessageA subA;
    private SubMessageB subB;
    private SubMessageC subC;

    private ProtoMessageInfo2 subD;

    private String title;
    private String summary;

    private SizedList listJ;

    @Override
    public final Object i(int mode, n94 param) {
        // Dispatch uses mode minus 1. Mode 1 returns the flag, 3 the message info, 4 a new
        // message, 5 a builder and 6 the default instance. Mode 2 and any other value fall through
        // to the default branch.
        switch (mode - 1) {
            case 0:
                return this.memoizedIsInitialized;

            case 2:
                // message info
                return new ProtoMessageInfo(
                        DEFAULT_INSTANCE,
                        "",
                        new Object[] {
                                "", "", SubMessageD.class, "", SubMessageE.class, "", SubMessageF.class, "", "", SubMessageG.class, "",
                                "", "", "", "", SubMessageH.class, "", "", "", "", "", "", "", "",
                                "", SubMessageI.class
                        }
                );

            case 3:
                return new SettingsMessage11();

            case 4:
                return new ProtoBuilder2(DEFAULT_INSTANCE);

            case 5:
                return DEFAULT_INSTANCE;

            default:
                // A null param stores 0 and any other value stores 1, after which the method
                // returns null.
                if (param == null) {
                    this.memoizedIsInitialized = (byte) 0;
                } else {
                    this.memoizedIsInitialized = (byte) 1;
                }
                return null;
        }
    }

    static {
        // Built once at class load, and n94.d receives the class together with this default
        // instance.
        SettingsMessage11 instance = new SettingsMessage11();
        DEFAULT_INSTANCE = instance;
        n94.d(SettingsMessage11.class, instance);
    }
}
