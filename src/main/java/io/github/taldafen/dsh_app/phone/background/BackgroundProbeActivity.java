package io.github.taldafen.dsh_app.phone.background;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.view.MotionEvent;
import android.view.View;

/**
 * The input probe's window on the background display (ProbeActivityContract): it introduces
 * itself with its own receiver (CREATED), names the point to touch once it is laid out (ARMED),
 * reports every touch that reaches it (TOUCH), and says when it goes away (DETACHED). The probe
 * finishes it by sending FINISH with its nonce.
 */
public final class BackgroundProbeActivity extends Activity {
    private String nonce;
    private int display;
    private ResultReceiver probe;
    private boolean connected;
    private boolean armed;
    private View target;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) extras.setClassLoader(BackgroundProbeActivity.class.getClassLoader());
        nonce = extras != null ? extras.getString(ProbeActivityContract.NONCE) : null;
        display = extras != null ? extras.getInt(ProbeActivityContract.DISPLAY, -1) : -1;
        probe = extras != null ? extras.getParcelable(ProbeActivityContract.RECEIVER) : null;
        if (nonce == null || probe == null) {
            finish();
            return;
        }
        target = new View(this);
        target.setOnTouchListener((view, event) -> {
            touched(event);
            return false;
        });
        target.setOnClickListener(view -> onViewClicked(this, view));
        target.addOnLayoutChangeListener((view, l, t, r, b, ol, ot, or, ob) -> arm());
        setContentView(target);
        Bundle created = reply();
        created.putParcelable(ProbeActivityContract.RECEIVER, new ResultReceiver(new Handler(Looper.getMainLooper())) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                if (resultData == null || !nonce.equals(resultData.getString(ProbeActivityContract.NONCE))) return;
                if (resultCode == ProbeActivityContract.FINISH) {
                    // The probe is done with this window.
                    finish();
                }
            }
        });
        connected = true;
        probe.send(ProbeActivityContract.CREATED, created);
    }

    private Bundle reply() {
        Bundle bundle = new Bundle();
        bundle.putString(ProbeActivityContract.NONCE, nonce);
        bundle.putInt(ProbeActivityContract.DISPLAY, display);
        return bundle;
    }

    /** Once laid out, the centre of the window (in display pixels) is the point to touch. */
    private void arm() {
        if (!connected || armed || target.getWidth() <= 0 || target.getHeight() <= 0) return;
        armed = true;
        int[] location = new int[2];
        target.getLocationOnScreen(location);
        Bundle bundle = reply();
        bundle.putInt(ProbeActivityContract.X, location[0] + target.getWidth() / 2);
        bundle.putInt(ProbeActivityContract.Y, location[1] + target.getHeight() / 2);
        probe.send(ProbeActivityContract.ARMED, bundle);
    }

    private void touched(MotionEvent event) {
        if (!armed) return;
        Bundle bundle = reply();
        bundle.putLong(ProbeActivityContract.TIME, event.getDownTime());
        bundle.putInt(ProbeActivityContract.ACTION, event.getActionMasked());
        bundle.putFloat(ProbeActivityContract.X, event.getRawX());
        bundle.putFloat(ProbeActivityContract.Y, event.getRawY());
        probe.send(ProbeActivityContract.TOUCH, bundle);
    }

    /** A click is the end of a delivered tap: the probe has what it needs, the window may go. */
    public static void onViewClicked(BackgroundProbeActivity activity, View view) {
        if (activity.armed) activity.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (connected) probe.send(ProbeActivityContract.DETACHED, reply());
    }
}
