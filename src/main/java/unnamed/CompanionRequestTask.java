package unnamed;

/** Kind 0: withdraws a pending ask. Kind 1: hands it to the companion. Index is its place in the ask bar. */
public final class CompanionRequestTask implements Runnable {
    public final PetRequest request;
    public final int index;
    public final int kind;

    public CompanionRequestTask(PetRequest request, int index, int kind) {
        this.request = request;
        this.index = index;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 1) {
            request.commit.run();
        } else {
            request.cancel.run();
        }
    }
}
