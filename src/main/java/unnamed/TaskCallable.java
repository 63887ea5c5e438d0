package unnamed;

import android.os.Looper;
import android.view.Display;
import android.widget.TextView;

import io.github.taldafen.dsh_app.phone.selfcheck.PhoneSelfCheckTargetActivity;

import java.util.concurrent.Callable;

import org.webrtc.EglBase;
import org.webrtc.EglThread;

/**
 * kind picks the work: 2 forwards first and second to a fixed call; any other value treats them
 * as a SelfCheckRequest and an ImePhase. (Cases 0 and 1 are in left-out/unnamed/TaskCallable.cases.java.)
 */
public final class TaskCallable implements Callable {
	public final int kind;
	public final Object first;
	public final Object second;

	public TaskCallable(Object first, Object second, int kind) {
		this.kind = kind;
		this.first = first;
		this.second = second;
	}

	@Override
	public Object call() {
		switch (this.kind) {
			case 2:
				return EglThread.a((EglBase.Context) this.first, (int[]) this.second);
		}
		// Advances the target activity's step counter on the main thread, but only
		// while the session still shows that activity and expects exactly this step.
		SelfCheckRequest r = (SelfCheckRequest) this.first;
		ImePhase phase = (ImePhase) this.second;
		SelfCheckSession session = r.session;
		PhoneSelfCheckTargetActivity current;
		synchronized (session.lock) {
			current = session.activity;
		}
		if (current == null)
			return false;
		// A null target returns false before this check, so only a live target demands the main
		// thread.
		if (!Looper.getMainLooper().isCurrentThread()) {
			Preconditions2.fail("Check failed.");
			return null;
		}
		TextView counter = current.phaseView;

		if (counter == null)
			return false;
		PatternView marker = current.patternView;

		if (marker == null)
			return false;
		if (!(current.selfCheckSession == r && !current.isFinishing() && !current.isDestroyed()))
			return false;
		SelfCheckSession session2 = r.session;
		Display display = current.getDisplay();
		// -1 means no display and always fails the displayId > 0 test.
		int displayId = display != null ? display.getDisplayId() : -1;
		synchronized (session2.lock) {
			// The step only advances from phase.getPhase() - 1, so a repeated or skipped phase returns
			// false unchanged.
			if (session2.state == SelfCheckState.C2 &&
					!session2.finished &&
					!session2.cancelRequested &&
					!session2.timedOut &&
					session2.activity == current &&
					session2.targetReady &&
					displayId > 0 &&
					displayId == session2.displayId &&
					session2.step == phase.getPhase() - 1) {
				session2.step = phase.getPhase();
			} else {
				return false;
			}
		}
		counter.setText(String.valueOf(phase.getPhase()));
		marker.seed = phase.getPhase();
		marker.invalidate();
		return true;
	}
}
