/*
 * Decides for each frame whether to release it now, schedule it, drop it or hold it, and keeps the
 * timing state that this decision needs. handleFrame feeds each new frame time into the releaser's
 * FrameRateEstimator, then computes how early the frame is relative to the playback position and
 * the wall clock. It returns a code from 0 to 5 that depends on surface presence, mode, the join
 * deadline and that earliness. For scheduled frames it snaps the release time to the estimated
 * frame cadence and to the nearest sampled vsync. enable, disable, setFrameRate, setPlaybackSpeed
 * and setSurface reset or update the shared ReleaseTimeHelper state that handleFrame reads.
 */
package unnamed;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.SystemClock;
import android.view.Surface;

public final class FrameReleaseController {
   public final ReleaseTimeHelper releaser;
   public final FrameSource frameSource;
   /**
    * Join window length in milliseconds; setPendingJoin arms a deadline only when it is positive.
    */
   public final long pendingTimeout;
   /**
    * elapsedRealtime deadline in milliseconds for the current join window, or the unset marker
    * when no window is armed.
    */
   public long pendingDeadline;
   public boolean hasSurface;
   /**
    * Set when a frame arrives while there is no surface; a forced shouldWait then returns true,
    * and setSurface clears it.
    */
   public boolean frameQueued;
   /**
    * When true, an armed join deadline neither blocks mode-based immediate release nor turns late
    * frames into code 3.
    */
   public boolean joiningAllowed;
   public boolean started;
   public ClockSource clock;
   public float frameRate;
   /**
    * Set by enable to elapsedRealtime in microseconds; mode 3 requires more than 100000 us to have
    * passed since then.
    */
   public long startTimeMs;
   /**
    * Microsecond frame time last fed to the estimator, so repeated calls for the same frame do not
    * advance it.
    */
   public long lastFrameTime;
   /**
    * Playback position captured by the first handleFrame call made while started; frames at that
    * position are held with code 5.
    */
   public long anchorTime;
   /**
    * Release policy read by handleFrame: 0 releases immediately once started, 1 always, 2 once the
    * position reaches streamStartUs, and 3 only under the late-start conditions checked there.
    */
   public int mode;


   public FrameReleaseController(Context context, FrameSource frameSource, long pendingTimeout) {
      this.frameSource = frameSource;
      this.pendingTimeout = pendingTimeout;
      this.releaser = new ReleaseTimeHelper(context);
      this.mode = 0;
      // -9223372036854775807 is the unset marker for every time field; each reader compares
      // against it before using the value.
      this.anchorTime = -9223372036854775807L;
      this.lastFrameTime = -9223372036854775807L;
      this.pendingDeadline = -9223372036854775807L;
      this.frameRate = 1.0F;
      this.clock = ClockSource.DEFAULT;
   }

