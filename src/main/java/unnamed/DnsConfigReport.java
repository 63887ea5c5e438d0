/*
 * Immutable report bundling a write outcome, a list of requested servers, a step, an error kind,
 * an optional errno and a read status. The primary constructor rejects null for every field but
 * errno. The mask constructor swaps chosen arguments for defaults and always sets the read status
 * to PROVIDED.
 */
package unnamed;

import java.util.List;

public final class DnsConfigReport {

    public final WriteResult outcome;
    public final List requestedServers;
    public final ResolvStep stage;
    public final ErrorKind error;
    public final Integer errno;
    public final ResolvReadStatus networkRead;

    public DnsConfigReport(WriteResult writeResult, List list, ResolvStep resolvStep, ErrorKind errorKind, Integer errno, ResolvReadStatus resolvReadStatus) {
        // Each getClass call throws NullPointerException on a null argument, so errno is the only
        // field that may be null.
        writeResult.getClass();
        list.getClass();
        resolvStep.getClass();
        errorKind.getClass();
        resolvReadStatus.getClass();
        this.outcome = writeResult;
        this.requestedServers = list;
        this.stage = resolvStep;
        this.error = errorKind;
        this.errno = errno;
        this.networkRead = resolvReadStatus;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof DnsConfigReport) {
                DnsConfigReport other = (DnsConfigReport) obj;
                // outcome, stage, error and networkRead are compared by reference with !=.
                // requestedServers and errno use Equality.equal.
                if (this.outcome != other.outcome || !Equality.equal(this.requestedServers, other.requestedServers) || this.stage != other.stage || this.error != other.error || !Equality.equal(this.errno, other.errno) || this.networkRead != other.networkRead) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the fields with multiplier 31 in the order outcome, requestedServers (via
        // IdGenerator.combineList), stage, error, errno (0 when null) and networkRead. These are
        // the same fields that equals checks.
        return this.networkRead.hashCode() + ((((((IdGenerator.combineList(this.outcome.hashCode() * 31, 31, this.requestedServers) + this.stage.hashCode()) * 31) + this.error.hashCode()) * 31) + (this.errno == null ? 0 : this.errno.hashCode())) * 31);
    }

    @Override
    public final String toString() {
        return "DnsConfigReport(outcome=" + this.outcome + ", requestedServers=" + this.requestedServers + ", stage=" + this.stage + ", error=" + this.error + ", errno=" + this.errno + ", networkRead=" + this.networkRead + ")";
    }

    // Bits of the mask select defaults: 4 for stage, 8 for error, 16 for errno.
    public DnsConfigReport(WriteResult writeResult, List list, ResolvStep resolvStep, ErrorKind errorKind, Integer errno, int mask) {
        // Example: mask 12 has bits 4 and 8 set, so stage becomes ResolvStep.NONE and error
        // becomes ErrorKind.NONE, while errno is kept. Bits 1 and 2 have no effect here.
        this(writeResult, list, (mask & 4) != 0 ? ResolvStep.NONE : resolvStep, (mask & 8) != 0 ? ErrorKind.NONE : errorKind, (mask & 16) != 0 ? null : errno, ResolvReadStatus.PROVIDED);
    }
}
