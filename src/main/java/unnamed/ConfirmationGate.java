package unnamed;

/** The confirmation gate a candidate list (CandidateListState) and a TaskView are tied to. */
public final class ConfirmationGate {
}
