/*
 * Adapts a point-carrying event to two targets chosen by the constructor: type 0 fills in missing
 * video dimensions on a metrics reporter, and type 1 forwards the point to a player listener's
 * onEvents.
 */
package unnamed;

public final class CallbackAdapter implements EventCallback, Consumer {
    public final int type;
    public final ScaledPoint value;

    public CallbackAdapter(FrameTiming eventTime, ScaledPoint value) {
        this.type = 0;
        this.value = value;
    }

    @Override
    public final void onEvent(Object argument, CameraCaptureHelper captureHelper) {
        int type = this.type;
        ScaledPoint value = this.value;
        // Any type other than 0 falls to the default branch, so the argument must then be a
        // PlayerListener.
        switch (type) {
            case 0:
                PlaybackMetricsReporter pn = (PlaybackMetricsReporter) argument;
                CameraProviderFactory p = pn.pendingVideoFormat;
                if (p != null) {
                    DecoderFormat px = (DecoderFormat) p.format;
                    // Only a format whose height is still -1 is rebuilt; for example a point
                    // (1920, 1080) yields width 1920 and height 1080, and the new pending format
                    // keeps the old label.
                    if (px.height == -1) {
                        FormatBuilder ox = px.toBuilder();
                        ox.width = value.x;
                        ox.height = value.y;
                        DecoderFormat px1 = new DecoderFormat(ox);
                        pn.pendingVideoFormat = new CameraProviderFactory(px1, false, (String) p.label, 18);
                    }
                }
                int x = value.x;

                break;
            default:
                ((PlayerListener) argument).onEvents(value);
                break;
        }
    }

    /** Delivered by a listener set as an event: the same as onEvent with no capture helper. */
    @Override
    public final void invoke(Object listener) {
        onEvent(listener, null);
    }

    public CallbackAdapter(ScaledPoint value) {
        this.type = 1;
        this.value = value;
    }
}
