package unnamed;

/**
 * Where the icon probe's forwarded calls answer: each answer is logged under the probe's tag.
 */
public final class IconProbeResult implements ResultCallback5 {
    public final ProbeSession session;
    public final String seq;

    public IconProbeResult(ProbeSession session, String seq) {
        this.session = session;
        this.seq = seq;
    }

    @Override
    public final void success(Object result) {
        session.logIconProbe(seq, "ok", result);
    }

    @Override
    public final void error(String errorCode, String errorMessage, Object errorDetails) {
        session.logIconProbe(seq, "error", errorCode + (errorMessage == null ? "" : " " + errorMessage));
    }

    @Override
    public final void notImplemented() {
        session.logIconProbe(seq, "notImplemented", null);
    }
}
