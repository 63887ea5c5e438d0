package unnamed;

/** Sets up audio once the shared audio manager is known. */
public interface AudioInit {
    void initialize();
}
