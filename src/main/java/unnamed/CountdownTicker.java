/*
 * Counts down to a deadline on the SystemClock.uptimeMillis clock, rewriting a TextView once a
 * second by reposting itself on the owner's main handler. When the deadline passes it stops
 * reposting and hands a timeout to OverlayController: mode 0 finishes a confirmation with
 * PermissionDecision.TIMEOUT, any other mode finishes a poll with PollOutcome.TIMEOUT.
 */
package unnamed;

import android.os.SystemClock;
import android.widget.TextView;

import io.github.taldafen.dsh_app.phone.a11y.PhoneA11yService;

public final class CountdownTicker implements Runnable {
public final int mode;
public final long deadline;
public final TextView countdownView;
public final OverlayController owner;
public final OnceResult callback;
  public CountdownTicker(long deadline, TextView countdownView, OverlayController owner, OnceResult callback, int mode) {
    this.mode = mode;
    this.deadline = deadline;
    this.countdownView = countdownView;
    this.owner = owner;
    this.callback = callback;
  }
  @Override
  public final void run() {
    long deadline = this.deadline;
    TextView countdownView = this.countdownView;
    OverlayController owner = this.owner;
    OnceResult callback = this.callback;
    switch (mode) {
      case 0:
        {
          long remaining = deadline - SystemClock.uptimeMillis();
          // At or past the deadline nothing is reposted, so this run is the last one.
          if (remaining <= 0L) {
            OverlayController.completeConfirm(callback, owner, PermissionDecision.TIMEOUT);
          } else {
            PhoneA11yService service = owner.service;
            // Round up to whole seconds.
            long seconds = (remaining + 999L) / 1000L;
            countdownView.setText(LocaleUtils.getQuantityString(service, 2131558402, (int) seconds, new Object[] {seconds}));
            owner.mainHandler.postDelayed(this, 1000L);
          }
          return;
        }
      default:
        {
          long remaining = deadline - SystemClock.uptimeMillis();
          if (remaining <= 0L) {
            OverlayController.completePoll(callback, owner, PollOutcome.TIMEOUT);
          } else {
            // Rounding up keeps the display from reading zero early: 1001 ms left shows 2, exactly
            // 1000 ms shows 1.
            long seconds = (remaining + 999L) / 1000L;
            PhoneA11yService service = owner.service;
            // From 60 s up the text is built from minutes and the leftover seconds (125 s gives 2
            // and 5); below that a plural string keyed on the count is used.
            countdownView.setText(seconds >= 60L
                ? LocaleUtils.getFormattedString(service, 2131624151,
                    seconds / 60L + ":" + String.format("", seconds % 60L))
                : LocaleUtils.getQuantityString(service, 2131558403, (int) seconds, Long.valueOf(seconds)));
            owner.mainHandler.postDelayed(this, 1000L);
          }
          return;
        }
    }
  }
}
