package unnamed;

import android.hardware.camera2.params.InputConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * What a capture session configuration is built from: its outputs (pending), the device state
 * callbacks (surfaces), the session state callbacks (outputs), the single-request capture
 * callbacks (cache), the repeating request (lock), the error listener (session), the reprocessing
 * input, the session type (state) and the postview output (reader).
 */
public abstract class CameraStreamBase {
    public final List pending = new ArrayList();
    public final List surfaces = new ArrayList();
    public final List outputs = new ArrayList();
    public final List cache = new ArrayList();
    public final ConfigBuilder lock = new ConfigBuilder();
    public ResultCallback2 session;
    public InputConfiguration inputConfig;
    public int state;
    public OutputEntry reader;
}
