package unnamed;

/** A ticket to pass a task gate: the gate and the key it was issued for. */
public final class GateTicket {
    public final TaskGate gate;
    public final GateKey key;

    public GateTicket(TaskGate gate, GateKey key) {
        this.gate = gate;
        this.key = key;
    }
}