   /**
    * Returns 0 when the mode allows immediate release; 1 when the scheduled release is at most
    * 50000 us away or the frame is a late last frame; 2 when the frame is over 30000 us late
    * outside a join; 3 for decode-only frames, late frames during a join, or started frames under
    * 30000 us early with no surface; 4 when frameSource.shouldIgnore agrees; 5 to hold the frame.
    */
   public int handleFrame(long frameTimeUs, long positionUs, long elapsedRealtimeUs, long streamStartUs, boolean decodeOnly, boolean lastFrame, KeyPair2 info) {
      // Both outputs start unset, so callers can tell which ones an early return left uncomputed.
      info.earlyUs = -9223372036854775807L;
      info.releaseTimeNs = -9223372036854775807L;
      // Only the first call made while started captures the anchor; later calls keep it.
      if(this.started && this.anchorTime == -9223372036854775807L) {
         this.anchorTime = positionUs;
      }

      // a new frame time feeds the frame rate estimation
      if(this.lastFrameTime != frameTimeUs) {
         ReleaseTimeHelper releaser = this.releaser;
         long pendingIndex = releaser.pendingFrameIndex;
         // The release scheduled by the previous call becomes the reference point for predicting
         // this frame's release.
         if(pendingIndex != -1L) {
            releaser.lastFrameIndex = pendingIndex;
            releaser.lastReleaseTimeNs = releaser.pendingReleaseTimeNs;
         }

         // frameIndex counts frames since the last reset, so frameIndex - lastFrameIndex below is
         // the number of intervals to extrapolate.
         ++releaser.frameIndex;
         FrameRateEstimator estimator = releaser.frameRateEstimator;
         long frameTimeNs = frameTimeUs * 1000L;
         estimator.currentMatcher.onNextFrame(frameTimeNs);
         // When the current matcher is not synced, a candidate matcher runs alongside it and is
         // restarted from the previous frame time if it was idle or its latest frame was flagged.
         if(estimator.currentMatcher.isSynced()) {
            estimator.candidateActive = false;
         } else if(estimator.lastFrameTimeNs != -9223372036854775807L) {
            if(estimator.candidateActive) {
               FrameMatcher candidate = estimator.candidateMatcher;
               long count = candidate.frameCount;
               // outlierFlags is a 15-slot ring, so slot (count - 1) % 15 holds the newest frame's
               // flag; for example, count 16 reads slot 0.
               boolean lastFlagged = count == 0L ? false : candidate.outlierFlags[(int)((count - 1L) % 15L)];
               if(lastFlagged) {
                  estimator.candidateMatcher.reset();
                  estimator.candidateMatcher.onNextFrame(estimator.lastFrameTimeNs);
               }
            } else {
               estimator.candidateMatcher.reset();
               estimator.candidateMatcher.onNextFrame(estimator.lastFrameTimeNs);
            }

            estimator.candidateActive = true;
            estimator.candidateMatcher.onNextFrame(frameTimeNs);
         }

         // A candidate that syncs first becomes current; the two objects are swapped so the old
         // matcher is reused as the next candidate.
         if(estimator.candidateActive && estimator.candidateMatcher.isSynced()) {
            FrameMatcher previous = estimator.currentMatcher;
            estimator.currentMatcher = estimator.candidateMatcher;
            estimator.candidateMatcher = previous;
            estimator.candidateActive = false;
         }

         estimator.lastFrameTimeNs = frameTimeNs;
         // Counts consecutive frames without sync; a synced frame resets it to 0.
         estimator.unsyncedFrameCount = estimator.currentMatcher.isSynced() ? 0 : estimator.unsyncedFrameCount + 1;
         releaser.refreshFrameRate();
         this.lastFrameTime = frameTimeUs;
      }

      // Earliness is divided by frameRate; for example, a frame 40000 us ahead of the position at
      // rate 2 is 20000 us early.
      long earlyUs = (long)((double)(frameTimeUs - positionUs) / this.frameRate);
      if(this.started) {
         this.clock.getClass();
         // While started, the wall-clock time since elapsedRealtimeUs was sampled is subtracted,
         // so a frame 20000 us early that waited 5000 us becomes 15000 us early.
         earlyUs -= Constants2.millisToMicros(SystemClock.elapsedRealtime()) - elapsedRealtimeUs;
      }

      info.earlyUs = earlyUs;
      // Decode-only frames skip release unless they are the last frame.
      if(decodeOnly && !lastFrame) {
         return 3;
      }

      // Without a surface, frames are never released or scheduled; frames less than 30000 us early
      // after start get 3, others get 5.
      if(!this.hasSurface) {
         this.frameQueued = true;
         if(this.frameSource.shouldIgnore(earlyUs, positionUs, lastFrame, true)) {
            return 4;
         }

         if(this.started && info.earlyUs < 30000L) {
            return 3;
         }

         return 5;
      }

      boolean releaseNow;
      // An armed join deadline suppresses immediate release unless joining is allowed.
      if(this.pendingDeadline == -9223372036854775807L || this.joiningAllowed) {
         switch(this.mode) {
         case 0:
            releaseNow = this.started;
            break;
         case 1:
            releaseNow = true;
            break;
         case 2:
            releaseNow = positionUs >= streamStartUs;
            break;
         case 3:
            this.clock.getClass();
            long sinceStartUs = Constants2.millisToMicros(SystemClock.elapsedRealtime()) - this.startTimeMs;
            // Requires a start, a position that has moved off the anchor, more than 30000 us
            // lateness and more than 100000 us since enable.
            releaseNow = this.started && this.anchorTime != -9223372036854775807L && this.anchorTime != positionUs && earlyUs < -30000L && sinceStartUs > 100000L;
            break;
         default:
            AssertionHelper.fail();
            return 0;
         }
      } else {
         releaseNow = false;
      }

      if(releaseNow) {
         return 0;
      }

      // Nothing is scheduled before start, or while the position still equals the anchor.
      if(!this.started || positionUs == this.anchorTime) {
         return 5;
      }

      this.clock.getClass();
      long nowNs = System.nanoTime();
      ReleaseTimeHelper releaser = this.releaser;
      // Converts earliness to an absolute System.nanoTime target; for example, 15000 us early at
      // time N gives N + 15000000 ns.
      long releaseTimeNs = info.earlyUs * 1000L + nowNs;
      // snap to the release time predicted from the estimated frame duration when close enough
      if(releaser.lastFrameIndex != -1L && releaser.frameRateEstimator.currentMatcher.isSynced()) {
         FrameRateEstimator estimator = releaser.frameRateEstimator;
         long frameDurationNs;
         if(estimator.currentMatcher.isSynced()) {
            FrameMatcher matcher = estimator.currentMatcher;
            long matched = matcher.matchedFrameCount;
            // Average matched frame duration, or 0 when no frames have matched.
            frameDurationNs = matched == 0L ? 0L : matcher.matchedDurationNs / matched;
         } else {
            frameDurationNs = -9223372036854775807L;
         }

         // Prediction is the last scheduled release plus elapsed frames times the frame duration
         // divided by the releaser's rate; for example, 2 frames of 33333333 ns at rate 1 from T
         // give T + 66666666 ns.
         long predictedNs = releaser.lastReleaseTimeNs + (long)((releaser.frameIndex - releaser.lastFrameIndex) * frameDurationNs / releaser.frameRate);
         // Within 20000000 ns the predicted time replaces the computed one; a larger gap resets
         // the counters, so prediction restarts from the next scheduled frame.
         if(Math.abs(releaseTimeNs - predictedNs) <= 20000000L) {
            releaseTimeNs = predictedNs;
         } else {
            releaser.frameIndex = 0L;
            releaser.lastFrameIndex = -1L;
            releaser.pendingFrameIndex = -1L;
         }
      }

      // Stored as pending; the next new frame time promotes it to lastFrameIndex and
      // lastReleaseTimeNs.
      releaser.pendingFrameIndex = releaser.frameIndex;
      releaser.pendingReleaseTimeNs = releaseTimeNs;
      // align the release time with the nearest sampled vsync
      VsyncSampler sampler = releaser.vsyncSampler;
      if(sampler != null && releaser.vsyncDurationNs != -9223372036854775807L) {
         long vsyncTimeNs = sampler.sampledVsyncTimeNs;
         if(vsyncTimeNs != -9223372036854775807L) {
            long durationNs = releaser.vsyncDurationNs;
            // Finds the vsyncs on either side; for example, with vsync at 0, a 16 ms duration and
            // release at 45 ms, the neighbours are 32 and 48 and 48 is picked, while a tie picks
            // the earlier one.
            long nextVsyncNs = (releaseTimeNs - vsyncTimeNs) / durationNs * durationNs + vsyncTimeNs;
            long previousVsyncNs;
            if(releaseTimeNs <= nextVsyncNs) {
               previousVsyncNs = nextVsyncNs - durationNs;
            } else {
               previousVsyncNs = nextVsyncNs;
               nextVsyncNs = durationNs + nextVsyncNs;
            }

            // The chosen vsync is moved earlier by vsyncOffsetNs.
            releaseTimeNs = (nextVsyncNs - releaseTimeNs >= releaseTimeNs - previousVsyncNs ? previousVsyncNs : nextVsyncNs) - releaser.vsyncOffsetNs;
         }
      }

      info.releaseTimeNs = releaseTimeNs;
      // earlyUs is recomputed from the snapped release time, so the thresholds below see the
      // adjusted value.
      long adjustedEarlyUs = info.earlyUs = (releaseTimeNs - nowNs) / 1000L;
      // True while an armed join deadline is not allowed to join; a late frame then returns 3
      // instead of 2.
      boolean joining = this.pendingDeadline != -9223372036854775807L && !this.joiningAllowed;
      if(this.frameSource.shouldIgnore(adjustedEarlyUs, positionUs, lastFrame, joining)) {
         return 4;
      }

      long finalEarlyUs = info.earlyUs;
      // More than 30000 us late is dropped unless it is the last frame, which still falls through
      // to code 1.
      if(finalEarlyUs < -30000L && !lastFrame) {
         if(joining) {
            return 3;
         }

         return 2;
      }

      // More than 50000 us early is left for a later call.
      if(finalEarlyUs > 50000L) {
         return 5;
      }

      return 1;
   }

