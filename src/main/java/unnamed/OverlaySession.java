package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * The voice overlay's session: the confirmation it waits for, the recording and playback channels
 * in use, whether it is busy, and how its view is shown (expanded, interactive).
 */
public final class OverlaySession {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public View overlayView;
    public PendingConfirm pendingConfirm;
    public ControlChannel recordingChannel;
    public ControlChannel playbackChannel;
    public boolean busy;
    public boolean expanded;
    public boolean interactive;
    public Object snapshot;
    /** "confirm", "recording", "playing", "busy" or "idle", from the fields above. */
    public String state = "idle";

    public final void applySnapshot(Object value) {
        this.snapshot = value;
        refreshState();
        updateViews();
    }

    public final void resetRecording() {
        this.recordingChannel = null;
    }

    public final void resetPlayback() {
        this.playbackChannel = null;
    }

    public final void refreshState() {
        if (pendingConfirm != null) {
            state = "confirm";
        } else if (recordingChannel != null) {
            state = "recording";
        } else if (playbackChannel != null) {
            state = "playing";
        } else if (busy) {
            state = "busy";
        } else {
            state = "idle";
        }
    }

    public final void setExpanded(boolean expanded) {
        this.expanded = expanded;
        updateViews();
    }

    public final void setInteractive(boolean interactive) {
        this.interactive = interactive;
        updateViews();
    }

    public final void updateViews() {
        View view = overlayView;
        if (view == null) {
            return;
        }
        view.setClickable(interactive);
        view.setFocusable(interactive);
        view.setAlpha(expanded ? 1.0F : 0.6F);
        view.setContentDescription(state);
    }
}
