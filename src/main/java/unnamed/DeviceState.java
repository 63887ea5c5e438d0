package unnamed;

/**
 * A device as a request sees it: its name and the handler that serves requests sent to it (null
 * when none).
 */
public interface DeviceState {
    String name();

    SecondaryHandler secondaryHandler();
}
