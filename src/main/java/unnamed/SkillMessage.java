/*
 * Defines a message type with a name, a q65 draft and a bit field, registered with fp4 under a
 * single default instance.
 */
package unnamed;

public final class SkillMessage extends fp4 implements mt4 {
    private static final SkillMessage DEFAULT_INSTANCE;
    private int bitField0;
    private q65 draft;
    private String name = "";

    static {
        SkillMessage skillMessage = new SkillMessage();
        DEFAULT_INSTANCE = skillMessage;
        fp4.h(SkillMessage.class, skillMessage);
    }

    @Override
    public final Object m(int method, fp4 message) {
        // Method 1 always answers 1, 3 builds uu4 from the default instance and three empty
        // strings, 4 a new instance, 5 an r55 and 6 the default; any other method returns null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new uu4(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
            case 3:
                return new SkillMessage();
            case 4:
                return new r55(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
