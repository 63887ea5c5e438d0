package unnamed;

/** Where skill targets were seen, and whether a frame still shows that place (BindingService.evaluate). */
public final class Matchers {
    private Matchers() {
    }

    /** The origin of target in frame: the app and window of the element it resolves to, or null when it resolves to none. */
    public static Origin originFor(SkillLink target, RuntimeFrame frame) {
        Resolution resolution = BindingService.resolve(target, frame);
        if (!(resolution instanceof FoundElement)) {
            return null;
        }
        NodeRecord element = ((FoundElement) resolution).element;
        if (element == null) {
            return null;
        }
        return new Origin(frame.snapshot.packageName, element.windowId);
    }

    /** Whether frame shows the same app and still holds a record of the origin's window. */
    public static boolean matches(Origin origin, RuntimeFrame frame) {
        if (!Equality.areEqual(frame.snapshot.packageName, origin.packageName)) {
            return false;
        }
        for (Object element : frame.formatted.elements) {
            if (((NodeRecord) element).windowId == origin.windowId) {
                return true;
            }
        }
        return false;
    }
}
