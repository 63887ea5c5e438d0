package unnamed;

/** Supplies a system service (such as the CameraManager) when it is first needed. */
public interface ManagerProvider {
    Object get();
}
