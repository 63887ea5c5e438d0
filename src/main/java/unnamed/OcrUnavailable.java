package unnamed;

/** OCR did not run; the status says why (disabled, cancelled, past its deadline, ...). */
public final class OcrUnavailable implements OcrOutcome {
    public final FrameStatus status;

    public OcrUnavailable(FrameStatus status) {
        status.getClass();
        this.status = status;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof OcrUnavailable && ((OcrUnavailable) o).status == status;
    }

    @Override
    public int hashCode() {
        return status.hashCode();
    }

    @Override
    public String toString() {
        return "Unavailable(status=" + status + ")";
    }
}
