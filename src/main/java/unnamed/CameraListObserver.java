package unnamed;

/** Observes the list of available cameras: each new list, or the error the source ended with. */
public interface CameraListObserver {
    void updateCameraList(Object update);

    void onError(Throwable error);
}
