package unnamed;

/** One action the agent asks for on a screen it observed; the screen id's prefix letter names the display. */
public interface ActionRequest2 {
    String getScreenId();
}
