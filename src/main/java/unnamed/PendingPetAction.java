package unnamed;

/** An action the overlay asked Dart to run, by id, and how far it got. */
public final class PendingPetAction {
    public String id;
    public boolean started;
    public boolean finished;
}