   /**
    * A forced call in mode 3, or with a frame queued while there is no surface, disarms the
    * deadline and returns true; otherwise it waits only until pendingDeadline and clears the
    * deadline once it has passed.
    */
   public boolean shouldWait(boolean force) {
      if(force && (this.mode == 3 || !this.hasSurface && this.frameQueued)) {
         this.pendingDeadline = -9223372036854775807L;
         return true;
      } else if(this.pendingDeadline == -9223372036854775807L) {
         return false;
      } else {
         this.clock.getClass();
         if(SystemClock.elapsedRealtime() < this.pendingDeadline) {
            return true;
         } else {
            this.pendingDeadline = -9223372036854775807L;
            return false;
         }
      }
   }

   /**
    * Arms a join window ending pendingTimeout ms from now, or leaves it unset when the timeout is
    * not positive; joining decides whether the window blocks release.
    */
   public void setPendingJoin(boolean joining) {
      this.joiningAllowed = joining;
      boolean hasTimeout = this.pendingTimeout > 0L;
      long deadline = -9223372036854775807L;
      if(hasTimeout) {
         this.clock.getClass();
         deadline = SystemClock.elapsedRealtime();
         deadline = this.pendingTimeout + deadline;
      }

      this.pendingDeadline = deadline;
   }

