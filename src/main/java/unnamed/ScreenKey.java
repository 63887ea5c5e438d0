package unnamed;

/** Press a global key on screen screenId. */
public final class ScreenKey implements ActionRequest2 {
    public final String screenId;
    public final KeyButton key;

    public ScreenKey(String screenId, KeyButton key) {
        this.screenId = screenId;
        this.key = key;
    }

    @Override
    public String getScreenId() {
        return this.screenId;
    }
}
