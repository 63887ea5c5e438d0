/*
 * Runs on-device text recognition on a bitmap one request at a time, under a single lock that
 * guards the enabled flag, a generation counter, the current recognizer session and the one active
 * request. runOcr waits for the free slot, claims it, copies and checks the bitmap, creates the
 * recognizer lazily, hands the copy to it with three task objects that refer back to this runner
 * and the request, then polls until a result arrives, the request goes stale or the deadline
 * passes. finishRequest recycles the copy, publishes the final result, frees the slot and may pass
 * a session marked for closing to a single-thread executor. Waiters wake on notifyAll or after at
 * most 50 ms.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.SystemClock;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class OcrTaskRunner implements OcrEngine {
	/**
	 * Upper limit on the byte size of the ARGB_8888 copy; a larger copy ends the request with
	 * RESULT_LIMIT.
	 */
	private static final int MAX_RESULT_BITMAP_BYTES = 33_554_432;
	/**
	 * At the pixel limit an ARGB_8888 copy takes 8,388,608 x 4 = 33,554,432 bytes, so the two
	 * limits agree at the maximum.
	 */
	private static final long MAX_INPUT_PIXELS = 8_388_608L;
	/**
	 * Longest single wait on the lock, so a waiter rechecks the deadline, the cancel callback and
	 * interruption at least this often even without a notifyAll.
	 */
	private static final long MAX_WAIT_SLICE_MS = 50L;
	private static final String PREFS_NAME = "dsh_phone_local_ocr";
	private static final String KEY_ENABLED = "enabled";
	public static final AgentResultMapper resultFactory = new AgentResultMapper();

	/**
	 * Process-wide instance set by get; volatile so other threads see the published reference.
	 */
	public static volatile OcrTaskRunner instance;

	public final Context appContext;
	public final Object lock = new Object();
	public final ExecutorService executor;
	/**
	 * Read from preferences at construction (default true) and changed only by setEnabled; guarded
	 * by lock.
	 */
	public boolean enabled;
	/**
	 * Incremented on each real change of enabled; a request keeps the value it started with, and a
	 * mismatch makes it cancelled.
	 */
	public long generation;
	/**
	 * The current recognizer session; created on the first claim, cleared by takeNext when a
	 * session marked for closing has no recognizer.
	 */
	public RecognizerSession head;
	/**
	 * The one request that owns the recognizer; while non-null, other callers of runOcr wait,
	 * until finishRequest clears it.
	 */
	public OcrRequest activeRequest;

	public OcrTaskRunner(Context context) {
		appContext = context.getApplicationContext();
		SharedPreferences prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		enabled = prefs.getBoolean(KEY_ENABLED, true);
		// A single worker thread runs the session cleanup tasks handed over by dispatchJob, one at
		// a time.
		executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(13));
	}

	@Override
	public final boolean isEnabled() {
		synchronized (lock) {
			return enabled;
		}
	}

	@Override
	public final OcrOutcome runOcr(Bitmap source, long deadlineUptimeMs, Function0 ctx) {
		// getClass throws NullPointerException for a null bitmap or callback before any lock is
		// taken.
		source.getClass();
		ctx.getClass();
		OcrRequest current = null;
		// Wait until no request is active and the session is not being released, then claim it.
		while (current == null) {
			try {
				// Passing null as the request means only disabled, interruption, the cancel
				// callback and the deadline are tested here.
				OcrUnavailable status = evaluateStatus(null, deadlineUptimeMs, ctx);
				if (status != null) return status;
				synchronized (lock) {
					if (!enabled) {
						FrameStatus cancelReason = FrameStatus.DISABLED;
						return new OcrUnavailable(cancelReason);
					}
					RecognizerSession tail = head;
					// While the session is marked failed, callers get the engine handle result at
					// once instead of waiting.
					if (tail != null && tail.failed) {
						return AgentResultMapper.createEngineHandle();
					}
					// Busy: another request holds the slot or the session is closing; wait one
					// slice and loop, and once time is up the next evaluateStatus returns DEADLINE
					// because waitMs is not positive.
					if (activeRequest != null || (tail != null && (tail.closeRequested || tail.closing))) {
						long waitMs = deadlineUptimeMs - SystemClock.uptimeMillis();
						if (waitMs > 0) {
							lock.wait(Math.min(waitMs, MAX_WAIT_SLICE_MS));
						}
					} else {
						if (tail == null) {
							tail = new RecognizerSession();
							head = tail;
						}
						// The request captures the current generation and shares the session, so a
						// later setEnabled or close request invalidates it.
						current = new OcrRequest(tail, generation, deadlineUptimeMs);
						activeRequest = current;
					}
				}
			} catch (InterruptedException cause) {
				Thread.currentThread().interrupt();
				FrameStatus cancelReason = FrameStatus.CANCELLED;
				return new OcrUnavailable(cancelReason);
			}
		}

		OcrRequest request = current;
		final Bitmap set = source;

		try {
		OcrUnavailable status = evaluateStatus(request, deadlineUptimeMs, ctx);
		if (status != null) {
			return finishAndGetResult(request, status);
		}

		int width = set.getWidth();
		int height = set.getHeight();
		// Width times height is computed in long so it cannot overflow int; e.g. 4096 x 2048 =
		// 8,388,608 passes, while 4096 x 2049 = 8,392,704 is rejected.
		if (width <= 0 || height <= 0 || (long) width * height > MAX_INPUT_PIXELS) {
			return finishAndGetResult(request, new FailedResult(EngineKind.RESULT_LIMIT));
		}
		if (set.isRecycled()) {
			return finishAndGetResult(request, new FailedResult(EngineKind.INVALID_RESULT));
		}

		// The recognizer gets a private ARGB_8888 copy, so finishRequest can recycle it without
		// recycling the caller's bitmap.
		Bitmap copy = set.copy(Bitmap.Config.ARGB_8888, false);
		if (copy == null) {
			return finishAndGetResult(request, AgentResultMapper.createEngineHandle());
		}
		// Stored before the size check so that a rejected copy is still recycled by finishRequest.
		request.bitmap = copy;
		if (copy.getAllocationByteCount() > MAX_RESULT_BITMAP_BYTES) {
			return finishAndGetResult(request, new FailedResult(EngineKind.RESULT_LIMIT));
		}

		status = evaluateStatus(request, deadlineUptimeMs, ctx);
		if (status != null) {
			return finishAndGetResult(request, status);
		}

		boolean valid;
		// Rechecks under lock, including the request's own deadline and active flag, right before
		// the recognizer is used.
		synchronized (lock) {
			valid = isRequestValid(request);
		}
		if (!valid) {
			return finishAndGetResult(request, computeFailureStatus(request));
		}

		// Created outside the lock and then stored under it, so later requests on the same session
		// reuse the same recognizer.
		TaggedHolder textRecognizer = request.session.recognizer;
		if (textRecognizer == null) {
			Context context = appContext;
			context.getClass();
			textRecognizer = RecognizerFactory.create(context);
			synchronized (lock) {
				request.session.recognizer = textRecognizer;
			}
		}

		status = evaluateStatus(request, deadlineUptimeMs, ctx);
		if (status != null) {
			return finishAndGetResult(request, status);
		}

		OcrRequest requestForTask = request;
		// processBitmap reports whether the work started; the three tasks receive this runner and
		// the request.
		boolean taskStarted = textRecognizer.processBitmap(
				copy,
				new ConditionalCheckTask(this, requestForTask, 0),
				new ConditionalCheckTask(this, requestForTask, 1),
				new IconLookupTask(this, requestForTask, 15)
		);
		if (!taskStarted) {
			return finishAndGetResult(request, computeFailureStatus(request));
		}

		// Poll for the asynchronous result until it arrives, the request is cancelled or the deadline passes.
		while (true) {
			status = evaluateStatus(request, deadlineUptimeMs, ctx);
			synchronized (lock) {
				if (status != null) {
					// Exits from this loop only mark the request inactive and drop any stored
					// result; they do not call finishRequest here.
					request.active = false;
					request.result = null;
					return status;
				}
				if (!enabled) {
					request.active = false;
					request.result = null;
					FrameStatus cancelReason = FrameStatus.DISABLED;
					return new OcrUnavailable(cancelReason);
				}
				if (generation != request.generation || request.session.closeRequested) {
					request.active = false;
					request.result = null;
					FrameStatus cancelReason = FrameStatus.CANCELLED;
					return new OcrUnavailable(cancelReason);
				}
				// A stored result is taken once and cleared; if it arrives after the deadline the
				// caller gets DEADLINE instead.
				OcrOutcome result = request.result;
				if (result != null) {
					request.result = null;
					if (SystemClock.uptimeMillis() >= deadlineUptimeMs) {
						FrameStatus cancelReason = FrameStatus.DEADLINE;
						return new OcrUnavailable(cancelReason);
					}
					return result;
				}
				long waitMs = deadlineUptimeMs - SystemClock.uptimeMillis();
				if (waitMs > 0) {
					// Woken early by notifyAll from completeRequest, finishRequest, dispatchJob or
					// setEnabled.
					lock.wait(Math.min(waitMs, MAX_WAIT_SLICE_MS));
				}
			}
		}
		} catch (InterruptedException cause) {
			// Interruption after the claim restores the flag and completes the request as
			// cancelled without marking the session failed.
			Thread.currentThread().interrupt();
			FrameStatus cancelReason = FrameStatus.CANCELLED;
			OcrUnavailable status = new OcrUnavailable(cancelReason);
			completeRequest(request, status, false);
			return status;
		} catch (Exception cause) {
			// Any other exception completes the request with the engine handle and, if work was in
			// flight, marks the session failed.
			OcrOutcome status = AgentResultMapper.createEngineHandle();
			completeRequest(request, status, true);
			return status;
		} catch (Error cause) {
			// An Error is recorded the same way, then rethrown to the caller.
			completeRequest(request, AgentResultMapper.createEngineHandle(), true);
			throw cause;
		}
	}

	/**
	 * Caller must hold lock; true only while enabled, in the same generation, with the session not
	 * asked to close, the request active and before its deadline.
	 */
	public final boolean isRequestValid(OcrRequest request) {
		return enabled && generation == request.generation && !request.session.closeRequested && request.active
				&& SystemClock.uptimeMillis() < request.deadline;
	}

	/**
	 * Returns null to mean carry on, otherwise the first reason in this order: DISABLED, CANCELLED
	 * for a stale or inactive request, CANCELLED for interruption or the callback, then DEADLINE.
	 * The callback and clock are read before taking lock, so the callback never runs while holding
	 * it.
	 */
	public final OcrUnavailable evaluateStatus(OcrRequest request, long deadlineUptimeMs, Function0 ctx) {
		boolean kill = Thread.currentThread().isInterrupted() || ((Boolean) ctx.invoke()).booleanValue();
		boolean deadline = SystemClock.uptimeMillis() >= deadlineUptimeMs;
		synchronized (lock) {
			if (!enabled) {
				FrameStatus cancelReason = FrameStatus.DISABLED;
				return new OcrUnavailable(cancelReason);
			}
			if (request != null && (generation != request.generation || request.session.closeRequested || !request.active)) {
				FrameStatus cancelReason = FrameStatus.CANCELLED;
				return new OcrUnavailable(cancelReason);
			}
			if (kill) {
				FrameStatus cancelReason = FrameStatus.CANCELLED;
				return new OcrUnavailable(cancelReason);
			}
			if (deadline) {
				FrameStatus cancelReason = FrameStatus.DEADLINE;
				return new OcrUnavailable(cancelReason);
			}
			return null;
		}
	}

	/**
	 * Picks the reason for a request already known to be invalid: DISABLED first, DEADLINE if its
	 * time is up, otherwise CANCELLED.
	 */
	public final OcrUnavailable computeFailureStatus(OcrRequest request) {
		FrameStatus cancelReason;
		synchronized (lock) {
			if (!enabled) cancelReason = FrameStatus.DISABLED;
			else if (SystemClock.uptimeMillis() >= request.deadline) cancelReason = FrameStatus.DEADLINE;
			else cancelReason = FrameStatus.CANCELLED;
		}
		return new OcrUnavailable(cancelReason);
	}

	/**
	 * Finishes the request, then returns and clears the result finishRequest stored, using the
	 * engine handle if none is left.
	 */
	public final OcrOutcome finishAndGetResult(OcrRequest request, OcrOutcome fallback) {
		finishRequest(request, fallback);
		synchronized (lock) {
			OcrOutcome result = request.result;
			if (result == null) {
				result = AgentResultMapper.createEngineHandle();
			}
			request.result = null;
			return result;
		}
	}

	/**
	 * Ends a request from an exception path. If work is in flight, the result is stored for the
	 * poller and, with allowPoison, the session is marked failed, and finishRequest is not called;
	 * otherwise the request is finished here. An already finished request is only deactivated.
	 */
	public final void completeRequest(OcrRequest request, OcrOutcome result, boolean allowPoison) {
		boolean finish;
		synchronized (lock) {
			request.active = false;
			request.result = null;
			if (request.finished) return;
			if (request.inFlight) {
				if (allowPoison) {
					request.session.failed = true;
				}
				request.result = result;
				lock.notifyAll();
			}
			finish = !request.inFlight;
		}
		if (finish) {
			finishRequest(request, result);
		}
	}

	/**
	 * Runs at most once per request, guarded by the finished flag. If recycling throws, the
	 * session is marked failed, the engine handle is stored, waiters are woken and the throwable
	 * is rethrown; otherwise a stale or late request gets DISABLED, CANCELLED or DEADLINE in place
	 * of the given result, the slot is freed and any session ready for cleanup is dispatched.
	 */
	public final void finishRequest(OcrRequest request, OcrOutcome result) {
		synchronized (lock) {
			if (request.finished) return;
			request.finished = true;
			if (request.inFlight) {
				// Finishing with work in flight clears a failure mark that completeRequest may
				// have set.
				request.session.failed = false;
			}
		}
		try {
			Bitmap bitmap = request.bitmap;
			if (bitmap != null) {
				bitmap.recycle();
			}
			request.bitmap = null;
		} catch (Throwable cause) {
			synchronized (lock) {
				request.session.failed = true;
				request.result = AgentResultMapper.createEngineHandle();
				lock.notifyAll();
			}
			throw cause;
		}
		RecognizerSession nextJob;
		synchronized (lock) {
			if (activeRequest != request) {
				// Only the request that holds the slot may be finished; any other throws
				// IllegalStateException.
				throw new IllegalStateException("Check failed.");
			}
			if (!enabled) {
				FrameStatus cancelReason = FrameStatus.DISABLED;
				result = new OcrUnavailable(cancelReason);
			} else if (generation != request.generation || request.session.closeRequested || (request.inFlight && !request.active)) {
				FrameStatus cancelReason = FrameStatus.CANCELLED;
				result = new OcrUnavailable(cancelReason);
			} else if (SystemClock.uptimeMillis() >= request.deadline) {
				FrameStatus cancelReason = FrameStatus.DEADLINE;
				result = new OcrUnavailable(cancelReason);
			}
			request.result = result;
			activeRequest = null;
			nextJob = takeNext();
			lock.notifyAll();
		}
		// Dispatched after the lock is released, so the executor call happens without holding it.
		dispatchJob(nextJob);
	}

	/**
	 * Caller holds lock. Returns the head session only when it is marked for close, not already
	 * closing, not failed and no request holds the slot; a session that never got a recognizer is
	 * simply dropped from head.
	 */
	public final RecognizerSession takeNext() {
		RecognizerSession front = head;
		if (front == null || !front.closeRequested || front.closing || activeRequest != null || front.failed) {
			return null;
		}
		if (front.recognizer == null) {
			head = null;
			return null;
		}
		// closing keeps new requests waiting in runOcr and stops a second dispatch of the same
		// session.
		front.closing = true;
		return front;
	}

	public final void dispatchJob(RecognizerSession job) {
		if (job == null) return;
		try {
			executor.execute(new CleanupTask(job, this, 6));
		} catch (Exception cause) {
			synchronized (lock) {
				job.failed = true;
				lock.notifyAll();
			}
		}
	}

	/** The process's recognizer, made on first use. */
	public static OcrTaskRunner get(Context context) {
		// Locking on the class makes concurrent first calls build one instance; the constructor
		// keeps the application context, not the caller's.
		synchronized (OcrTaskRunner.class) {
			if (instance == null) {
				instance = new OcrTaskRunner(context);
			}
			return instance;
		}
	}

	/**
	 * Turns local OCR on or off (the user's switch, saved by the caller). A change starts a new
	 * generation, so requests of the old one are stale; waiters are woken to see it.
	 */
	public final void setEnabled(boolean enable) {
		synchronized (lock) {
			// Setting the current value again does nothing, so the generation only moves on a real
			// switch.
			if (enabled != enable) {
				enabled = enable;
				generation++;
				lock.notifyAll();
			}
		}
	}

	@Override
	public final Long getGeneration() {
		synchronized (lock) {
			// Null while disabled, so callers can tell a disabled engine from any generation
			// number.
			return enabled ? generation : null;
		}
	}
}