   /**
    * Stops the controller and releaser, unregisters the display listener and sends message 3 to
    * the vsync sampler's handler when a listener exists, then clears the surface frame rate.
    */
   public void disable() {
      this.started = false;
      this.pendingDeadline = -9223372036854775807L;
      ReleaseTimeHelper releaser = this.releaser;
      releaser.started = false;
      DisplayListenerDispatcher displayListener = releaser.displayHelper;
      if(displayListener != null) {
         displayListener.displayManager.unregisterDisplayListener(displayListener);
         VsyncSampler sampler = releaser.vsyncSampler;
         sampler.getClass();
         sampler.handler.sendEmptyMessage(3);
      }

      releaser.clearSurfaceFrameRate();
   }

   /**
    * Marks the controller started, records the start time in microseconds and resets the frame
    * counters so prediction restarts. When a display listener exists, it sends message 2 to the
    * vsync sampler, registers the listener and refreshes display 0, then applies the surface frame
    * rate.
    */
   public void enable() {
      this.started = true;
      this.clock.getClass();
      long nowMs = SystemClock.elapsedRealtime();
      this.startTimeMs = Constants2.millisToMicros(nowMs);
      ReleaseTimeHelper releaser = this.releaser;
      releaser.started = true;
      releaser.frameIndex = 0L;
      releaser.lastFrameIndex = -1L;
      releaser.pendingFrameIndex = -1L;
      DisplayListenerDispatcher displayListener = releaser.displayHelper;
      if(displayListener != null) {
         DisplayManager displayManager = displayListener.displayManager;
         VsyncSampler sampler = releaser.vsyncSampler;
         sampler.getClass();
         sampler.handler.sendEmptyMessage(2);
         displayManager.registerDisplayListener(displayListener, Constants2.handlerFor(null));
         ReleaseTimeHelper.updateDisplay((ReleaseTimeHelper)displayListener.target, displayManager.getDisplay(0));
      }

      releaser.applySurfaceFrameRate(false);
   }

   /**
    * Rejects non-positive rates; a changed rate resets the frame counters, because handleFrame's
    * prediction divides by this rate.
    */
   public void setFrameRate(float frameRate) {
      boolean valid;
      if(frameRate > 0.0F) {
         valid = true;
      } else {
         valid = false;
      }

      Conditions.checkArgument(valid);
      if(frameRate != this.frameRate) {
         this.frameRate = frameRate;
         ReleaseTimeHelper releaser = this.releaser;
         releaser.frameRate = frameRate;
         releaser.frameIndex = 0L;
         releaser.lastFrameIndex = -1L;
         releaser.pendingFrameIndex = -1L;
         releaser.applySurfaceFrameRate(false);
      }

   }

   /**
    * Request 0 sets mode 1, request 1 sets mode 0, request 2 lowers the mode to at most 2, and any
    * other request fails an assertion.
    */
   public void setMode(int request) {
      if(request != 0) {
         if(request != 1) {
            if(request == 2) {
               this.mode = Math.min(this.mode, 2);
            } else {
               AssertionHelper.fail();
            }
         } else {
            this.mode = 0;
         }
      } else {
         this.mode = 1;
      }

   }

   /**
    * Stores the speed, then resets both matchers and the estimator's history before refreshing the
    * rate.
    */
   public void setPlaybackSpeed(float speed) {
      ReleaseTimeHelper releaser = this.releaser;
      releaser.playbackSpeed = speed;
      FrameRateEstimator estimator = releaser.frameRateEstimator;
      estimator.currentMatcher.reset();
      estimator.candidateMatcher.reset();
      estimator.candidateActive = false;
      estimator.lastFrameTimeNs = -9223372036854775807L;
      estimator.unsyncedFrameCount = 0;
      releaser.refreshFrameRate();
   }

   /**
    * Clearing frameQueued ends a forced shouldWait hold from a frame that arrived with no surface;
    * the surface frame rate is moved only when the surface object changes.
    */
   public void setSurface(Surface surface) {
      boolean present;
      if(surface != null) {
         present = true;
      } else {
         present = false;
      }

      this.hasSurface = present;
      this.frameQueued = false;
      ReleaseTimeHelper releaser = this.releaser;
      if(releaser.surface != surface) {
         releaser.clearSurfaceFrameRate();
         releaser.surface = surface;
         releaser.applySurfaceFrameRate(true);
      }

      // Caps the mode at 1, so modes 2 and 3 become 1 while 0 and 1 stay.
      this.mode = Math.min(this.mode, 1);
   }
}
