package unnamed;

import kotlin.jvm.functions.Function0;

import android.os.Looper;
import android.view.Display;
import android.widget.TextView;

import io.github.taldafen.dsh_app.phone.background.BackgroundDisplayIo;
import io.github.taldafen.dsh_app.phone.selfcheck.PhoneSelfCheckTargetActivity;

import java.util.concurrent.Callable;

import org.webrtc.EglBase;
import org.webrtc.EglThread;

/**
 * kind picks the work: 0 to 2 forward first and second to fixed calls; any other value treats them
 * as a SelfCheckRequest and an ImePhase.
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
			case 0:
				return BackgroundDisplayIo.evaluateAsBoolean((Task1) this.first, this.second);
			case 1:
				return BackgroundDisplayIo.invokeCall((BackgroundDisplayIo) this.first, (Function0) this.second);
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
			current = session.target;
		}
		if (current == null)
			return false;
		// A null target returns false before this check, so only a live target demands the main
		// thread.
		if (!Looper.getMainLooper().isCurrentThread()) {
			Preconditions2.fail("Check failed.");
			return null;
		}
		TextView counter = current.counterView;

		if (counter == null)
			return false;
		PatternView marker = current.markerView;

		if (marker == null)
			return false;
		if (!(current.selfCheckSession == r && !current.isFinishing() && !current.isDestroyed()))
			return false;
		SelfCheckSession session2 = r.session;
		Display display = current.getDisplay();
		// -1 means no display and always fails the displayId > 0 test.
		int displayId = display != null ? display.getDisplayId() : -1;
		synchronized (session2.lock) {
			// The step only advances from phase.step() - 1, so a repeated or skipped phase returns
			// false unchanged.
			if (session2.state == SelfCheckState.C2 &&
					!session2.ended &&
					!session2.cancelled &&
					!session2.aborted &&
					session2.target == current &&
					session2.targetShown &&
					displayId > 0 &&
					displayId == session2.displayId &&
					session2.step == phase.step() - 1) {
				session2.step = phase.step();
			} else {
				return false;
			}
		}
		counter.setText(String.valueOf(phase.step()));
		marker.seed = phase.step();
		marker.invalidate();
		return true;
	}
}
